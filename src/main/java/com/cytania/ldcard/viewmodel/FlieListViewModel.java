/*
 * Keeps the paged file list for one folder view and fills it from one of four sources chosen by
 * now_folder_id: a remote keyword search, the local history table, the local favorites table, or a
 * remote folder listing. changeFolder, backFolder and refresh clear the shared list and load the
 * first page, and requestNext loads the next page while next_marker still holds a value. Network
 * pages are parsed on a background thread and then posted to the main-thread Handler. There they
 * are appended to the list captured when the request began, but only if no newer request was made
 * since. Local pages are appended directly, and every path ends in updateUI, which stops the
 * refresh indicators and republishes the same list object.
 */
package com.cytania.ldcard.viewmodel;

import android.content.SharedPreferences;
import android.os.Handler;

import androidx.lifecycle.ViewModel;
import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.net.AliUtils;
import com.cytania.ldcard.net.ApiClient;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.record.FavoriteRecord;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.view.SuperEasyRefreshLayout;
import com.kunminx.architecture.domain.message.MutableResult;
import com.kunminx.architecture.domain.message.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A refresh layout must be set before any load, because requestPage reads preferences through its
 * context and updateUI drives its indicators.
 */
public class FlieListViewModel extends ViewModel {

    /**
     * The folder id sent to the server, or one of the pseudo ids "search", "history" and
     * "favorite", which requestPage routes to other sources; "root" and "history" get no back
     * entry.
     */
    public String now_folder_id;

    /**
     * Handler() without a Looper binds to the Looper of the thread that builds this view model, so
     * posted work runs there in posting order.
     */
    private final Handler handler = new Handler();

    /**
     * Search text, used only while now_folder_id is "search"; if it is empty, that pseudo id falls
     * through to the remote folder listing.
     */
    public String key;

    private SuperEasyRefreshLayout refreshLayout;

    /**
     * Only the folder-listing branch stores and cancels this call; search requests are not tracked
     * here.
     */
    public Call requestCall;

    /**
     * Counts the requests; a response joins the list only while it answers the latest one.
     */
    private int requestSeq;

    /**
     * Holds one list instance that every page is appended to; each publish hands observers that
     * same instance again.
     */
    private final MutableResult<List<FileItem>> fileListResult = new MutableResult<>();

    private final MutableResult<Map<String, String>> fileResult = new MutableResult<>();

    public int page = 1;

    public int rows = 50;

    /**
     * "first" means no page has been loaded yet. After that it holds the server's marker, and null
     * or blank means there are no more pages. The local sources set it to "" once a page comes
     * back empty.
     */
    public String next_marker = "first";

    public String getNow_folder_id() {
        return now_folder_id;
    }

    public SuperEasyRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setRefreshLayout(SuperEasyRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public Result<List<FileItem>> getFileListResult() {
        return this.fileListResult;
    }

    public MutableResult<Map<String, String>> getFileResult() {
        return this.fileResult;
    }

    /**
     * Same reset as changeFolder, but the first request asks for plus extra rows on top of the
     * usual page size.
     */
    public void backFolder(String folder_id, String key, int plus) {
        this.now_folder_id = folder_id;
        this.page = 1;
        this.key = key;
        List<FileItem> fileList = fileListResult.getValue();
        if (fileList == null) {
            fileListResult.setValue(new ArrayList<>());
        }
        // The list is cleared in place rather than replaced, so observers keep the list they hold.
        fileListResult.getValue().clear();
        next_marker = "first";
        // For example, plus 30 with rows 50 requests 80 rows. page stays 1, and the next
        // requestNext continues from the marker (remote) or from the list size (local).
        requestPage(plus + rows);
    }

    /**
     * Resets paging for a new folder or search. The list is created once if absent and cleared
     * otherwise, so pages from the old folder are dropped before the new request.
     */
    public void changeFolder(String folder_id, String key) {
        this.now_folder_id = folder_id;
        this.page = 1;
        this.key = key;
        List<FileItem> fileList = fileListResult.getValue();
        if (fileList == null) {
            fileListResult.setValue(new ArrayList<>());
        }
        fileListResult.getValue().clear();
        next_marker = "first";
        requestPage(null);
    }

    /**
     * Reloads the first page with the current folder and search text.
     */
    public void refresh() {
        changeFolder(now_folder_id, key);
    }

    /**
     * With no marker left, nothing is requested; the indicators are still stopped and the list is
     * republished, so a load-more gesture ends.
     */
    public void requestNext() {
        String next_marker = this.next_marker;
        if (next_marker == null || next_marker.trim().length() == 0) {
            updateUI(fileListResult.getValue());
        } else {
            this.page++;
            requestPage(null);
        }
    }

    /**
     * rows is the page size, defaulting to the field. The list and a sequence number are captured
     * here, and each branch appends its page to that list and then calls updateUI.
     */
    private void requestPage(Integer rows) {
        if (rows == null) {
            rows = this.rows;
        }
        // 获取设置参数
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(refreshLayout.getContext());
        // When this preference is on, files whose extension maps to no category are dropped from
        // the page; folders are kept either way.
        boolean is_filter = preferences.getBoolean("is_filter", false);
        // Captured before the request; a response adds to it on the main thread, and only while
        // no later request has been made (the folder or search changed, or a refresh).
        final List<FileItem> fileList = fileListResult.getValue();
        // Incremented for every branch, including the local ones, so a switch to history or
        // favorites also voids any pending network response.
        final int seq = ++requestSeq;
        if ("search".equalsIgnoreCase(now_folder_id) && StringUtils.isNotEmpty(key)) {
            AliUtils.search(key, rows, next_marker, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request adds nothing and only republishes the captured list, which
                    // resets the indicators.
                    updateUI(fileList);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final List<FileItem> pageList = new ArrayList<>();
                    try {
                        // Any parse error jumps to the catch, keeping the items already added to
                        // pageList; the finally block still posts them.
                        JSONObject resObj = new JSONObject(response.body().string());
                        // A missing or null marker leaves the previous value in place.
                        if (!resObj.isNull("next_marker")) {
                            next_marker = resObj.getString("next_marker");
                        }
                        JSONArray items = resObj.getJSONArray("items");
                        int size = items.length();
                        JSONObject item;
                        String fileTye;
                        String fileName;
                        String fileExt;
                        FileItem fileItem;
                        for (int i = 0; i < size; i++) {
                            item = items.getJSONObject(i);
                            fileItem = new FileItem();
                            fileItem.setFile_id(item.getString("file_id"));
                            fileItem.setDrive_id(item.getString("drive_id"));
                            fileItem.setReal_parent_file_id(item.getString("parent_file_id"));
                            // Search hits are grouped under the pseudo parent "search", and the
                            // real parent is kept in real_parent_file_id.
                            fileItem.setParent_file_id("search");
                            fileName = item.getString("name");
                            fileItem.setName(fileName);
                            fileTye = item.getString("type");
                            fileItem.setType(fileTye);
                            if ("file".equalsIgnoreCase(fileItem.getType())) {
                                // search results only keep files that have an extension
                                if (fileName.indexOf(".") != -1) {
                                    // The extension is taken after the last dot, lowercased and
                                    // given a trailing dot. For example, "Show.S01.MKV" gives
                                    // ".mkv.", and entries in the lists below are dot-delimited,
                                    // so only a whole entry matches.
                                    fileExt = fileName.substring(fileName.lastIndexOf(".")).toLowerCase() + ".";
                                    // The lists start with ";", so a found extension sits at index
                                    // 1 or later and "> 0" means found. Subtitles get "srt", and
                                    // anything else starts with an empty category.
                                    if (";.ass.srt.ssa.".indexOf(fileExt) > 0) {
                                        fileTye = "srt";
                                    } else {
                                        fileTye = "";
                                    }
                                    // A video match replaces the category; the checks run in
                                    // order, so a later match wins.
                                    if (";.ts.3iv.cpk.divx.hdv.fli.f4v.f4p.m2t.m2ts.mts.trp.mkv.mp4.mpg4.nsv.nut.nuv.rm.rmvb.vob.wmv.mk3d.hevc.yuv.y4m.mov.avi.flv.mpg.3gp.m4v.mpeg.asf.wmz.webm.pmp.mpga.".indexOf(fileExt) > 0) {
                                        fileTye = "video";
                                    }
                                    ";.apng.avif.ico.webp.jpg.jpeg.png.bmp.gif.".indexOf(fileExt);
                                    if (";.ape.mp3..aac.cda.dsf.dtshd.eac3.m1a.m2a.m4a.mka.mpa.mpc.opus.ra.tak.tta.wma.wv.".indexOf(fileExt) > 0) {
                                        fileTye = "audio";
                                    }
                                    // In search results, a file whose name has no dot never
                                    // reaches this point and is left out of the page.
                                    fileItem.setCategory(fileTye);
                                    // With the filter off, every file with an extension is kept;
                                    // with it on, only those that got a non-empty category.
                                    if (!is_filter || StringUtils.isNotEmpty(fileItem.getCategory())) {
                                        pageList.add(fileItem);
                                    }
                                }
                            } else {
                                // Entries that are not of type "file" are kept unchanged.
                                pageList.add(fileItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on success, parse failure and partial parse alike, so the refresh
                        // indicators are always reset, unless a later request took over.
                        handler.post(() -> {
                            if (seq == requestSeq) {
                                // Appends to the captured list, which changeFolder or backFolder
                                // clears in place, so a stale page would have mixed into the new
                                // folder without the sequence check.
                                fileList.addAll(pageList);
                                updateUI(fileList);
                            }
                        });
                    }
                }
            });
        } else if ("history".equalsIgnoreCase(now_folder_id)) {
            // The limit clause is "offset,count", the offset being the records already listed. For
            // example, 80 listed (backFolder's plus 30 and rows 50) with rows 50 gives "80,50".
            List<HistoryRecord> historyRecordList = HistoryRecord.find(HistoryRecord.class, null, null, null, "UPDATETIME DESC", fileList.size() + "," + rows);
            // An empty page clears the marker, so the next requestNext stops instead of querying
            // again.
            if (historyRecordList.isEmpty()) {
                next_marker = "";
            }
            FileItem fileItem;
            // This branch runs synchronously on the calling thread and appends straight to the
            // list, so it needs no sequence check.
            for (HistoryRecord history : historyRecordList) {
                fileItem = new FileItem();
                fileItem.setFile_id(history.getFile_id());
                fileItem.setDrive_id(history.getDrive_id());
                fileItem.setName(history.getName());
                fileItem.setType(history.getType());
                fileItem.setCategory(history.getCategory());
                fileItem.setReal_parent_file_id(history.getParent_file_id());
                fileItem.setParent_file_id(history.getParent_file_id());
                fileList.add(fileItem);
            }
            // Parent ids come from the stored record, so history items keep their real folder.
            updateUI(fileList);
        } else if ("favorite".equalsIgnoreCase(now_folder_id)) {
            // Same offset-and-count paging as history, ordered by most recent update.
            List<FavoriteRecord> favoriteRecordList = FavoriteRecord.find(FavoriteRecord.class, null, null, null, "UPDATETIME DESC", fileList.size() + "," + rows);
            if (favoriteRecordList.isEmpty()) {
                next_marker = "";
            }
            FileItem fileItem;
            for (FavoriteRecord favorite : favoriteRecordList) {
                fileItem = new FileItem();
                fileItem.setFile_id(favorite.getFile_id());
                fileItem.setDrive_id(favorite.getDrive_id());
                fileItem.setName(favorite.getName());
                fileItem.setType(favorite.getType());
                fileItem.setCategory(favorite.getCategory());
                fileItem.setReal_parent_file_id(favorite.getParent_file_id());
                // The display parent is the pseudo folder "favorite", and the stored parent
                // becomes real_parent_file_id.
                fileItem.setParent_file_id("favorite");
                fileList.add(fileItem);
            }
            updateUI(fileList);
        } else {
            // 初始化阿里参数
            Map<String, Object> params = new HashMap<>();
            params.put("all", false);
            params.put("drive_id", App.driveId);
            params.put("fields", "*");
            // The "first" sentinel becomes an empty marker, which requests the start of the
            // folder; later pages send the server's marker.
            if ("first".equalsIgnoreCase(next_marker)) {
                params.put("marker", "");
            } else {
                params.put("marker", next_marker);
            }
            params.put("image_thumbnail_process", "image/resize,w_400/format,jpeg");
            params.put("image_url_process", "image/resize,w_1920/format,jpeg");
            // The page size, which is plus + rows when called from backFolder.
            params.put("limit", rows);
            params.put("order_by", App.order_by);
            params.put("order_direction", App.order_direction);
            params.put("parent_file_id", now_folder_id);
            // Requested lifetime of returned URLs in seconds, 14400 being four hours.
            params.put("url_expire_sec", 14400);
            params.put("video_thumbnail_process", "video/snapshot,t_0,f_jpg,ar_auto,w_300");
            // Cancelling the previous listing call makes it fail, and its onFailure only
            // republishes the list it captured.
            if (requestCall != null) {
                requestCall.cancel();
            }
            requestCall = ApiClient.doAsyncPost("https://api.aliyundrive.com/v2/file/list", params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    updateUI(fileList);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    final List<FileItem> pageList = new ArrayList<>();
                    try {
                        // Unlike the search branch, a parse error here is swallowed silently; the
                        // items parsed before it are still posted.
                        JSONObject resObj = new JSONObject(response.body().string());
                        if (!resObj.isNull("next_marker")) {
                            next_marker = resObj.getString("next_marker");
                        }
                        JSONArray items = resObj.getJSONArray("items");
                        int size = items.length();
                        JSONObject item;
                        String fileTye;
                        String fileName;
                        String fileExt;
                        FileItem fileItem;
                        for (int i = 0; i < size; i++) {
                            item = items.getJSONObject(i);
                            fileItem = new FileItem();
                            fileItem.setFile_id(item.getString("file_id"));
                            fileItem.setDrive_id(item.getString("drive_id"));
                            // Both parent fields get the server's parent id, so items here look
                            // the same for navigation as for their real location.
                            fileItem.setParent_file_id(item.getString("parent_file_id"));
                            fileItem.setReal_parent_file_id(item.getString("parent_file_id"));
                            fileName = item.getString("name");
                            fileItem.setName(fileName);
                            fileTye = item.getString("type");
                            fileItem.setType(fileTye);
                            if ("file".equalsIgnoreCase(fileItem.getType())) {
                                // A file with no dot skips categorisation, keeps whatever category
                                // FileItem starts with, and then faces the filter below.
                                if (fileName.indexOf(".") != -1) {
                                    fileExt = fileName.substring(fileName.lastIndexOf(".")).toLowerCase() + ".";
                                    if (";.ass.srt.ssa.".indexOf(fileExt) > 0) {
                                        fileTye = "srt";
                                    } else {
                                        fileTye = "";
                                    }
                                    if (";.ts.3iv.cpk.divx.hdv.fli.f4v.f4p.m2t.m2ts.mts.trp.mkv.mp4.mpg4.nsv.nut.nuv.rm.rmvb.vob.wmv.mk3d.hevc.yuv.y4m.mov.avi.flv.mpg.3gp.m4v.mpeg.asf.wmz.webm.pmp.mpga.".indexOf(fileExt) > 0) {
                                        fileTye = "video";
                                    }
                                    ";.apng.avif.ico.webp.jpg.jpeg.png.bmp.gif.".indexOf(fileExt);
                                    if (";.ape.mp3..aac.cda.dsf.dtshd.eac3.m1a.m2a.m4a.mka.mpa.mpc.opus.ra.tak.tta.wma.wv.".indexOf(fileExt) > 0) {
                                        fileTye = "audio";
                                    }
                                    fileItem.setCategory(fileTye);
                                }
                                // Unlike search, this filter runs for every file, including files
                                // without an extension.
                                if (!is_filter || StringUtils.isNotEmpty(fileItem.getCategory())) {
                                    pageList.add(fileItem);
                                }
                            } else {
                                pageList.add(fileItem);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        // The page joins the list on the main thread, unless a later request took over.
                        handler.post(() -> {
                            // A later request from any branch changed requestSeq, so this page is
                            // dropped without touching the list or the indicators.
                            if (seq != requestSeq) {
                                return;
                            }
                            fileList.addAll(pageList);
                            // prepend a "back to parent" entry unless one is already there
                            if (!"history".equalsIgnoreCase(now_folder_id)
                                && !"root".equalsIgnoreCase(now_folder_id)
                                && (!fileList.isEmpty() && !"up".equalsIgnoreCase(fileList.get(0).getType()) || fileList.isEmpty())
                            ) {
                                // The back entry has type "up" and an empty file id. Because pages
                                // accumulate in one list, checking the first item keeps it to a
                                // single entry at index 0.
                                FileItem item = new FileItem();
                                item.setType("up");
                                item.setFile_id("");
                                item.setName("返回上一级");
                                fileList.add(0, item);
                            }
                            updateUI(fileList);
                        });
                    }
                }
            });
        }
    }

    /**
     * Safe to call from any thread, since both steps are posted. Posted in this order, the
     * indicators stop before observers receive the list.
     */
    public void updateUI(List<FileItem> fileItems) {
        handler.post(() -> {
            refreshLayout.setRefreshing(false);
            refreshLayout.finishLoadMore();
        });
        // Sets the same list object again, so observers are notified even when only its contents
        // changed.
        handler.post(() -> fileListResult.setValue(fileItems));
    }

    /**
     * The base page size; backFolder's first request may ask for more.
     */
    public int getRows() {
        return rows;
    }
}
