package com.cytania.ldcard.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.cytania.ldcard.App;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.util.ToastUtils;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AliUtils {

    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is in milliseconds: 7,000,000 ms is about 1 hour 56 minutes between refreshes.
     */
    private static int refrehTime = 7000000;
    private static Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // This runs on the main looper, but the request is async, so the callback updates
            // nowUserRecord on an OkHttp thread. Failures are ignored and the next cycle still
            // gets scheduled.
            refreshToken(App.nowUserRecord.getRefresh_token(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        JSONObject data = new JSONObject(response.body().string());
                        if (!data.isNull("access_token")) {
                            App.nowUserRecord.setAccess_token(data.getString("access_token"));
                            App.nowUserRecord.setRefresh_token(data.getString("refresh_token"));
                            // resource_drive_id is preferred when it is present and non-empty,
                            // otherwise the drive falls back to default_drive_id.
                            if (!data.isNull("resource_drive_id") && StringUtils.isNotEmpty(data.getString("resource_drive_id"))) {
                                App.nowUserRecord.setDrive_id(data.getString("resource_drive_id"));
                            } else {
                                App.nowUserRecord.setDrive_id(data.getString("default_drive_id"));
                            }
                            if (!data.isNull("backup_drive_id") ) {
                                App.nowUserRecord.setBackup_drive_id(data.getString("backup_drive_id"));
                            }
                            if (!data.isNull("default_sbox_drive_id")) {
                                App.nowUserRecord.setSbox_drive_id(data.getString("default_sbox_drive_id"));
                            }

                            // These fields are read with getString, so any missing key throws
                            // before save(), and the refreshed tokens set above stay in memory
                            // only.
                            App.nowUserRecord.setUser_id(data.getString("user_id"));
                            App.nowUserRecord.setDevice_id(data.getString("device_id"));
                            App.nowUserRecord.setUser_name(data.getString("user_name"));
                            App.nowUserRecord.setNick_name(data.getString("nick_name"));
                            App.nowUserRecord.setAvatar(data.getString("avatar"));
                            App.nowUserRecord.setTime(new Date());
                            App.nowUserRecord.save();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The runnable reschedules itself every time, so it keeps running once started.
            // Calling startRefreshToken again adds a second, parallel chain.
            handler.postDelayed(this, refrehTime);
        }
    };


    public static void startRefreshToken(){
        handler.postDelayed(runnable, refrehTime);
    }


    public static void refreshToken(String refresh_token, Callback callback){
        // A null or blank token returns without a request, so the callback is never invoked.
        if (refresh_token == null || refresh_token.trim().length() <= 0) {
            return;
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("refresh_token", refresh_token);
        param.put("app_id", "YOUR_APP_ID");
        param.put("grant_type", "refresh_token");
        ApiClient.doAsyncPost("https://auth.aliyundrive.com/v2/account/token", param, callback);
    }


    /**
     * 播放信息，用于播放器播放
     * @param driveId
     * @param fileId
     * @param callback
     */
    public static void getVideoUrl(String driveId, String fileId, Callback callback){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file_id", fileId);
        params.put("drive_id", driveId);
        params.put("template_id", "");
        params.put("get_subtitle_info", true);
        params.put("category", "live_transcoding");
        // 14,400 seconds is a 4-hour URL lifetime.
        params.put("url_expire_sec", 14400);
        ApiClient.doAsyncPost("https://api.aliyundrive.com/v2/file/get_video_preview_play_info", params, callback);
    }



    public static String getVideoUrl(String driveId, String fileId){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file_id", fileId);
        params.put("drive_id", driveId);
        params.put("template_id", "");
        params.put("get_subtitle_info", true);
        params.put("category", "live_transcoding");
        params.put("url_expire_sec", 14400);
        // The trailing 1 is passed to doPostWithToken, and this call blocks until the response
        // arrives.
        return ApiClient.doPostWithToken("https://api.aliyundrive.com/v2/file/get_video_preview_play_info", params, 1);
    }



    public static void getAudioUrl(String driveId, String fileId, Callback callback){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file_id", fileId);
        params.put("drive_id", driveId);
        params.put("url_expire_sec", 14400);
        ApiClient.doAsyncPost("https://api.aliyundrive.com/v2/databox/get_audio_play_info", params, callback);
    }


    public static String getAudioUrl(String driveId, String fileId){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file_id", fileId);
        params.put("drive_id", driveId);
        params.put("url_expire_sec", 14400);
        return ApiClient.doPostWithToken("https://api.aliyundrive.com/v2/databox/get_audio_play_info", params, 1);
    }





    public static void search(String driveId, String category, String keyword, int pageSize,
                              String pageMark, String orderField, String orderType, Callback callback){
        Map<String, Object> param = new HashMap<String, Object>();
        // The literal "first" marks the first page and is sent as an empty marker. Any other value
        // is passed through as the server's next_marker.
        if ("first".equalsIgnoreCase(pageMark)) {
            param.put("marker", "");
        } else {
            param.put("marker", pageMark);
        }

        param.put("drive_id", driveId);
        param.put("limit", pageSize);
        param.put("fields", "*");
        param.put("image_thumbnail_process", "image/resize,w_90/format,jpg");
        param.put("video_thumbnail_process", "video/snapshot,t_0,f_jpg,ar_auto,w_90");
        param.put("image_url_process", "image/resize,w_1280,q_80/format,jpg");

        String q = "";

        if (StringUtils.isNotEmpty(category)) {
            q = "type=\"" + category + "\"";
        }

        if (StringUtils.isNotEmpty(keyword)) {
            if (StringUtils.isNotEmpty(q)) {
                // Quotes in the keyword are escaped as \" so it stays inside the query's string
                // literal. The Java replacement "\\\\\"" yields backslash plus quote.
                q += (" and name match \"" + keyword.replaceAll("\"", "\\\\\"") + "\"");
            } else {
                q = "name match \"" + keyword.replaceAll("\"", "\\\\\"") + "\"";
            }
        }

        if (StringUtils.isNotEmpty(q)) {
            param.put("query", q);
        }

        // Folders sort before files, then the caller's field and direction apply. For example,
        // orderField "name" and orderType "ASC" give "type ASC,name ASC".
        param.put("order_by", "type ASC," + orderField + " " + orderType);

        ApiClient.doAsyncPost("https://api.aliyundrive.com/adrive/v3/file/search?jsonmask=next_marker,items(updated_at,thumbnail,url,punish_flag,size,category,drive_id,file_extension,file_id,name,parent_file_id,type)", param, callback);
    }



    /**
     * 获取目录分件列表
     * @param driveItem
     * @param category
     * @param pageMark
     * @param keyword
     * @param pageSize
     * @param orderField
     * @param orderType
     * @param callback
     * @return
     */
    public static Call getFolderFiles(FileItem driveItem, String category, String pageMark, String keyword,
                                      int pageSize, String orderField, String orderType, Callback callback){


        // The page size is capped at 100, and smaller or non-positive values are sent unchanged.
        if (pageSize > 100) { //最多100个
            pageSize = 100;
        }



        String file_id = driveItem.getFile_id();
        // The "search" pseudo-folder turns off the parent filter, so the query covers the whole
        // drive.
        if ("search".equalsIgnoreCase(file_id)) {
            file_id = "";
        }
        BatchRequest listFolderBatchRequest = new BatchRequest();
        listFolderBatchRequest.getHeaders().put("Content-Type", "application/json");
        listFolderBatchRequest.getBody().put("drive_id", driveItem.getDrive_id());

        String query = "";

        // The category filter only applies when there is a folder id. A keyword-less search with
        // no folder sends no query at all.
        if (StringUtils.isNotEmpty(file_id)) {
            if (StringUtils.isNotEmpty(category)) {
                query = "type=\"" + category + "\" and parent_file_id=\"" + file_id + "\"";
            } else {
                query = "parent_file_id=\"" + file_id + "\"";
            }
        }



        if (StringUtils.isNotEmpty(keyword)) {
            if (StringUtils.isNotEmpty(query)) {
                query = query + " and name match \"" + keyword.replaceAll("\"", "\\\\\"") + "\"";
            } else {
                query = "name match \"" + keyword.replaceAll("\"", "\\\\\"") + "\"";
            }
        }

        if (StringUtils.isNotEmpty(query)) {
            listFolderBatchRequest.getBody().put("query", query);
        }

        listFolderBatchRequest.getBody().put("limit", pageSize);
        listFolderBatchRequest.getBody().put("image_thumbnail_process", "image/resize,w_200/format,jpg");
        listFolderBatchRequest.getBody().put("video_thumbnail_process", "video/snapshot,t_0,f_jpg,ar_auto,w_200");
        listFolderBatchRequest.getBody().put("image_url_process", "image/resize,w_1280,q_80/format,jpg");

        if ("first".equalsIgnoreCase(pageMark)) {
            listFolderBatchRequest.getBody().put("marker", "");
        } else {
            listFolderBatchRequest.getBody().put("marker", pageMark);
        }

        listFolderBatchRequest.getBody().put("fields", "updated_at,thumbnail,url,punish_flag,size,category,drive_id,file_extension,file_id,name,parent_file_id,type");
        listFolderBatchRequest.getBody().put("order_by", "type ASC," + orderField + " " + orderType);
        if (StringUtils.isNotEmpty(file_id)) {
            // The folder id is the batch request id, so the response can be matched to its folder.
            listFolderBatchRequest.setId(file_id);
        } else {
            listFolderBatchRequest.setId(System.currentTimeMillis() + "");
        }

        listFolderBatchRequest.setMethod("POST");
        listFolderBatchRequest.setUrl("/file/search");

        List<BatchRequest> requestList = new ArrayList<BatchRequest>();
        requestList.add(listFolderBatchRequest);

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", "file");
        body.put("requests", requestList);

        return ApiClient.doAsyncPost("https://api.aliyundrive.com/v2/batch?jsonmask=responses(id,status,body(next_marker,total_count,items(updated_at,thumbnail,url,punish_flag,size,category,drive_id,file_extension,file_id,name,parent_file_id,type)))", body, callback);
    }



    /**
     * 在后台线程中从网盘根目录开始获取所有文件夹，结果由 GetFoldersThread 处理，本方法返回 null
     * @param clearPopup
     * @param handler
     * @return
     */
    public static List<FileItem> getAllFolders(LoadingPopupView clearPopup, Handler handler){

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                FileItem f = new FileItem();
                f.setDrive_id(App.nowUserRecord.getDrive_id());
                f.setFile_id("root");
                // A folder count of 1 marks the root as having subfolders, so the walk descends
                // into it.
                f.setFolder_count(1L);
                f.setName("网盘");
                GetFoldersThread getFoldersThread = new GetFoldersThread(f, clearPopup, handler);
                getFoldersThread.call();
            }
        });
        thread.start();
        // The folders are produced asynchronously by GetFoldersThread on a new thread, so the
        // return value is always null.
        return null;
    }





    public static Call searchMediaFiles(String driveId, String parentFileId, String pageMark, String orderField, String orderType, Callback callback){
        Map<String, Object> param = new HashMap<String, Object>();
        if ("first".equalsIgnoreCase(pageMark)) {
            param.put("marker", "");
        } else {
            param.put("marker", pageMark);
        }

        param.put("drive_id", driveId);
        param.put("limit", 100);
        param.put("query", "type=\"file\" and  category in ['video','audio'] and parent_file_id=\"" + parentFileId + "\"");
        param.put("fields", "*");
        param.put("image_thumbnail_process", "image/resize,w_90/format,jpg");
        param.put("video_thumbnail_process", "video/snapshot,t_0,f_jpg,ar_auto,w_90");
        param.put("image_url_process", "image/resize,w_1280,q_80/format,jpg");
        // Unlike search, this order has no "type ASC" prefix, because the query already restricts
        // results to files.
        param.put("order_by", orderField + " " + orderType);
        return ApiClient.doAsyncPost("https://api.aliyundrive.com/adrive/v3/file/search?jsonmask=next_marker,items(updated_at,thumbnail,url,punish_flag,size,category,drive_id,file_extension,file_id,name,parent_file_id,type)", param, callback);
    }






    /**
     * 获取目录列表
     * @param driveId
     * @param parentFileId
     * @param pageSize
     * @param pageMark
     * @param category
     * @param thumbnailWidth
     * @param orderField
     * @param orderType
     */
    public static Call v3ListWithSort(String driveId, String parentFileId, int pageSize, String pageMark, String category, int thumbnailWidth, String orderField, String orderType, Callback callback){

        Map<String, Object> param = new HashMap<String, Object>();
        if ("first".equalsIgnoreCase(pageMark)) {
            param.put("marker", "");
        } else {
            param.put("marker", pageMark);
        }

        // "album" is mapped to root before it is put into the request.
        if ("album".equalsIgnoreCase(parentFileId)) {
            parentFileId = "root";
        }

        param.put("drive_id", driveId);
        param.put("parent_file_id", parentFileId);
        param.put("all", false);
        if (StringUtils.isNotEmpty(category)) {
            param.put("type", category);
        }

        param.put("url_expire_sec", 14400);
        param.put("limit", pageSize);
        param.put("fields", "*");
        // thumbnailWidth goes straight into the resize strings. For example, 200 gives
        // "image/resize,w_200/interlace,1/format,jpg".
        param.put("image_thumbnail_process", "image/resize,w_" + thumbnailWidth + "/interlace,1/format,jpg");
        param.put("office_thumbnail_process", "image/resize,w_" + thumbnailWidth + "/interlace,1/format,jpg");
        // t_120000 takes the video snapshot at 120000 ms, which is the two-minute mark.
        param.put("video_thumbnail_process", "video/snapshot,t_120000,f_jpg,m_lfit,w_" + thumbnailWidth + ",ar_auto,m_fast");
        param.put("image_url_process", "image/resize,w_1280,q_80/interlace,1/format,jpg");
        param.put("order_by", orderField);
        param.put("order_direction", orderType);

        return ApiClient.doAsyncPost("https://api.aliyundrive.com/adrive/v3/file/list?jsonmask=next_marker,items(updated_at,thumbnail,punish_flag,url,size,file_extension,category,drive_id,file_id,name,parent_file_id,type)", param, callback);
    }


    public static String getFilePath(String driveId, String fileId){
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("drive_id", driveId);
            params.put("file_id", fileId);
            String jsonStr = ApiClient.doPost("https://api.aliyundrive.com/adrive/v1/file/get_path", params);
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray itemsArray = jsonObject.getJSONArray("items");
            StringBuffer path = new StringBuffer();
            // The items are walked from last to first, so the path is built root-first. For
            // example, items [c, b, a] give "/a/b/c". An empty array gives "", and so does any
            // failure.
            for (int i = itemsArray.length() - 1; i >= 0; i --) {
                path.append("/");
                jsonObject = itemsArray.getJSONObject(i);
                path.append(jsonObject.getString("name"));
            }
            return path.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    public static Call getParentFilePath(String driveId, String fileId, Callback callback){
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("drive_id", driveId);
            params.put("file_id", fileId);
            return ApiClient.doAsyncPost("https://api.aliyundrive.com/adrive/v1/file/get_path", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取文件下载地址

     * @param driveId
     * @param fileId
     * @param callback
     * @return
     */
    public static Call getDownloadUrl(String driveId, String fileId, Callback callback) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("drive_id", driveId);
            params.put("file_id", fileId);
            // 115,200 seconds is 32 hours. Here it is sent as a number, while the blocking
            // overload sends the string "115200".
            params.put("expires_sec", 115200);
            return ApiClient.doAsyncPost("https://api.aliyundrive.com/v2/file/get_download_url", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    public static Call getOfficeUrl(String driveId, String fileId, Callback callback) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("drive_id", driveId);
            params.put("file_id", fileId);
            params.put("expires_sec", "14400");
            return ApiClient.doAsyncPost("https://api.aliyundrive.com/v2/file/get_office_preview_url", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 相册信息
     * @param callback
     */
    public static void getAlbumsInfo(Callback callback) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("expires_sec", "14400");
            ApiClient.doAsyncPost("https://api.aliyundrive.com/adrive/v1/user/albums_info", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static JSONObject getFolderSizeInfo(String driveId, String fileId){
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("drive_id", driveId);
            params.put("file_id", fileId);

            String data = ApiClient.doPostWithToken("https://api.aliyundrive.com/adrive/v1/file/get_folder_size_info", params, 5);
            return new JSONObject(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }




    public static void getDuplicateList(String driveId, String pageMark, int pageSize, Callback callback){
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            if ("first".equalsIgnoreCase(pageMark)) {
                params.put("marker", "");
            } else {
                params.put("marker", pageMark);
            }
            params.put("drive_id", driveId);
            params.put("limit", pageSize);
            ApiClient.doAsyncPost("https://api.aliyundrive.com/adrive/v1/file/duplicateList", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 删除文件
     * @param fileItem
     */
    public static void deleteFile(FileItem fileItem){
        List<BatchRequest> batchRequests = new ArrayList<BatchRequest>();
        // Deletion is fire-and-forget: the result and any failure are both ignored.
        batchRequests.add(new BatchRequest(fileItem.getDrive_id(), fileItem.getFile_id(), "/file/delete"));
        batch("file", batchRequests, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    public static void batch(String batchBase, List<BatchRequest> batchRequests, Callback callback){

        try {

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("resource", batchBase);
            params.put("requests", batchRequests);
            ApiClient.doAsyncPost("https://api.aliyundrive.com/v2/batch", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public static void createShareLink(String drive_id, List<String> file_id_list, Callback callback){
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("drive_id", drive_id);
            params.put("file_id_list", file_id_list);
            params.put("expiration", "");
            params.put("share_pwd", "");
            params.put("sync_to_homepage", false);
            ApiClient.doAsyncPost("https://api.aliyundrive.com/adrive/v2/share_link/create", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void deleteShareLink(String share_id, Callback callback){
        try {


            Map<String, Object> params = new HashMap<String, Object>();
            params.put("share_id", share_id);
            ApiClient.doAsyncPost("https://api.aliyundrive.com/adrive/v2/share_link/cancel", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyFileFromShareLink(String shareId, String access_token, List<BatchRequest> batchRequests, Callback callback){
        try {
            getShareToken(shareId, access_token, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The share_token from the first response must be obtained before the batch
                    // copy is sent, because the copy is authorised with both the access token and
                    // the share token.
                    try {
                        String jsonStr = response.body().string();
                        JSONObject data = new JSONObject(jsonStr);
                        String share_token = data.getString("share_token");

                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("resource", "file");
                        params.put("requests", batchRequests);
                        ApiClient.doAsyncPostWithToken("https://api.aliyundrive.com/v2/batch", access_token, share_token, params, callback);


                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(call, new IOException(e));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 根据用户id获取该用户的分享
     * @param creator
     * @param callback
     */
    public static void getShareList(String creator, Callback callback) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("category", "file,album");
            params.put("creator", creator);
            params.put("include_canceled", false);
            params.put("order_by", "created_at");
            params.put("order_direction", "DESC");
            ApiClient.doAsyncPost("https://api.aliyundrive.com/adrive/v3/share_link/list", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 获取分享的 share_token
     * @param shareId
     * @param accessToken
     * @param callback
     */
    public static void getShareToken(String shareId, String accessToken, Callback callback) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("share_id", shareId);
            params.put("share_pwd", "");
            ApiClient.doAsyncPostWithToken("https://api.aliyundrive.com/v2/share_link/get_share_token", accessToken, "", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 检查任务状态
     * @param access_token
     * @param batchRequests
     * @param callback
     */
    public static void checkTaskStatus(String access_token, List<BatchRequest> batchRequests, Callback callback) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("resource", "file");
            params.put("requests", batchRequests);
            ApiClient.doAsyncPostWithToken("https://api.aliyundrive.com/v2/batch", access_token, "", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void clearRecyclebin(String drivedId, Callback callback){
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("drive_id", drivedId);
            ApiClient.doAsyncPost("https://api.aliyundrive.com/v2/recyclebin/clear", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void checkAsyncTask(String asyncTaskId, Callback callback){
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("async_task_id", asyncTaskId);
            ApiClient.doAsyncPost("https://api.aliyundrive.com/v2/async_task/get", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Call searchSrtFiles(List<FileItem> fileItems, String keyword, String pageMark, Callback callback){

        List<BatchRequest> requestList = new ArrayList<BatchRequest>();

        // One batch sub-request is sent per folder, all sharing the same page marker, and each is
        // identified by its folder id.
        for (FileItem driveItem : fileItems) {
            BatchRequest listFolderBatchRequest = new BatchRequest();
            listFolderBatchRequest.getHeaders().put("Content-Type", "application/json");
            listFolderBatchRequest.getBody().put("drive_id", driveItem.getDrive_id());

            if (StringUtils.isNotEmpty(keyword)) {
                listFolderBatchRequest.getBody().put("query", "type=\"file\" and name match \"" + keyword.replaceAll("\"", "\\\\\"") + "\" and file_extension in ['ass','srt','ssa','vtt','ttml'] and parent_file_id=\"" + driveItem.getFile_id() + "\"");
            } else {
                listFolderBatchRequest.getBody().put("query", "type=\"file\" and file_extension in ['ass','srt','ssa','vtt','ttml'] and parent_file_id=\"" + driveItem.getFile_id() + "\"");
            }


            listFolderBatchRequest.getBody().put("limit", 100);
            listFolderBatchRequest.getBody().put("image_thumbnail_process", "image/resize,w_200/format,jpg");
            listFolderBatchRequest.getBody().put("video_thumbnail_process", "video/snapshot,t_0,f_jpg,ar_auto,w_200");
            listFolderBatchRequest.getBody().put("image_url_process", "image/resize,w_1280,q_80/format,jpg");

            if ("first".equalsIgnoreCase(pageMark)) {
                listFolderBatchRequest.getBody().put("marker", "");
            } else {
                listFolderBatchRequest.getBody().put("marker", pageMark);
            }

            listFolderBatchRequest.getBody().put("fields", "updated_at,thumbnail,url,punish_flag,size,category,drive_id,file_extension,file_id,name,parent_file_id,type");
            listFolderBatchRequest.getBody().put("order_by", "name ASC");
            listFolderBatchRequest.setId(driveItem.getFile_id());

            listFolderBatchRequest.setMethod("POST");
            listFolderBatchRequest.setUrl("/file/search");

            requestList.add(listFolderBatchRequest);
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", "file");
        body.put("requests", requestList);

        return ApiClient.doAsyncPost("https://api.aliyundrive.com/v2/batch?jsonmask=responses(id,status,body(next_marker,total_count,items(updated_at,thumbnail,url,punish_flag,size,category,drive_id,file_extension,file_id,name,parent_file_id,type)))", body, callback);
    }


    public static void downloadFile(Activity mContext, FileItem driveItem, File savePath) {

        if (!savePath.exists()) {
            // The result of mkdirs is ignored, so a directory that cannot be created only shows up
            // when the download fails.
            savePath.mkdirs();
        }

        File oldFile = new File(savePath, driveItem.getName());
        // An existing file with the same name and the same byte size counts as already downloaded.
        // A size mismatch queues a new download, and the download URL is not refreshed first.
        if (oldFile.isFile() && oldFile.exists() && oldFile.length() == driveItem.getSize()){
            ToastUtils.toast("《" + driveItem.getName() + "》" + "已存在！", Toast.LENGTH_SHORT, Gravity.TOP, 0, 0);
        } else{
            DownloadUtil.get(mContext).addTask(driveItem, driveItem.getDownload_url(), savePath.getAbsolutePath(), driveItem.getName());
        }


    }


    /**
     * 获取分享文件列表
     * @param accessToken
     * @param shareToken
     * @param share_id
     * @param parent_file_id
     * @param pageSize
     * @param callback
     */
    public static Call getShareList(String accessToken, String shareToken, String share_id, String parent_file_id, int pageSize, Callback callback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("parent_file_id", parent_file_id);
        // This always asks for the first page only, newest first.
        param.put("marker", "");
        param.put("share_id", share_id);
        param.put("all", false);
        param.put("type", "file");
        param.put("url_expire_sec", 14400);
        param.put("limit", pageSize);
        param.put("fields", "*");
        param.put("order_by", "updated_at");
        param.put("order_direction", "DESC");
        return ApiClient.doAsyncPostWithToken("https://api.aliyundrive.com/adrive/v3/file/list", accessToken, shareToken, param, callback);
    }


    public static void getDeviceList(Callback callback){
        try {
            Map<String, Object> param = new HashMap<String, Object>();
            ApiClient.doAsyncPostWithToken("https://api.aliyundrive.com/users/v1/users/device_list", App.nowUserRecord.getAccess_token(), "", param, callback);
        } catch (Exception e) {
            XLog.d(e.getLocalizedMessage(), e);
        }
    }


    public static String getDownloadUrl(String driveId, String fileId){
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("drive_id", driveId);
            params.put("file_id", fileId);
            params.put("expires_sec", "115200");
            String jsonStr = ApiClient.doPost("https://api.aliyundrive.com/v2/file/get_download_url", params);
            JSONObject jsonObject = new JSONObject(jsonStr);
            return jsonObject.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static LinkedHashMap<String, String> getPlayDefinitionMap(FileItem fileItem){
        try {


            LinkedHashMap<String, String> playDefinitionMap = new LinkedHashMap<>();

            // The original-quality entry goes in first, and LinkedHashMap keeps insertion order,
            // so it is always the first option for video and audio. Any missing download URL is
            // fetched synchronously and cached on the item, so this method must not run on the
            // main thread.
            if ("video".equalsIgnoreCase(fileItem.getCategory()) ||
                    "audio".equalsIgnoreCase(fileItem.getCategory())) {
                if (StringUtils.isEmpty(fileItem.getDownload_url())) {
                    String downloadUrl = getDownloadUrl(fileItem.getDrive_id(), fileItem.getFile_id());
                    fileItem.setDownload_url(downloadUrl);
                }
                playDefinitionMap.put("原画", fileItem.getDownload_url());
            }

            String playInfo = "";
            if ("video".equalsIgnoreCase(fileItem.getCategory())) {
                playInfo = AliUtils.getVideoUrl(fileItem.getDrive_id(), fileItem.getFile_id());
            } else if ("audio".equalsIgnoreCase(fileItem.getCategory())) {
                playInfo = AliUtils.getAudioUrl(fileItem.getDrive_id(), fileItem.getFile_id());
            }

            // For a category other than video or audio, playInfo stays "" and parsing it throws.
            // The catch then makes the method return null, not an empty map.
            JSONObject data = new JSONObject(playInfo);


            if ("video".equalsIgnoreCase(fileItem.getCategory())) {
                if (!data.isNull("video_preview_play_info")) {
                    JSONObject videoPreviewPlayInfo = data.getJSONObject("video_preview_play_info");
                    JSONArray templateIds = videoPreviewPlayInfo.getJSONArray("live_transcoding_task_list");
                    int length = templateIds.length();
                    for (int i = 0; i < length; i ++) {
                        JSONObject o = templateIds.getJSONObject(i);
                        String tId = o.getString("template_id");
                        if ("FHD".equalsIgnoreCase(tId)) {
                            playDefinitionMap.put("超清", o.getString("url"));
                        } else if ("QHD".equalsIgnoreCase(tId)) {
                            playDefinitionMap.put("2K超清", o.getString("url"));
                        } else if ("UHD".equalsIgnoreCase(tId)) {
                            playDefinitionMap.put("4K超清", o.getString("url"));
                        } else if ("HD".equalsIgnoreCase(tId)) {
                            playDefinitionMap.put("高清", o.getString("url"));
                        } else if ("SD".equalsIgnoreCase(tId)) {
                            playDefinitionMap.put("标清", o.getString("url"));
                        } else if ("LD".equalsIgnoreCase(tId)) {
                            playDefinitionMap.put("流畅", o.getString("url"));
                        } else {
                            // Template ids that are not in the table are kept under their raw id,
                            // so no stream is dropped.
                            playDefinitionMap.put(tId, o.getString("url"));
                        }
                    }
                }
            } else if ("audio".equalsIgnoreCase(fileItem.getCategory())) {
                if (!data.isNull("template_list")) {
                    JSONArray templateIdList = data.getJSONArray("template_list");
                    int length = templateIdList.length();

                    for (int i = 0; i < length; i ++) {
                        JSONObject o = templateIdList.getJSONObject(i);
                        String tId = o.getString("template_id");
                        if ("FHQ".equalsIgnoreCase(tId)) {
                            playDefinitionMap.put("超清", o.getString("url"));
                        } else if ("HQ".equalsIgnoreCase(tId)) {
                            playDefinitionMap.put("高清", o.getString("url"));
                        } else if ("SQ".equalsIgnoreCase(tId)) {
                            playDefinitionMap.put("标清", o.getString("url"));
                        } else if ("LQ".equalsIgnoreCase(tId)) {
                            playDefinitionMap.put("流畅", o.getString("url"));
                        } else {
                            playDefinitionMap.put(tId, o.getString("url"));
                        }
                    }
                }
            }


            return playDefinitionMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取子文件夹
     * @param sourceFolder
     * @return
     */
    public static List<FileItem> getSubFolders(FileItem sourceFolder, String pageMark, int pageSize, String orderField, String orderType){
        List<FileItem> fileItems = new ArrayList<FileItem>();

        try {
            if (pageSize > 100) { //最多100个
                pageSize = 100;
            }



            // The listing is keyed on the item's real parent id, so passing a file lists its
            // sibling folders.
            String file_id = sourceFolder.getReal_parent_file_id();
            BatchRequest listFolderBatchRequest = new BatchRequest();
            listFolderBatchRequest.getHeaders().put("Content-Type", "application/json");
            listFolderBatchRequest.getBody().put("drive_id", sourceFolder.getDrive_id());

            String query = "type=\"folder\" and parent_file_id=\"" + file_id + "\"";

            listFolderBatchRequest.getBody().put("query", query);


            listFolderBatchRequest.getBody().put("limit", pageSize);
            listFolderBatchRequest.getBody().put("image_thumbnail_process", "image/resize,w_200/format,jpg");
            listFolderBatchRequest.getBody().put("video_thumbnail_process", "video/snapshot,t_0,f_jpg,ar_auto,w_200");
            listFolderBatchRequest.getBody().put("image_url_process", "image/resize,w_1280,q_80/format,jpg");

            if ("first".equalsIgnoreCase(pageMark)) {
                listFolderBatchRequest.getBody().put("marker", "");
            } else {
                listFolderBatchRequest.getBody().put("marker", pageMark);
            }

            listFolderBatchRequest.getBody().put("fields", "updated_at,thumbnail,url,punish_flag,size,category,drive_id,file_extension,file_id,name,parent_file_id,type");
            listFolderBatchRequest.getBody().put("order_by", "type ASC," + orderField + " " + orderType);
            // When there is no folder id, the current time in milliseconds is used as a
            // placeholder request id.
            if (StringUtils.isNotEmpty(file_id)) {
                listFolderBatchRequest.setId(file_id);
            } else {
                listFolderBatchRequest.setId(System.currentTimeMillis() + "");
            }

            listFolderBatchRequest.setMethod("POST");
            listFolderBatchRequest.setUrl("/file/search");

            List<BatchRequest> requestList = new ArrayList<BatchRequest>();
            requestList.add(listFolderBatchRequest);

            Map<String, Object> body = new HashMap<String, Object>();
            body.put("resource", "file");
            body.put("requests", requestList);

            String jsonStr = ApiClient.doPostWithToken("https://api.aliyundrive.com/v2/batch?jsonmask=responses(id,status,body(next_marker,total_count,items(updated_at,thumbnail,url,punish_flag,size,category,drive_id,file_extension,file_id,name,parent_file_id,type)))", body, 1);
            JSONObject jsonObject = new JSONObject(jsonStr);

            JSONArray jsonArray = jsonObject.getJSONArray("responses");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Only one request is sent, so only the first response is read. When that response
                // has a null "items", the method returns null instead of an empty list.
                for (int i = 0; i < 1; i ++) { //只发了一个请求，只取第一个响应
                    JSONObject response = jsonArray.getJSONObject(i);
                    JSONObject body2 = response.getJSONObject("body");
                    if (!body2.isNull("items")) {
                        JSONArray items = body2.getJSONArray("items");
                        int length = items.length();
                        for (int x = 0; x < length; x ++) {
                            JSONObject item = items.getJSONObject(x);
                            FileItem f = new FileItem();
                            f.setFile_id(item.getString("file_id"));
                            f.setDrive_id(item.getString("drive_id"));
                            f.setName(item.getString("name"));
                            fileItems.add(f);
                        }
                    } else {
                        return null;
                    }
                }
            }


        } catch (Exception e) {
        }

        return fileItems;
    }


    /**
     * 搜索字幕文件
     * @param videoFile
     * @return
     */
    public static FileItem searchSrtFile(FileItem videoFile) {
        try {



            //1.获取主目录下的所有子目录
            FileItem parentFolder = new FileItem();
            // This is built from the real parent id, but getSubFolders is passed videoFile itself
            // and also reads getReal_parent_file_id(), so both cover the same folder.
            parentFolder.setFile_id(videoFile.getReal_parent_file_id());
            parentFolder.setDrive_id(videoFile.getDrive_id());
            List<FileItem> fileItems = AliUtils.getSubFolders(videoFile, "", 100, "name", "ASC"); //搜索所有
            // getSubFolders returns null when the batch response has no "items", so this add then
            // throws and the catch below makes the whole search return null. Index 0 puts the
            // video's own folder first, which means a match there wins over any subfolder.
            fileItems.add(0, parentFolder);

            //2.从所有子目录下搜索符合条件的字幕文件
            List<BatchRequest> requestList = new ArrayList<BatchRequest>();

            for (FileItem driveItem : fileItems) {
                BatchRequest listFolderBatchRequest = new BatchRequest();
                listFolderBatchRequest.getHeaders().put("Content-Type", "application/json");
                listFolderBatchRequest.getBody().put("drive_id", driveItem.getDrive_id());

                String name = videoFile.getName();
                // This strips only the last extension, and only when the dot is not the first
                // character, so "a.b.mkv" becomes "a.b" and ".hidden" stays unchanged.
                if (name.lastIndexOf(".") > 0) {
                    name = name.substring(0, name.lastIndexOf("."));
                }
                // Double quotes are escaped as \" so the name stays inside the quoted literals of
                // the query. Backslashes already in the name are not escaped.
                name = name.replaceAll("\"", "\\\\\"");

                // This is an exact name match against the five subtitle extensions. For example,
                // "Movie.mkv" is searched as "Movie.ass", "Movie.srt", "Movie.ssa", "Movie.vtt"
                // and "Movie.ttml".
                listFolderBatchRequest.getBody().put("query", "type=\"file\" and parent_file_id=\"" + driveItem.getFile_id() + "\" and (name =\"" + name + ".ass\" or name=\"" + name + ".srt\" or name = \"" + name + ".ssa\" or name = \"" + name + ".vtt\" or name = \"" + name + ".ttml\")");

                listFolderBatchRequest.getBody().put("limit", 100);
                listFolderBatchRequest.getBody().put("image_thumbnail_process", "image/resize,w_200/format,jpg");
                listFolderBatchRequest.getBody().put("video_thumbnail_process", "video/snapshot,t_0,f_jpg,ar_auto,w_200");
                listFolderBatchRequest.getBody().put("image_url_process", "image/resize,w_1280,q_80/format,jpg");


                listFolderBatchRequest.getBody().put("marker", "");



                listFolderBatchRequest.getBody().put("fields", "updated_at,thumbnail,url,punish_flag,size,category,drive_id,file_extension,file_id,name,parent_file_id,type");
                listFolderBatchRequest.getBody().put("order_by", "name ASC");
                // The folder id is used as the batch request id, so each response can be matched
                // back to the folder it searched.
                listFolderBatchRequest.setId(driveItem.getFile_id());

                listFolderBatchRequest.setMethod("POST");
                listFolderBatchRequest.setUrl("/file/search");

                requestList.add(listFolderBatchRequest);
            }

            Map<String, Object> body = new HashMap<String, Object>();
            body.put("resource", "file");
            body.put("requests", requestList);

            String jsonStr = ApiClient.doPostWithToken("https://api.aliyundrive.com/v2/batch?jsonmask=responses(id,status,body(next_marker,total_count,items(updated_at,thumbnail,url,punish_flag,size,category,drive_id,file_extension,file_id,name,parent_file_id,type)))", body, 1);
            JSONObject jsonObject = new JSONObject(jsonStr);

            JSONArray jsonArray = jsonObject.getJSONArray("responses");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Responses are read in order and the first one with at least one item is
                // returned. A response whose body has a null "items" ends the whole search with
                // null, even if later folders would have matched.
                for (int i = 0; i < jsonArray.length(); i ++) {
                    JSONObject response = jsonArray.getJSONObject(i);
                    JSONObject body2 = response.getJSONObject("body");
                    if (!body2.isNull("items")) {
                        JSONArray items = body2.getJSONArray("items");

                        if (items.length() > 0) {
                            JSONObject item = items.getJSONObject(0);
                            FileItem f = new FileItem();
                            f.setFile_id(item.getString("file_id"));
                            f.setDrive_id(item.getString("drive_id"));
                            f.setName(item.getString("name"));
                            f.setDownload_url(item.getString("url"));
                            return f;
                        }
                    } else {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }




}
