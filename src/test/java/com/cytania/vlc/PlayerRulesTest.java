package com.cytania.vlc;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.main.DefinitionVo;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.main.VlcActivity;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.record.UserRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The rules the player rests on: the quality chosen first, the core chosen from the settings
 * and the history, and the local proxy's Range answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PlayerRulesTest {

    @Before
    public void setUp() {
        StandInLogin.resetApp();
        App.DecviceType = 2;
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().commit();
        if (HttpServerlService.aliHttpServer == null) {
            Robolectric.buildService(HttpServerlService.class).create().startCommand(0, 1);
        }
    }

    @Test
    public void definitionChoiceOrder() throws Exception {
        // The map keeps this order, because LinkedHashMap iterates in insertion order.
        String[] video = {"原画", "流畅", "标清", "高清", "超清"};
        // With no definition_list set, 超清 is chosen.
        assertEquals("超清", chosen("video", null, null, video));
        assertEquals("超清", chosen("video", "超清", null, video));
        assertEquals("高清", chosen("video", "高清", null, video));
        assertEquals("标清", chosen("video", "标清", null, video));
        assertEquals("原画", chosen("video", "原画", null, video));
        // A preference that no preset matches falls back to 超清.
        assertEquals("超清", chosen("video", "4K", null, video));
        // The history's quality wins when the file still has it.
        assertEquals("流畅", chosen("video", "超清", "流畅", video));
        // A history quality the file lacks is ignored, and the preference applies.
        assertEquals("超清", chosen("video", "超清", "2K超清", video));
        // Falling down the preset order: no 超清 transcode.
        assertEquals("高清", chosen("video", "超清", null, new String[]{"原画", "流畅", "高清"}));
        // 标清 prefers 流畅 next, before anything higher.
        assertEquals("流畅", chosen("video", "标清", null, new String[]{"原画", "流畅", "高清"}));
        // Audio: the original first for 超清 and 原画, after the chosen quality otherwise.
        String[] audio = {"原画", "流畅", "标清", "高清"};
        // The audio file has 原画 first, and all three preferences pick it.
        assertEquals("原画", chosen("audio", "超清", null, audio));
        assertEquals("原画", chosen("audio", "高清", null, audio));
        assertEquals("原画", chosen("audio", "标清", null, audio));
        // Nothing of the presets: the first entry.
        assertEquals("QHD", chosen("video", "超清", null, new String[]{"QHD", "XHD"}));
    }

    @Test
    public void coreChoiceFromSettingsAndHistory() throws Exception {
        ActivityController<VlcActivity> controller = Robolectric.buildActivity(VlcActivity.class).setup();
        VlcPlayer player = VlcActivityTest.player(controller.get());
        // With no setting, the core is 2. "1" and "2" are taken as they stand, while "3" and "x"
        // give 1.
        assertEquals(2, core(player, null, null, 0));
        assertEquals(1, core(player, "1", null, 0));
        assertEquals(2, core(player, "2", null, 0));
        assertEquals(1, core(player, "3", null, 0));
        assertEquals(1, core(player, "x", null, 0));
        // memory_player (on by default) takes the core of the history.
        assertEquals(2, core(player, "1", null, 2));
        assertEquals(1, core(player, "2", null, 1));
        // historyCore 0 builds no history record, so the setting alone decides.
        assertEquals(1, core(player, "1", null, 0));
        // With memory_player off, the history's core 2 is ignored.
        assertEquals(1, core(player, "1", false, 2));
        controller.pause().stop().destroy();
    }

    @Test
    public void localProxyAnswersRanges() throws Exception {
        UserRecord user = StandInLogin.login("player-proxy", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        // The fixed seed gives the same 100000 bytes on every run.
        byte[] bytes = new byte[100000];
        new Random(7).nextBytes(bytes);
        File file = new File(drive, "Films/big.mkv");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        // Without a download URL the proxy asks the drive for one.
        FileItem item = PlayerTests.item(user, "Films/big.mkv");
        // The URL is built from the port, the drive id, the file id and the name; the 404 check
        // below replaces the file id in it.
        String url = HttpServerlService.aliHttpServer.proxy(item);
        assertEquals("http://127.0.0.1:" + HttpServerlService.aliHttpServer.getListeningPort() + "/proxy/"
                + user.getDrive_id() + "/" + item.getFile_id() + "/big.mkv", url);

        HttpURLConnection all = open(url, null, "GET");
        assertEquals(200, all.getResponseCode());
        // A plain GET gets the whole file with its full length.
        assertEquals("100000", all.getHeaderField("Content-Length"));
        assertEquals("bytes", all.getHeaderField("Accept-Ranges"));
        assertArrayEquals(bytes, read(all));

        HttpURLConnection part = open(url, "bytes=100-199", "GET");
        assertEquals(206, part.getResponseCode());
        // Ranges are inclusive: 100-199 is 100 bytes, copyOfRange(100, 200).
        assertEquals("bytes 100-199/100000", part.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(bytes, 100, 200), read(part));

        HttpURLConnection open = open(url, "bytes=99990-", "GET");
        assertEquals(206, open.getResponseCode());
        // An open end runs to the last byte, 99999: 10 bytes.
        assertEquals("bytes 99990-99999/100000", open.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(bytes, 99990, 100000), read(open));

        // "-5" is a suffix range, meaning the last 5 bytes, 99995 to 99999.
        HttpURLConnection suffix = open(url, "bytes=-5", "GET");
        assertEquals(206, suffix.getResponseCode());
        assertArrayEquals(Arrays.copyOfRange(bytes, 99995, 100000), read(suffix));

        // A start equal to the size is outside the file and gets 416, with "*" and the size in
        // Content-Range.
        HttpURLConnection beyond = open(url, "bytes=100000-", "GET");
        assertEquals(416, beyond.getResponseCode());
        assertEquals("bytes */100000", beyond.getHeaderField("Content-Range"));

        // HEAD answers the range's headers without a body, so nothing is read.
        HttpURLConnection head = open(url, "bytes=0-9", "HEAD");
        assertEquals(206, head.getResponseCode());
        assertEquals("10", head.getHeaderField("Content-Length"));

        assertEquals(404, open(url.replace(item.getFile_id(), "unknown"), null, "GET").getResponseCode());
    }

    private static HttpURLConnection open(String url, String range, String method) throws Exception {
        // NO_PROXY keeps any system proxy out of requests to 127.0.0.1.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod(method);
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws Exception {
        // getInputStream throws for error statuses, so read() is only used on 200 and 206 answers.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The quality DefinitionVo picks for a file with these qualities. */
    private static String chosen(String category, String preference, String history, String[] qualities) throws Exception {
        // Clear on each call so the previous call's preference does not leak in.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().commit();
        if (preference != null) {
            PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("definition_list", preference).commit();
        }
        FileItem item = new FileItem();
        item.setName(category.equals("audio") ? "a.mp3" : "v.mp4");
        item.setCategory(category);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (String quality : qualities) {
            map.put(quality, "https://example.invalid/" + quality);
        }
        HistoryRecord record = null;
        if (history != null) {
            record = new HistoryRecord();
            record.setDefinition(history);
        }
        return definition(item, map, record).getNowDefinition();
    }

    /**
     * The three fields are set by name through reflection, so renaming one fails here with
     * NoSuchFieldException. checkNowDefinition runs only after all of them are set.
     */
    static DefinitionVo definition(FileItem item, LinkedHashMap<String, String> map, HistoryRecord history) throws Exception {
        DefinitionVo vo = new DefinitionVo();
        set(vo, "fileItem", item);
        set(vo, "definitionMap", map);
        set(vo, "sutitleMap", new LinkedHashMap<String, String>());
        vo.setHistoryRecord(history);
        vo.checkNowDefinition();
        return vo;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The core the player starts for default_player_new / memory_player and a history core (0: no history). */
    private int core(VlcPlayer player, String defaultPlayer, Boolean memory, int historyCore) throws Exception {
        // Per SharedPreferences, clear() is applied first on commit, so the puts on the same
        // editor survive.
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear();
        if (defaultPlayer != null) {
            editor.putString("default_player_new", defaultPlayer);
        }
        if (memory != null) {
            editor.putBoolean("memory_player", memory);
        }
        editor.commit();
        FileItem item = new FileItem();
        item.setName("v.mp4");
        item.setCategory("video");
        item.setFile_id("v");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // A single quality with an empty URL is enough for choosing the core.
        map.put("超清", "");
        HistoryRecord history = null;
        if (historyCore != 0) {
            history = new HistoryRecord();
            history.setPlayer_type(historyCore);
        }
        player.playMediaWithDefinition(definition(item, map, history), 0, false);
        // Run what the play call posted before reading the core.
        ShadowLooper.idleMainLooper();
        return player.getPlayerType();
    }
}
