package com.cytania.ldcard.net;

import com.cytania.ldcard.App;
import com.cytania.ldcard.login.LoginActivity;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.pad.PadMainActivity;
import com.cytania.ldcard.record.FavoriteRecord;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.record.Records;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.ldcard.util.ToastUtils;
import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.ruoyi.common.utils.sm.SM2Util;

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

/**
 * Calls to the operator's relay (ApiHost) and the drive's user API used at login. The relay
 * answers the login calls SM2-encrypted with the app's public key; LoginActivity decrypts them.
 */
public class AliApiUtils {
    /**
     * The relay's base URL; every relay path below is relative to it.
     */
    public static String ApiHost = "https://relay.ldcard.cytania.com/";

    /**
     * Relay: POST oauth/qrcode {width, height} → SM2-encrypted {sid} (or {message}); the QR image
     * itself is GET oauth/qrcode/{sid}.
     */
    public static void getQrcode(int width, int height, Callback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("width", width);
        params.put("height", height);
        ApiClient.doAsyncPost(ApiHost + "oauth/qrcode", params, callback);
    }

    /**
     * Relay: GET oauth/qrcode/{sid}/status → plain {status, authCode}; status is WaitLogin,
     * ScanSuccess, LoginSuccess or QRCodeExpired. Blocking.
     */
    public static String checkQrcode(String sid) {
        return ApiClient.getWithOutToken(ApiHost + "oauth/qrcode/" + sid + "/status");
    }

    /**
     * Relay: POST oauth/token {grant_type: "authorization_code", code} → SM2-encrypted
     * {access_token, refresh_token}. Blocking.
     */
    public static String loginByCode(String authCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("grant_type", "authorization_code");
        params.put("code", authCode);
        // This call blocks, so call it off the main thread.
        return ApiClient.doPost(ApiHost + "oauth/token", params);
    }

    /**
     * Relay: POST oauth/token {grant_type: "refresh_token", user_id, refresh_token} →
     * SM2-encrypted {access_token, refresh_token} (or {message}).
     */
    public static void refreshToken(String userId, String refreshToken, Callback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("grant_type", "refresh_token");
        params.put("user_id", userId);
        params.put("refresh_token", refreshToken);
        ApiClient.doAsyncPost(ApiHost + "oauth/token", params, callback);
    }

    /**
     * Switches to a stored account as LoginActivity.checkToken signs in a remembered one: its
     * refresh token goes to the relay, the new tokens fetch the drive's user info, and the
     * refreshed record becomes the current user (App, and now_user_id for the next start); then
     * the phone/pad screen shows that user's drive. When the relay refuses, the current user stays
     * and, with toast, a message tells to scan again.
     */
    public static void changeUser(final UserRecord userRecord, final PadMainActivity padMainActivity, final boolean toast) {
        // Without a token and a user id no request is made, and nothing changes.
        if (userRecord == null || StringUtils.isEmpty(userRecord.getRefresh_token()) || StringUtils.isEmpty(userRecord.getUser_id())) {
            if (toast) {
                ToastUtils.toast("切换账号失败！请添加账号重新扫码登录");
            }
            return;
        }
        refreshToken(userRecord.getUser_id(), userRecord.getRefresh_token(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (toast) {
                    ToastUtils.toast("切换账号失败！" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is SM2 ciphertext for the app's key pair. A body that is not
                    // ciphertext throws, and the catch below handles it.
                    JSONObject loginData = new JSONObject(SM2Util.decrypt(LoginActivity.SM2_PRIVATE_KEY, response.body().string()));
                    // A message means the relay refused. The record and the current user are still
                    // untouched at this point.
                    if (!loginData.isNull("message")) {
                        if (toast) {
                            ToastUtils.toast("切换账号失败！" + loginData.getString("message") + "，请添加账号重新扫码登录");
                        }
                        return;
                    }
                    String accessToken = loginData.getString("access_token");
                    // This call blocks, which is acceptable here because the callback already runs
                    // on OkHttp's thread.
                    JSONObject userObj = new JSONObject(getUserDriverInfo(accessToken));
                    // The drive answers errors with a code. Its message is shown if there is one,
                    // otherwise the code.
                    if (!userObj.isNull("code")) {
                        if (toast) {
                            ToastUtils.toast("切换账号失败！" + userObj.optString("message", userObj.getString("code")));
                        }
                        return;
                    }
                    // The record changes only after both answers pass their checks, and save()
                    // runs only after every field is set.
                    userRecord.setAccess_token(accessToken);
                    userRecord.setRefresh_token(loginData.getString("refresh_token"));
                    // The resource drive is preferred. A null or empty resource_drive_id falls
                    // back to default_drive_id.
                    if (!userObj.isNull("resource_drive_id") && StringUtils.isNotEmpty(userObj.getString("resource_drive_id"))) {
                        userRecord.setDrive_id(userObj.getString("resource_drive_id"));
                    } else {
                        userRecord.setDrive_id(userObj.getString("default_drive_id"));
                    }
                    if (!userObj.isNull("backup_drive_id")) {
                        userRecord.setBackup_drive_id(userObj.getString("backup_drive_id"));
                    }
                    userRecord.setUser_name(userObj.getString("user_name"));
                    userRecord.setNick_name(userObj.getString("nick_name"));
                    userRecord.setAvatar(userObj.getString("avatar"));
                    // The user id is taken from the drive's answer, not kept from the stored
                    // record.
                    userRecord.setUser_id(userObj.getString("user_id"));
                    userRecord.setTime(new Date());
                    userRecord.save();
                    // The id is stored before the App fields are switched, so the next start opens
                    // this user.
                    SpUtils.putString(App.getContext(), "now_user_id", userRecord.getUser_id());
                    App.nowUserRecord = userRecord;
                    App.now_user_id = userRecord.getUser_id();
                    // A refresh has just happened, so the refresh clock restarts from now.
                    App.lastRefreshTime = System.currentTimeMillis();
                    // showUser touches views, so it is posted to the activity's handler instead of
                    // running on OkHttp's thread.
                    padMainActivity.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            padMainActivity.showUser();
                        }
                    });
                    if (toast) {
                        ToastUtils.toast("已切换到 " + (StringUtils.isNotEmpty(userRecord.getNick_name()) ? userRecord.getNick_name() : userRecord.getUser_name()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (toast) {
                        ToastUtils.toast("切换账号失败！" + e.getLocalizedMessage());
                    }
                }
            }
        });
    }

    /**
     * The drive's own user info for the given token: user_id, user_name, nick_name, avatar and
     * the drive ids, or a code such as AccessTokenInvalid. Blocking.
     */
    public static String getUserDriverInfo(String accessToken) {
        // The body is empty because the call needs only the token.
        return ApiClient.doPostWithToken("https://api.aliyundrive.com/v2/user/get", accessToken, new HashMap<String, Object>());
    }

    /**
     * The drive's membership info for the given token: identity ("svip" for a paid member) and
     * expire (epoch milliseconds).
     */
    public static void getUserVipInfo(String accessToken, Callback callback) {
        ApiClient.doAsyncPostWithToken("https://api.aliyundrive.com/business/v1.0/users/vip/info", accessToken, "", new HashMap<String, Object>(), callback);
    }

    /**
     * Starts the periodic token refresh, which AliUtils holds.
     */
    public static void startRefresh() {
        AliUtils.startRefreshToken();
    }

    /**
     * The play choices of a video or audio file, for DefinitionVo: "definitionMap" holds quality
     * name → URL in AliUtils' order (原画, the original file, first, then the drive's transcodes),
     * "sutitleMap" the drive's own subtitles of a video, language → URL (empty when there are
     * none). A map is null when its request failed. Blocking.
     */
    public static Map<String, Object> getPlayDefinitionMap(FileItem fileItem) {
        Map<String, Object> playMap = new HashMap<String, Object>();
        playMap.put("definitionMap", AliUtils.getPlayDefinitionMap(fileItem));
        // A LinkedHashMap keeps the subtitles in the drive's order.
        LinkedHashMap<String, String> subtitleMap = new LinkedHashMap<String, String>();
        // Only videos are asked for subtitles, so audio always gets an empty map.
        if ("video".equalsIgnoreCase(fileItem.getCategory())) {
            try {
                JSONObject data = new JSONObject(AliUtils.getVideoUrl(fileItem.getDrive_id(), fileItem.getFile_id()));
                if (!data.isNull("video_preview_play_info")) {
                    JSONObject info = data.getJSONObject("video_preview_play_info");
                    if (!info.isNull("live_transcoding_subtitle_task_list")) {
                        JSONArray subtitles = info.getJSONArray("live_transcoding_subtitle_task_list");
                        for (int i = 0; i < subtitles.length(); i++) {
                            JSONObject subtitle = subtitles.getJSONObject(i);
                            if (!subtitle.isNull("url")) {
                                // A missing language becomes "und". A repeated language keeps its
                                // first position but takes the later URL.
                                subtitleMap.put(subtitle.optString("language", "und"), subtitle.getString("url"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Readers must look up this exact key, "sutitleMap".
        playMap.put("sutitleMap", subtitleMap);
        return playMap;
    }

    /**
     * The drive's download URL of a file ({url, size, expiration}), which AliUtils asks for.
     */
    public static Call getDownloadUrl(String driveId, String fileId, Callback callback) {
        return AliUtils.getDownloadUrl(driveId, fileId, callback);
    }

    /**
     * One page of a folder's children of one type ("file" / "folder", "" for both), from marker
     * ("" or "first" for the first page), sorted by orderBy / orderDirection; image thumbnails at
     * thumbnailWidth. The drive's list call, which AliUtils makes; category is not a list filter
     * and is not sent.
     */
    public static Call listFile(String driveId, String parentFileId, String marker, String type, String category,
                                int limit, int thumbnailWidth, String orderBy, String orderDirection, Callback callback) {
        // A null or empty marker becomes "first". category is not passed on.
        return AliUtils.v3ListWithSort(driveId, parentFileId, limit, marker == null || marker.isEmpty() ? "first" : marker,
                type, thumbnailWidth, orderBy, orderDirection, callback);
    }

    /**
     * The files of type and category (e.g. "file", "others" for subtitles) directly in each of
     * the folders, at most limit per folder, in one batch search. Blocking; an empty list when
     * the request fails.
     */
    public static List<FileItem> listFoldersFiles(List<FileItem> folders, String type, String category, int limit) {
        List<FileItem> files = new ArrayList<FileItem>();
        // For a null or empty list, no request is made.
        if (folders == null || folders.isEmpty()) {
            return files;
        }
        try {
            List<BatchRequest> requests = new ArrayList<BatchRequest>();
            for (FileItem folder : folders) {
                BatchRequest request = new BatchRequest();
                request.setId(folder.getFile_id());
                request.setMethod("POST");
                request.setUrl("/file/search");
                request.getHeaders().put("Content-Type", "application/json");
                request.getBody().put("drive_id", folder.getDrive_id());
                // With type "file" and category "others", the query reads: parent_file_id="<id>"
                // and type="file" and category="others".
                StringBuilder query = new StringBuilder("parent_file_id=\"" + folder.getFile_id() + "\"");
                if (StringUtils.isNotEmpty(type)) {
                    query.append(" and type=\"").append(type).append("\"");
                }
                if (StringUtils.isNotEmpty(category)) {
                    query.append(" and category=\"").append(category).append("\"");
                }
                request.getBody().put("query", query.toString());
                // The limit applies per folder. For example, three folders with a limit of 50 can
                // return up to 150 files.
                request.getBody().put("limit", limit);
                request.getBody().put("order_by", "name ASC");
                requests.add(request);
            }
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("resource", "file");
            body.put("requests", requests);
            // All folders go in one request. If it throws, the files collected so far are
            // returned.
            JSONObject answer = new JSONObject(ApiClient.doPostWithToken("https://api.aliyundrive.com/v2/batch", body, 1));
            JSONArray responses = answer.getJSONArray("responses");
            for (int i = 0; i < responses.length(); i++) {
                JSONObject response = responses.getJSONObject(i);
                // A sub-answer without body or items is skipped, and the other folders still
                // count.
                if (response.isNull("body") || response.getJSONObject("body").isNull("items")) {
                    continue;
                }
                JSONArray items = response.getJSONObject("body").getJSONArray("items");
                for (int x = 0; x < items.length(); x++) {
                    JSONObject item = items.getJSONObject(x);
                    FileItem file = new FileItem();
                    file.setFile_id(item.getString("file_id"));
                    file.setDrive_id(item.getString("drive_id"));
                    file.setName(item.getString("name"));
                    // An item without a type is taken as a file.
                    file.setType(item.optString("type", "file"));
                    file.setParent_file_id(item.optString("parent_file_id"));
                    // Both parent fields start equal here; only navigation rewrites
                    // parent_file_id.
                    file.setReal_parent_file_id(item.optString("parent_file_id"));
                    file.setCategory(item.optString("category"));
                    file.setFile_ext(item.optString("file_extension"));
                    if (!item.isNull("url")) {
                        file.setDownload_url(item.getString("url"));
                    }
                    files.add(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * Syncs the signed-in user's play history with the relay, which keeps each user's lists: type
     * 1 (remote_history) brings the relay's list down (POST record/list → {items}), any other type
     * sends the local list up (POST record/save {items}). Each side keeps, per file, the newer of
     * the two records (update_time). Blocking; the result is told with a toast.
     */
    public static void syncRecordList(int type) {
        // Without a valid token, nothing is sent and no toast is shown.
        if (!App.checkAccessToken()) {
            return;
        }
        try {
            if (type == 1) {
                JSONObject answer = new JSONObject(ApiClient.doPostWithToken(ApiHost + "record/list", new HashMap<String, Object>(), 1));
                int saved = saveNewer(HistoryRecord.class, answer.getJSONArray("items"));
                // need_refresh records which list changed locally.
                SpUtils.putString(App.getContext(), "need_refresh", "history");
                ToastUtils.toast("已同步云端播放记录到本地：" + saved + " 条");
            } else {
                Map<String, Object> params = new HashMap<String, Object>();
                // Only the current user's rows are sent.
                params.put("items", HistoryRecord.find(HistoryRecord.class, "USERID = ?", App.now_user_id));
                JSONObject answer = new JSONObject(ApiClient.doPostWithToken(ApiHost + "record/save", params, 1));
                // This count comes from the relay's answer, not from the size of the local list.
                ToastUtils.toast("已同步本地播放记录到云端：" + answer.getInt("count") + " 条");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast("同步播放记录失败！");
        }
    }

    /**
     * Syncs the signed-in user's favourites with the relay as syncRecordList syncs the history
     * (remote_favorite; POST favorite/list {marker} → {items, next_marker}, POST favorite/save
     * {items}). Down, the relay's list comes page by page from marker ("first" for the first
     * page); up, the local list goes in one request.
     */
    public static void syncFavoriteList(int type, String marker) {
        if (!App.checkAccessToken()) {
            return;
        }
        try {
            if (type == 1) {
                Map<String, Object> params = new HashMap<String, Object>();
                // The marker is passed on as given; "first" asks for the first page.
                params.put("marker", marker);
                JSONObject answer = new JSONObject(ApiClient.doPostWithToken(ApiHost + "favorite/list", params, 1));
                saveNewer(FavoriteRecord.class, answer.getJSONArray("items"));
                if (StringUtils.isNotEmpty(answer.optString("next_marker"))) {
                    // Each page is saved before the next is requested. A failure on a later page
                    // keeps the earlier pages, and the success toast comes only after the last
                    // page.
                    syncFavoriteList(type, answer.getString("next_marker"));
                    return;
                }
                SpUtils.putString(App.getContext(), "need_refresh", "favorite");
                ToastUtils.toast("已同步云端收藏夹到本地");
            } else {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("items", FavoriteRecord.find(FavoriteRecord.class, "USERID = ?", App.now_user_id));
                JSONObject answer = new JSONObject(ApiClient.doPostWithToken(ApiHost + "favorite/save", params, 1));
                ToastUtils.toast("已同步本地收藏夹到云端：" + answer.getInt("count") + " 条");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast("同步收藏夹失败！");
        }
    }

    /**
     * Saves each relay record as the current user's row of its file, unless the local row of that
     * file is as new or newer; returns how many were saved.
     */
    private static <T extends SugarRecord> int saveNewer(Class<T> type, JSONArray items) throws Exception {
        Gson gson = new Gson();
        int saved = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // The relay's id is dropped so that Gson does not put it into the record's id and
            // overwrite an unrelated local row.
            item.remove("id");
            // Rows are given to the current user so the lookup below and later queries find them.
            item.put("user_id", App.now_user_id);
            T record = gson.fromJson(item.toString(), type);
            // An item without file_id throws, which ends the whole sync with the failure toast.
            // Items saved before it stay saved.
            T local = Records.userRow(type, item.getString("file_id"));
            if (local != null) {
                // The local row is read as JSON because its type is generic, and a missing
                // update_time counts as 0. For example, local 1000 and relay 1000 keeps the local
                // row, while relay 1001 replaces it.
                if (new JSONObject(gson.toJson(local)).optLong("update_time") >= item.optLong("update_time")) {
                    continue;
                }
                // The local id is reused so that save() updates the row instead of adding a second
                // row for the same file.
                record.setId(local.getId());
            }
            record.save();
            saved++;
        }
        return saved;
    }
}
