package com.cytania.ldcard;

import com.cytania.ldcard.login.LoginActivity;
import com.cytania.ldcard.net.AliApiUtils;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.util.SpUtils;
import com.ruoyi.common.utils.sm.SM2Util;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test helper for screens that need a signed-in user: login(...) signs a user in through the
 * network stand-in without the login screen, over HTTP as the app and the phone would (a code from
 * the relay, its image fetched so the phone sees it, scan and confirm on the phone, login by code,
 * the user's drive info), then saves the UserRecord and sets App.nowUserRecord, App.now_user_id
 * and the stored now_user_id as LoginActivity.doLogin does. phone(...) sends one request of the
 * phone, resetApp() the App statics. Tests reach the stand-in only through HTTP (it runs outside Robolectric's class loader).
 */
public final class StandInLogin {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private StandInLogin() {
    }

    /**
     * The App statics of a fresh start: the test JVM keeps them from one test to the next (App.onCreate
     * sets now_user_id only from a stored id).
     */
    public static void resetApp() {
        App.DecviceType = 1;
        App.offlineModel = false;
        App.nowUserRecord = null;
        App.now_user_id = null;
    }

    /** Signs userName in (identity "svip" or "member", vipDays of membership, 0 to keep it). */
    public static UserRecord login(String userName, String identity, int vipDays) throws Exception {
        String sid = new JSONObject(decrypt(call(AliApiUtils.ApiHost + "oauth/qrcode", "{\"width\":220,\"height\":220}", null))).getString("sid");
        call(AliApiUtils.ApiHost + "oauth/qrcode/" + sid, null, null);
        phone("scan", "{}");
        JSONObject confirm = new JSONObject().put("user_name", userName).put("identity", identity);
        phone("confirm", (vipDays > 0 ? confirm.put("vip_days", vipDays) : confirm).toString());
        String authCode = new JSONObject(call(AliApiUtils.ApiHost + "oauth/qrcode/" + sid + "/status", null, null)).getString("authCode");
        JSONObject tokens = new JSONObject(decrypt(call(AliApiUtils.ApiHost + "oauth/token",
                new JSONObject().put("grant_type", "authorization_code").put("code", authCode).toString(), null)));
        JSONObject user = new JSONObject(call("https://api.aliyundrive.com/v2/user/get", "{}", tokens.getString("access_token")));

        UserRecord record = new UserRecord();
        record.setAccess_token(tokens.getString("access_token"));
        record.setRefresh_token(tokens.getString("refresh_token"));
        record.setDrive_id(user.getString("resource_drive_id"));
        record.setBackup_drive_id(user.getString("backup_drive_id"));
        record.setUser_name(user.getString("user_name"));
        record.setNick_name(user.getString("nick_name"));
        record.setAvatar(user.getString("avatar"));
        record.setUser_id(user.getString("user_id"));
        record.setTime(new Date());
        record.save();
        SpUtils.putString(App.getContext(), "now_user_id", record.getUser_id());
        App.nowUserRecord = record;
        App.lastRefreshTime = System.currentTimeMillis();
        App.now_user_id = record.getUser_id();
        return record;
    }

    /** The phone's request to the relay stand-in (scan, confirm, signout): its answer, or null for an error status. */
    public static String phone(String action, String json) throws IOException {
        Request request = new Request.Builder().url(AliApiUtils.ApiHost + "phone/" + action).post(RequestBody.create(json, JSON)).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        }
    }

    /** The user's album drive, as the drive's albums_info answers it. */
    public static String albumDrive(UserRecord user) throws Exception {
        return new JSONObject(call("https://api.aliyundrive.com/adrive/v1/user/albums_info", "{}", user.getAccess_token()))
                .getJSONObject("data").getString("driveId");
    }

    /** A GET (json null) or JSON POST with an optional bearer token; the answer body whatever its status. */
    public static String call(String url, String json, String accessToken) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (json != null) {
            request.post(RequestBody.create(json, JSON));
        }
        if (accessToken != null) {
            request.header("Authorization", "Bearer " + accessToken);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** Decrypts a relay answer with LoginActivity's own key. */
    public static String decrypt(String cipher) throws Exception {
        Field key = LoginActivity.class.getDeclaredField("SM2_PRIVATE_KEY");
        key.setAccessible(true);
        return SM2Util.decrypt((String) key.get(null), cipher);
    }
}
