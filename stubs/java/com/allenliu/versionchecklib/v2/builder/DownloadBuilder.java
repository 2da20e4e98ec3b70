// Stand-in for CheckVersionLib's DownloadBuilder (not served), written from this app's callers: the
// version request on OkHttp (the JVM's proxy settings apply), the app's version dialog, the
// download into FileHelper's folder with the app's downloading dialog, then the package
// installer's ACTION_VIEW intent for the APK. Callbacks run on the main thread.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.utils.FileHelper;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.cytania.ldcard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final RequestVersionBuilder requestVersionBuilder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CustomVersionDialogListener versionDialogListener;
    private CustomDownloadingDialogListener downloadingDialogListener;

    DownloadBuilder(RequestVersionBuilder requestVersionBuilder) {
        this.requestVersionBuilder = requestVersionBuilder;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.versionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.downloadingDialogListener = listener;
        return this;
    }

    public void executeMission(final Context context) {
        new Thread(() -> {
            String body = null;
            String failure = null;
            try (Response response = CLIENT.newCall(new Request.Builder().url(requestVersionBuilder.requestUrl).build()).execute()) {
                body = response.body().string();
                if (!response.isSuccessful()) {
                    failure = response.code() + " " + body;
                }
            } catch (Exception e) {
                failure = String.valueOf(e);
            }
            final String result = body;
            final String message = failure;
            handler.post(() -> {
                if (message != null) {
                    requestVersionBuilder.listener.onRequestVersionFailure(message);
                    return;
                }
                UIData uiData = requestVersionBuilder.listener.onRequestVersionSuccess(this, result);
                if (uiData != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                    showVersionDialog(context, uiData);
                }
            });
        }, "versionchecklib-request").start();
    }

    private void showVersionDialog(final Context context, final UIData uiData) {
        final Dialog dialog = versionDialogListener.getCustomVersionDialog(context, uiData);
        View cancel = dialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).setOnClickListener(v -> {
            dialog.dismiss();
            download(context, uiData);
        });
        dialog.show();
    }

    private void download(final Context context, final UIData uiData) {
        final Dialog dialog = downloadingDialogListener.getCustomDownloadingDialog(context, 0, uiData);
        dialog.show();
        final File apk = new File(FileHelper.getDownloadApkCachePath(context), context.getPackageName() + ".apk");
        new Thread(() -> {
            boolean done = false;
            try (Response response = CLIENT.newCall(new Request.Builder().url(uiData.getDownloadUrl()).build()).execute()) {
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int shown = 0;
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                        read += n;
                        final int progress = total > 0 ? (int) (read * 100 / total) : 0;
                        if (progress != shown) {
                            shown = progress;
                            handler.post(() -> downloadingDialogListener.updateUI(dialog, progress, uiData));
                        }
                    }
                }
                done = response.isSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean install = done;
            handler.post(() -> {
                dialog.dismiss();
                if (install) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Unlike CheckVersionLib, which gives the installer a content URI from its own
                    // FileProvider, this stub passes a plain file URI. Android 7 and later reject
                    // plain file URIs in intents when the app targets API 24 or higher.
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }, "versionchecklib-download").start();
    }
}
