package com.cytania.lrc;

import android.animation.ValueAnimator;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytania.ldcard.net.ApiClient;
import com.cytania.ldcard.net.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcUtil {
    /**
     * 酷狗音乐 搜索接口
     */
    public static final String KUGOU_MUSIC_INFO = "http://mobilecdn.kugou.com/api/v3/search/song?format=json&page=1&pagesize=20&showtype=1&keyword=";

    /**
     * 酷狗音乐 歌词搜索接口
     */
    public static final String KUGOU_SEARCH_LRC = "http://krcs.kugou.com/search?ver=1&man=yes&client=mobi&keyword=&duration=&album_audio_id=&hash=";

    /**
     * 酷狗音乐 下载歌词
     */
    public static final String KUGOU_GET_LRC = "http://lyrics.kugou.com/download?ver=1&client=pc&fmt=lrc&charset=utf8";

    /**
     * 网易歌词获取 搜索接口
     */
    public static final String URL_GET_MUSIC_ID = "http://s.music.163.com/search/get/?src=lofter&type=1&filterDj=true&s=";

    /**
     * 网易歌词获取 歌词下载接口
     */
    public static final String URl_GET_MUSIC_LRC = "http://music.163.com/api/song/media?id=";

    /**
     * 匹配歌词的每一行，分别获取 时间标签块 和 歌词文本。
     * <p>
     * 比如：
     * "[01:02.40][00:41.10]两年后的今天我一定会回复你没有了伞 但是却还有一些勇敢 跌了一身的灰 还赔上了心门"
     * <p>
     * Group1 时间标签块：
     * <p>
     * [01:02.40][00:41.10]
     * <p>
     * Group3 歌词文本：
     * <p>
     * 两年后的今天我一定会回复你没有了伞 但是却还有一些勇敢 跌了一身的灰 还赔上了心门
     */
    private static final Pattern PATTERN_LINE = Pattern.compile("((\\[\\d\\d:\\d\\d\\.\\d{2,3}\\])+)(.+)");

    /**
     * 匹配时间标签块 时间标签，分别获取 分钟、秒、毫秒。
     * <p>
     * 比如：
     * "[01:02.40][00:41.10]两年后的今天我一定会回复你没有了伞 但是却还有一些勇敢 跌了一身的灰 还赔上了心门"
     * <p>
     * 正则可以从中提取出：
     * <p>
     * 01:02.40 分钟: 01 秒: 02 毫秒: 40
     * <p>
     * 00:41.10 分钟: 00 秒: 41 毫秒: 10
     */
    private static final Pattern PATTERN_TIME = Pattern.compile("\\[(\\d\\d):(\\d\\d)\\.(\\d{2,3})\\]");

    /**
     * 从酷狗获取歌词
     */
    public static String getMusicLrcByKugou(String name) {
        name = StringUtils.getBaseName(name);
        try {
            String doResult = ApiClient.doGet(KUGOU_MUSIC_INFO + URLEncoder.encode(name, "UTF-8"));
            String hash = "";
            String firstHash = "";
            if (StringUtils.isNotEmpty(doResult)) {
                JSONObject resultObject = JSON.parseObject(doResult);
                JSONArray dataArray = resultObject.getJSONObject("data").getJSONArray("info");
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject tempObject = (JSONObject) dataArray.get(i);
                    String tempName = tempObject.getString("songname");
                    String tempArtistName = tempObject.getString("singername");
                    // The first result's hash is kept as a fallback for when no result matches
                    // both the singer and the song name.
                    if (i == 0) {
                        firstHash = tempObject.getString("hash");
                    }
                    // A match needs the singer and the song name both to appear in the base name.
                    // An empty singer never matches.
                    boolean found = (StringUtils.isNotEmpty(tempArtistName) && name.contains(tempArtistName))
                            && name.contains(tempName);

                    if (found) {
                        hash = tempObject.getString("hash");
                        break;
                    }
                }
            }
            if (StringUtils.isEmpty(hash)) {
                hash = firstHash;
            }
            String lrcId = "";
            String lrcKey = "";
            if (StringUtils.isNotEmpty(hash)) {
                String url = KUGOU_SEARCH_LRC + hash;
                doResult = ApiClient.doGet(url);
                if (StringUtils.isNotEmpty(doResult)) {
                    JSONObject resultObject = JSON.parseObject(doResult);
                    JSONArray dataArray = resultObject.getJSONArray("candidates");
                    // This stops at the first candidate with both an id and an accesskey.
                    // Otherwise the values from the last candidate remain, and the check below
                    // rejects them unless both are non-empty.
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject tempObject = (JSONObject) dataArray.get(i);
                        lrcId = tempObject.getString("id");
                        lrcKey = tempObject.getString("accesskey");
                        if (StringUtils.isNotEmpty(lrcId) && StringUtils.isNotEmpty(lrcKey)) {
                            break;
                        }
                    }
                }
            }
            String doResultLyr = "";
            if (StringUtils.isNotEmpty(lrcId) && StringUtils.isNotEmpty(lrcKey)) {
                String url = KUGOU_GET_LRC + "&id=" + lrcId + "&accesskey=" + lrcKey;
                doResult = ApiClient.doGet(url);
                if (StringUtils.isNotEmpty(doResult)) {
                    JSONObject resultObject = JSON.parseObject(doResult);
                    doResultLyr = resultObject.getString("content");
                }
            }
            if (StringUtils.isNotEmpty(doResultLyr)) {
                // The content field is Base64. The decoded bytes are turned into a String with the
                // platform default charset.
                return new String(Base64.decode(doResultLyr, Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This never returns null. When nothing matches, songId is left unset. On a match, the song
     * name is the query text, not the result's name.
     */
    public static Mp3Info getMp3Info(String name) {
        Mp3Info info = new Mp3Info();
        try {
            String doResult = ApiClient.doGet(URL_GET_MUSIC_ID + URLEncoder.encode(name, "UTF-8"));
            if (StringUtils.isNotEmpty(doResult)) {
                JSONObject resultObject = JSON.parseObject(doResult);
                JSONObject result = resultObject.getJSONObject("result");
                JSONArray dataArray = result.getJSONArray("songs");
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject tempObject = (JSONObject) dataArray.get(i);
                    String tempName = tempObject.getString("name");
                    JSONArray artists = tempObject.getJSONArray("artists");
                    String author = "";
                    if (!artists.isEmpty()) {
                        author = ((JSONObject) artists.get(0)).getString("name");
                    }
                    boolean found = (StringUtils.isNotEmpty(author) && name.contains(author))
                            && name.contains(tempName);
                    if (found) {
                        info.setSongId(tempObject.getString("id"));
                        info.setSongName(name);
                        info.setArtist(author);
                        return info;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String getMusicLrc(String name) {
        try {
            // This gets the raw name because getMusicLrcByKugou strips it to the base name itself.
            // The fallback strips it here before searching.
            String lrc = getMusicLrcByKugou(name);
            if (StringUtils.isNotEmpty(lrc)) {
                return lrc;
            }
            name = StringUtils.getBaseName(name);
            Mp3Info mp3Info = getMp3Info(name);
            if (mp3Info != null && StringUtils.isNotEmpty(mp3Info.getSongId())) {
                String url = URl_GET_MUSIC_LRC + mp3Info.getSongId();
                String doResult = ApiClient.doGet(url);
                // A null or empty response makes the parse fail, and the catch turns that into
                // null.
                JSONObject resultObject = JSON.parseObject(doResult);
                String lyric = resultObject.getString("lyric");
                if (StringUtils.isNotEmpty(lyric)) {
                    return lyric;
                }
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * 两个歌词，一个是中文，一个是英文，
     * 用中文这个歌词为基准，查找和他相同的时间，然后赋值第二个歌词
     */
    static List<LrcEntry> parseLrc(File[] lrcs) {
        // Exactly two elements are required, and the first file is the baseline. A null or missing
        // second file only leaves every second text unset.
        if (lrcs == null || lrcs.length != 2 || lrcs[0] == null) {
            return null;
        }
        File lrcCn = lrcs[0];
        File lrcEn = lrcs[1];

        List<LrcEntry> entryList = parseLrc(lrcCn);
        List<LrcEntry> secondEntryList = parseLrc(lrcEn);

        if (entryList != null && secondEntryList != null) {
            for (LrcEntry lrcEntry : entryList) {
                for (LrcEntry entryTemp : secondEntryList) {
                    // Times must match exactly. If several second-language entries share a time,
                    // the last one wins. First-language entries with no match get no second text.
                    if (lrcEntry.getTime() == entryTemp.getTime()) {
                        lrcEntry.setSecondText(entryTemp.getText());
                    }
                }
            }
        }
        return entryList;
    }

    /**
     * 解析歌词。
     *
     * @param lrcFile 歌词文件。
     * @return 歌词数据。
     */
    private static List<LrcEntry> parseLrc(File lrcFile) {
        // A missing file returns null. A read error returns the entries parsed so far, sorted,
        // rather than null.
        if (lrcFile == null || !lrcFile.exists()) {
            return null;
        }

        List<LrcEntry> entryList = new ArrayList<>();

        try {
            //支持中文
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(lrcFile), "utf-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                List<LrcEntry> list = parseLine(line);
                if (list != null && !list.isEmpty()) {
                    entryList.addAll(list);
                }
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sorting is needed because lines with several tags add entries out of time order. The
        // sort uses LrcEntry's natural ordering.
        Collections.sort(entryList);

        return entryList;
    }

    /**
     * 两个歌词，一个是中文，一个是英文，
     * 用中文这个歌词为基准，查找和他相同的时间，然后赋值第二个歌词
     */
    static List<LrcEntry> parseLrc(String[] lrcs) {
        if (lrcs == null || lrcs.length != 2 || StringUtils.isEmpty(lrcs[0])) {
            return null;
        }
        String lrcCn = lrcs[0];
        String lrcEn = lrcs[1];

        List<LrcEntry> entryList = parseLrc(lrcCn);
        List<LrcEntry> secondEntryList = parseLrc(lrcEn);

        if (entryList != null && secondEntryList != null) {
            for (LrcEntry lrcEntry : entryList) {
                for (LrcEntry entryTemp : secondEntryList) {
                    if (lrcEntry.getTime() == entryTemp.getTime()) {
                        lrcEntry.setSecondText(entryTemp.getText());
                    }
                }
            }
        }
        return entryList;
    }

    private static List<LrcEntry> parseLrc(String lrcFile) {
        if (StringUtils.isEmpty(lrcFile)) {
            return null;
        }
        // trim() does not remove U+FEFF, so a leading byte-order mark would stop the first line
        // from matching the anchored pattern.
        if (lrcFile.startsWith("\uFEFF")) {
            lrcFile = lrcFile.replace("\uFEFF", "");
        }
        List<LrcEntry> entryList = new ArrayList<>();

        // Lines ending in "\r\n" keep the '\r' here. parseLine's trim removes it.
        String[] lines = lrcFile.split("\\n");

        for (String line : lines) {
            List<LrcEntry> list = parseLine(line);
            if (list != null && !list.isEmpty()) {
                entryList.addAll(list);
            }
        }
        Collections.sort(entryList);

        return entryList;
    }

    /**
     * 解析一行，比如：[01:02.40][00:41.10]两年后的今天我一定会回复你没有了伞 但是却还有一些勇敢 跌了一身的灰 还赔上了心门
     * 每个时间作为开始时间生成一个LrcEntry对象，比如生成：
     * [0:41.10, 两年后的今天我一定会回复你没有了伞 但是却还有一些勇敢 跌了一身的灰 还赔上了心门]
     * [1:02.40, 两年后的今天我一定会回复你没有了伞 但是却还有一些勇敢 跌了一身的灰 还赔上了心门]
     */
    private static List<LrcEntry> parseLine(String line) {
        if (StringUtils.isEmpty(line)) {
            return null;
        }
        line = line.trim();

        Matcher lineMatcher = PATTERN_LINE.matcher(line);
        // Lines without a numeric time tag are dropped, such as "[ar:...]" headers. Tag-only lines
        // are also dropped, because the text group needs at least one character.
        if (!lineMatcher.matches()) {
            return null;
        }

        String times = lineMatcher.group(1);
        String text = lineMatcher.group(3);

        List<LrcEntry> entryList = new ArrayList<>();

        //每个 [mm:ss.xx] 时间标签生成一条歌词
        Matcher timeMatcher = PATTERN_TIME.matcher(times);
        // Each time tag in the block makes its own entry with the same text, so one line can
        // produce several entries that are out of order.
        while (timeMatcher.find()) {
            long min = Long.parseLong(timeMatcher.group(1));
            long sec = Long.parseLong(timeMatcher.group(2));
            String milString = timeMatcher.group(3);
            long mil = Long.parseLong(milString);
            //厘秒
            if (milString.length() == 2) {
                mil *= 10;
            }

            // For example, [01:02.40] gives 1*60000 + 2*1000 + 400 = 62400 ms.
            long time = min * 60000L + sec * 1000L + mil;
            entryList.add(new LrcEntry(time, text));
        }

        return entryList;
    }

    static String formatTime(long time) {
        // Minutes are not wrapped at 60. For example, 62400 gives "01:02" and 3723000 gives
        // "62:03".
        int min = (int) (time / 60000L);
        int sec = (int) (time / 1000L % 60);
        return String.format(Locale.getDefault(), "%02d", min) +
                ":" +
                String.format(Locale.getDefault(), "%02d", sec);
    }

    static void resetDurationScale() {
        try {
            // 通过反射将动画时长缩放重置为 1
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                Field sDurationScaleField = ValueAnimator.class.getDeclaredField("sDurationScale");
                sDurationScaleField.setAccessible(true);
                sDurationScaleField.setFloat(null, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
