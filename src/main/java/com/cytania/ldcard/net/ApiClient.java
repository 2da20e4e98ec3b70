package com.cytania.ldcard.net;

import com.cytania.ldcard.App;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls of the app over one shared OkHttpClient. POST bodies are the params map as JSON.
 * The "token" calls send the signed-in user's access token as a Bearer header; the blocking calls
 * return the answer body, or "" when the request fails.
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * One client for the whole app; DownloadUtil queues its downloads on it too. A read or write
     * that stalls for 30 s fails the call with an IOException.
     */
    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * A JSON POST (the body's type gives the Content-Type); the access token and share token headers are added only when non-empty.
     */
    private static Request postRequest(String url, String accessToken, String shareToken, Map<String, ?> params) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(gson.toJson(params), JSON));
        if (StringUtils.isNotEmpty(accessToken)) {
            builder.header("Authorization", "Bearer " + accessToken);
        }
        if (StringUtils.isNotEmpty(shareToken)) {
            builder.header("x-share-token", shareToken);
        }
        return builder.build();
    }

    private static String nowAccessToken() {
        // This is null when checkAccessToken() is false, so postRequest then sends no
        // Authorization header.
        return App.checkAccessToken() ? App.nowUserRecord.getAccess_token() : null;
    }

    /**
     * Runs the request up to times times (at least once) until an answer is successful; the last
     * answer body is returned even when it is an error, and "" when none arrived.
     */
    private static String execute(Request request, int times) {
        // This stays "" only when every try ended in an IOException.
        String result = "";
        int i = 0;
        // A do/while loop, so a times value of 0 or below still tries once.
        do {
            try (Response response = client.newCall(request).execute()) {
                // The body is read before the status check so that the last error body can be
                // returned once the tries run out.
                result = response.body().string();
                if (response.isSuccessful()) {
                    return result;
                }
            } catch (IOException e) {
                // An IOException counts as one failed try and is not thrown to the caller.
                e.printStackTrace();
            }
            i++;
        } while (i < times);
        return result;
    }

    public static Call doAsyncPost(String url, Map<String, Object> params, Callback callback) {
        Call call = client.newCall(postRequest(url, nowAccessToken(), null, params));
        call.enqueue(callback);
        return call;
    }

    public static Call doAsyncPostWithToken(String url, String accessToken, String shareToken, Map<String, Object> params, Callback callback) {
        Call call = client.newCall(postRequest(url, accessToken, shareToken, params));
        call.enqueue(callback);
        return call;
    }

    public static String doPost(String url, Map<String, Object> params) {
        return execute(postRequest(url, nowAccessToken(), null, params), 1);
    }

    /**
     * Blocking POST with the signed-in user's token, tried up to times times.
     */
    public static String doPostWithToken(String url, Map<String, Object> params, int times) {
        return execute(postRequest(url, nowAccessToken(), null, params), times);
    }

    /**
     * Blocking POST with the given token, for calls made before a user is signed in.
     */
    public static String doPostWithToken(String url, String accessToken, Map<String, Object> params) {
        return execute(postRequest(url, accessToken, null, params), 1);
    }

    /**
     * JSON POST without any token (third-party servers).
     */
    public static Call postBody(String url, Map<String, ?> params, Callback callback) {
        Call call = client.newCall(postRequest(url, null, null, params));
        call.enqueue(callback);
        return call;
    }

    public static String getWithOutToken(String url) {
        return execute(new Request.Builder().url(url).get().build(), 1);
    }

    public static Call getWithOutTokenCallBack(String url, Callback callback) {
        Call call = client.newCall(new Request.Builder().url(url).get().build());
        call.enqueue(callback);
        return call;
    }

    /**
     * Plain GET; the servers called this way (lyrics sites) take no token.
     */
    public static String doGet(String url) {
        return getWithOutToken(url);
    }
}
