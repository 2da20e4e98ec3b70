package com.cytania.ldcard.net;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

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
     * The drive's own user info for the given token: user_id, user_name, nick_name, avatar and
     * the drive ids, or a code such as AccessTokenInvalid. Blocking.
     */
    public static String getUserDriverInfo(String accessToken) {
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
}
