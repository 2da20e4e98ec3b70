package com.cytania.ldcard.extend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cytania.ldcard.R;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.net.AliUtils;
import com.cytania.ldcard.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Shows a document preview in a WebView by opening a bundled HTML page and handing it the token
 * and target URL as query parameters.
 */
public class DocPreviewActivity extends AppCompatActivity {
    LollipopFixedWebView webView;
    ImageView closeweb;
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_preview);
        Intent it = getIntent();
        webView = findViewById(R.id.webview);
        closeweb = findViewById(R.id.closeweb);
        closeweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            String url = it.getStringExtra("preview_url");
            String token = it.getStringExtra("access_token");
            // Both values are URL-encoded. A null preview_url throws here and the empty catch
            // leaves a blank page.
            webView.loadUrl("file:///android_asset/doc_preview.html" + "?access_token=" + URLEncoder.encode(token) + "&preview_url=" + URLEncoder.encode(url));
            WebSettings webSettings = webView.getSettings();
            // JavaScript is switched on after loadUrl is called; the page loads asynchronously, so
            // the setting is in place before its scripts run.
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
        } catch (Exception e) {

        }
    }

    /**
     * Asks the drive for the office preview of a document (AliUtils.getOfficeUrl) and opens it
     * here from activity.
     */
    public static void open(Activity activity, FileItem item) {
        AliUtils.getOfficeUrl(item.getDrive_id(), item.getFile_id(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.toast("获取预览地址失败！" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                try {
                    JsonObject answer = new Gson().fromJson(text, JsonObject.class);
                    if (!answer.has("preview_url")) {
                        ToastUtils.toast("获取预览地址失败！" + (answer.has("message") ? answer.get("message").getAsString() : text));
                        return;
                    }
                    Intent intent = new Intent(activity, DocPreviewActivity.class);
                    intent.putExtra("preview_url", answer.get("preview_url").getAsString());
                    intent.putExtra("access_token", answer.has("access_token") ? answer.get("access_token").getAsString() : "");
                    activity.runOnUiThread(() -> activity.startActivity(intent));
                } catch (RuntimeException e) {
                    ToastUtils.toast("获取预览地址失败！" + e.getLocalizedMessage());
                }
            }
        });
    }
}
