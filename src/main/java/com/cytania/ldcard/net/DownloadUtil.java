package com.cytania.ldcard.net;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.record.FileRecord;
import com.cytania.ldcard.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads drive files into a local folder over the shared OkHttp client, one background call
 * per task; a finished download is kept as a FileRecord. Start, end and failure are reported as
 * top toasts, like AliUtils' "already exists".
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;

    /**
     * The instance keeps no Context; every caller shares one DownloadUtil for the process.
     */
    public static synchronized DownloadUtil get(Context context) {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
    }

    /**
     * Fetches url in the background; the callback gets the answer (its body still to be read).
     */
    public static Call downloadFile(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        Call call = ApiClient.client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * The download tab's record of a finished download; an older record of the same path is
     * replaced.
     */
    private static void saveRecord(FileItem fileItem, File file) {
        // The old row is deleted first, so a path has at most one record; "PATH" is the table's
        // column name.
        FileRecord.deleteAll(FileRecord.class, "PATH = ?", file.getAbsolutePath());
        FileRecord record = new FileRecord();
        record.setFile_id(fileItem.getFile_id());
        record.setDrive_id(fileItem.getDrive_id());
        record.setName(file.getName());
        record.setCategory(fileItem.getCategory());
        // The size is taken from the file as written, not from the drive's item.
        record.setSize(file.length());
        record.setPath(file.getAbsolutePath());
        record.setUpdate_time(new Date().getTime());
        record.save();
    }

    /**
     * Streams url into saveDir/fileName; an older file of that name is overwritten. A failed
     * download leaves no partial file.
     */
    public void addTask(final FileItem fileItem, String url, String saveDir, String fileName) {
        final File file = new File(saveDir, fileName);
        ToastUtils.toast("《" + fileItem.getName() + "》开始下载", Toast.LENGTH_SHORT, Gravity.TOP, 0, 0);
        Request request = new Request.Builder().url(url).get().build();
        ApiClient.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No local file has been opened yet, so there is nothing to remove.
                ToastUtils.toast("《" + fileItem.getName() + "》下载失败", Toast.LENGTH_SHORT, Gravity.TOP, 0, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The try-with-resources closes the response on every path, including the HTTP
                // error thrown just below.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx answer is turned into an IOException so it gets the same
                        // cleanup and toast as a broken stream.
                        throw new IOException("HTTP " + r.code());
                    }
                    // FileOutputStream truncates an existing file of that name before the first
                    // write.
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[64 * 1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    // The record is saved only after the output stream is closed, so file.length()
                    // is the final size.
                    saveRecord(fileItem, file);
                    ToastUtils.toast("《" + fileItem.getName() + "》下载完成", Toast.LENGTH_SHORT, Gravity.TOP, 0, 0);
                } catch (IOException e) {
                    // This removes whatever is at the path now, including a partly written file.
                    file.delete();
                    ToastUtils.toast("《" + fileItem.getName() + "》下载失败", Toast.LENGTH_SHORT, Gravity.TOP, 0, 0);
                }
            }
        });
    }
}
