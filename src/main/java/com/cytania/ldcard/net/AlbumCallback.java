package com.cytania.ldcard.net;

import com.cytania.ldcard.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the answer of AliUtils.getAlbumsInfo: the album drive's id is handed on on OkHttp's
 * thread; a failure is told in a toast.
 */
public abstract class AlbumCallback implements Callback {

    /**
     * This runs on OkHttp's thread, so any view work must be posted to the main thread.
     */
    protected abstract void onAlbumDrive(String driveId);

    @Override
    public void onFailure(Call call, IOException e) {
        ToastUtils.toast("获取相册失败！" + e.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads and closes the body, so the body can be read only once.
        String text = response.body().string();
        String driveId;
        try {
            // Non-JSON text, or a missing data or driveId, throws a RuntimeException here. The raw
            // text is then shown instead.
            driveId = new Gson().fromJson(text, JsonObject.class).getAsJsonObject("data").get("driveId").getAsString();
        } catch (RuntimeException e) {
            ToastUtils.toast("获取相册失败！" + text);
            return;
        }
        onAlbumDrive(driveId);
    }
}
