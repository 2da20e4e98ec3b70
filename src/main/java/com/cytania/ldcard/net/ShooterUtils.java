package com.cytania.ldcard.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.record.SubtitleVo;
import com.cytania.ldcard.util.ToastUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ShooterUtils {
    /**
     * Static and process-wide, starting true. Only syncRemoteShooterToken changes it. When false,
     * both lookups scrape the HTML site even if a token is stored.
     */
    public static boolean useToken = true;

    /**
     * Returns an empty list, never null, on any failure, and a partial list if the failure comes
     * midway.
     */
    public static List<SubtitleVo> searchShooter(String msg, int page) {
        List<SubtitleVo> subList = new ArrayList<>();
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            String token = sp.getString("shooter_token", "").trim();
            // The API is used only if a token is stored and the flag allows it. Otherwise search
            // results are scraped from the site.
            if (StringUtils.isNotEmpty(token) && useToken) {
                try {
                    // pos is the zero-based offset of the page's first result, with cnt=15 per
                    // page. For example, page 1 gives pos 0 and page 3 gives pos 30. A page below
                    // 1 gives a negative offset.
                    String ret = ApiClient.getWithOutToken("https://api.assrt.net/v1/sub/search?token=" + token + "&q=" + URLEncoder.encode(msg, "UTF-8") + "&no_muxer=1&cnt=15&pos=" + ((page - 1) * 15) + "&filelist=1");
                    // Results are kept only if their name contains at least one space-separated
                    // word of the query. Two spaces in a row yield an empty word, and every name
                    // contains the empty string, so that case keeps every result.
                    String[] splits = msg.split(" ");
                    JSONArray subs = new JSONObject(ret)
                            .getJSONObject("sub")
                            .getJSONArray("subs");
                    for (int i = 0, size = subs.length(); i < size; i++) {
                        JSONObject sub = subs.getJSONObject(i);
                        String native_name = sub.getString("native_name");
                        String filename = sub.getString("filename");
                        long id = sub.getLong("id");
                        if (StringUtils.isEmpty(native_name)) {
                            native_name = filename;
                        }
                        boolean contains = false;
                        for (String split : splits) {
                            if (native_name.contains(split)) {
                                contains = true;
                                break;
                            }
                        }
                        if (contains) {
                            SubtitleVo vo = new SubtitleVo();
                            vo.setSubtitle(native_name);
                            vo.setDrive_id("");
                            vo.setFile_id(id + "");
                            vo.setType("shooter");
                            vo.setName("射手：" + native_name);
                            subList.add(vo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Document doc = Jsoup.connect("http://assrt.net/sub/?searchword=" + URLEncoder.encode(msg, "UTF-8") + "&sort=rank&no_redir=1&page=" + page).get();
                Elements aElements = doc.select("a.introtitle");
                for (Element element : aElements) {
                    SubtitleVo vo = new SubtitleVo();
                    String title = element.attr("title");
                    String href = element.attr("href");
                    vo.setSubtitle(title);
                    vo.setDrive_id("");
                    vo.setFile_id(href);
                    vo.setType("shooter");
                    vo.setName("射手：" + title);
                    vo.setUrl("http://assrt.net" + href);
                    subList.add(vo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subList;
    }

    public static List<SubtitleVo> getShooterDetail(SubtitleVo subtitleVo) {
        List<SubtitleVo> subList = new ArrayList<>();
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            String token = sp.getString("shooter_token", "").trim();
            if (StringUtils.isNotEmpty(token) && useToken) {
                String ret = ApiClient.getWithOutToken("https://api.assrt.net/v1/sub/detail?token=" + token + "&id=" + subtitleVo.getFile_id());
                JSONArray subs = new JSONObject(ret)
                        .getJSONObject("sub")
                        .getJSONArray("subs");
                for (int i = 0, size = subs.length(); i < size; i++) {
                    JSONObject tmp = subs.getJSONObject(i);
                    String filename = tmp.getString("filename");
                    // The extension check is case-sensitive and matches anywhere in the name. An
                    // archive becomes one entry per filelist member, with member names
                    // lower-cased.
                    if (filename.contains(".zip") || filename.contains(".rar") || filename.contains(".7z")) {
                        JSONArray fls = tmp.getJSONArray("filelist");
                        for (int j = 0, fsize = fls.length(); j < fsize; j++) {
                            JSONObject fl = fls.getJSONObject(j);
                            String name = fl.getString("f").toLowerCase();
                            String url = fl.getString("url");
                            SubtitleVo subVo = new SubtitleVo();
                            subVo.setSubtitle(name);
                            subVo.setDrive_id("");
                            subVo.setFile_id(subtitleVo.getFile_id());
                            subVo.setType("shooter");
                            subVo.setName(name);
                            subVo.setUrl(url);
                            subList.add(subVo);
                        }
                    } else if (!tmp.isNull("url")) {
                        String url = tmp.getString("url");
                        if (StringUtils.isNotEmpty(url)) {
                            SubtitleVo subVo = new SubtitleVo();
                            subVo.setSubtitle(filename);
                            subVo.setDrive_id("");
                            subVo.setFile_id(subtitleVo.getFile_id());
                            subVo.setType("shooter");
                            subVo.setName(filename);
                            subVo.setUrl(url);
                            subList.add(subVo);
                        }
                    }
                }
            } else {
                Document doc = Jsoup.connect(subtitleVo.getUrl()).get();
                Elements divs = doc.select("#detail-filelist div.waves-effect");
                for (Element element : divs) {
                    try {
                        // onclick carries quoted, comma-separated arguments
                        String onclick = element.attr("onclick");
                        // The arguments are taken between the first (" and the first "). At least
                        // three values are needed, because params[0] and params[1] go into the URL
                        // and params[2] is the name. Any element that does not parse is dropped by
                        // the empty catch below.
                        String callParams = onclick.substring(onclick.indexOf("(\"") + 2, onclick.indexOf("\")"));
                        String[] params = callParams.split("\",\"");
                        SubtitleVo vo = new SubtitleVo();
                        String subtitle = params[2];
                        vo.setSubtitle(subtitle);
                        vo.setDrive_id("");
                        vo.setFile_id(params[0]);
                        vo.setType("shooter");
                        vo.setName("射手：" + subtitle);
                        // URLEncoder turns spaces into "+", which only means a space in query
                        // strings, so the path segment uses %20 instead. For example, "a b.srt"
                        // becomes "a%20b.srt".
                        String downloadName = URLEncoder.encode(params[2], "utf-8").replaceAll("\\+", "%20");
                        vo.setUrl("http://assrt.net/download/" + params[0] + "/-/" + params[1] + "/" + downloadName);
                        subList.add(vo);
                    } catch (Exception e) {
                    }
                }
                // No file list means a page with a single download button. The title comes from
                // movietitle1 if present, otherwise from the name of the entry passed in.
                if (divs.isEmpty()) {
                    Element movietitle1Element = doc.getElementById("movietitle1");
                    Element btnDownloadElement = doc.getElementById("btn_download");
                    if (btnDownloadElement != null) {
                        SubtitleVo vo = new SubtitleVo();
                        String subtitle = subtitleVo.getName();
                        if (movietitle1Element != null) {
                            subtitle = movietitle1Element.text();
                        }
                        vo.setSubtitle(subtitle);
                        vo.setDrive_id("");
                        vo.setFile_id("");
                        vo.setType("shooter");
                        vo.setName("射手：" + subtitle);
                        // Only the file name after the path's last slash is encoded.
                        String btnDownload = btnDownloadElement.attr("href");
                        // For an href like "/download/12/x y.srt", the kept prefix is
                        // "/download/12/" and the encoded tail is "x%20y.srt".
                        String downloadName = URLEncoder.encode(btnDownload.substring(btnDownload.lastIndexOf("/") + 1), "utf-8").replaceAll("\\+", "%20");
                        vo.setUrl("http://assrt.net" + btnDownload.substring(0, btnDownload.lastIndexOf("/") + 1) + downloadName);
                        subList.add(vo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subList;
    }

    /**
     * Fire-and-forget. Without a logged-in user id nothing is sent. A network failure or a
     * malformed reply leaves both the flag and the stored token unchanged.
     */
    public static void syncRemoteShooterToken() {
        try {
            if (App.nowUserRecord == null || StringUtils.isEmpty(App.nowUserRecord.getUser_id())) {
                return;
            }
            ApiClient.getWithOutTokenCallBack("http://203.0.113.10:8080/api/woniu/getShooterToken?userId=" + App.nowUserRecord.getUser_id(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String ret = response.body().string();
                        if (StringUtils.isEmpty(ret)) {
                            return;
                        }
                        JSONObject jo = new JSONObject(ret);
                        if (!jo.isNull("useToken")) {
                            useToken = jo.getBoolean("useToken");
                        }
                        if (!jo.isNull("shooterToken")) {
                            String remoteToken = jo.getString("shooterToken");
                            // A blank remote token does not clear the local one.
                            if (!StringUtils.isEmpty(remoteToken)) {
                                SharedPreferences writeSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
                                SharedPreferences.Editor editor = writeSharedPreferences.edit();
                                // Stored trimmed, matching the trim applied wherever the token is
                                // read.
                                editor.putString("shooter_token", remoteToken.trim());
                                editor.commit();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The token sent is trimmed. A blank token or a missing user id sends nothing, and failures
     * give no feedback.
     */
    public static void updateRemoteShooterToken(String shooterToken) {
        try {
            if (App.nowUserRecord == null || StringUtils.isEmpty(App.nowUserRecord.getUser_id())) {
                return;
            }
            if (StringUtils.isEmpty(shooterToken)) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("userId", App.nowUserRecord.getUser_id());
            map.put("shooterToken", shooterToken.trim());
            ApiClient.postBody("http://203.0.113.10:8080/api/woniu/updateShooterToken", map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only the status code is read afterwards, so the body can be closed first.
                    response.close();
                    if (response.isSuccessful()) {
                        ToastUtils.toast("成功同步射手Token到云端，其他设备重启后将自动同步到最新Token", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a stored token the user sees a hint and the callback is never invoked. An encoding
     * failure also leaves it uninvoked. Unlike searchShooter, this query carries no no_muxer
     * parameter.
     */
    public static void matchShooterSubtitle(Context context, int page, String keyword, Callback callback) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String token = sp.getString("shooter_token", "").trim();
        if (StringUtils.isEmpty(token)) {
            ToastUtils.toast("请到 https://secure.assrt.net/user/logon.xml 注册用户后即可在用户面板中查看自己的API密钥(Token)，在蜗牛云盘APP的设置页设置Token后才能进行射手字幕匹配", Toast.LENGTH_SHORT, Gravity.BOTTOM, 0, 0);
            return;
        }
        // Always true here, since the empty case returned above.
        if (StringUtils.isNotEmpty(token)) {
            try {
                ApiClient.getWithOutTokenCallBack("https://api.assrt.net/v1/sub/search?token=" + token + "&q=" + URLEncoder.encode(keyword, "UTF-8") + "&cnt=15&pos=" + ((page - 1) * 15) + "&filelist=1", callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
