package com.cytania.ldcard.tv;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.record.AutoJumpRecord;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.vlc.HttpServerlService;
import com.cytania.vlc.PlayerTests;
import com.cytania.vlc.TestMedia;
import com.cytania.vlc.VlcPlayer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TV player, started as TvMainActivity starts it (the item as JSON in "item"): playing on
 * the VLC stand-in with progress and resume, quality, intro / outro skip, the playlist and play
 * modes, the external players.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TvVlcPlayerTest {
    private UserRecord user;
    private File drive;

    @Before
    public void setUp() throws Exception {
        StandInLogin.resetApp();
        // These statics are set again before every test, so one test's device type, mode or sort
        // order never carries into the next.
        App.DecviceType = 1;
        App.playMode = 1;
        App.order_by = "name";
        App.order_direction = "ASC";
        // Cleared prefs mean no default player and no background play unless a test sets them.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().commit();
        // The local proxy server starts once and later tests reuse it; its port is checked in the
        // proxy URL below.
        if (HttpServerlService.aliHttpServer == null) {
            Robolectric.buildService(HttpServerlService.class).create().startCommand(0, 1);
        }
    }

    @Test
    public void playsOnVlcSavesProgressAndResumes() throws Exception {
        user = StandInLogin.login("player-tv-vlc", "member", 0);
        drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp4(new File(drive, "Movies/a.mp4"), 600000, 1280, 720, "eng");
        TestMedia.mp4(new File(drive, "Movies/b.mp4"), 300000, 1280, 720, "eng");
        // "1" selects the VLC core, as getPlayerType() confirms.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("default_player_new", "1").commit();

        ActivityController<TvVlcPlayerActivity> controller = start(item("Movies/a.mp4"));
        VlcPlayer player = controller.get().getPlayer();
        TvScreen.waitFor("playing", player::isPlaying);
        assertEquals(1, player.getPlayerType());
        assertEquals(600000, player.getDuration());
        assertEquals("a.mp4", ((TextView) controller.get().findViewById(R.id.title)).getText().toString());
        assertEquals("超清", ((TextView) controller.get().findViewById(R.id.video_definition)).getText().toString());

        // Seven seconds on the main looper clock must move the position by about seven seconds.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        long position = player.getCurrentPosition();
        assertTrue("time moves: " + position, position >= 6500 && position <= 7500);
        HistoryRecord history = history("Movies/a.mp4");
        // The saved elapsed may lag the play position, so it is accepted anywhere from 4 s to 7.5
        // s.
        assertTrue("saved " + history.getElapsed(), history.getElapsed() >= 4000 && history.getElapsed() <= 7500);
        assertEquals(600000, history.getDuration());
        assertEquals(1, history.getPlayer_type());
        assertEquals("超清", history.getDefinition());
        controller.pause().stop().destroy();
        // Idling after destroy lets the last save finish before the second start reads the
        // history.
        ShadowLooper.idleMainLooper();

        ActivityController<TvVlcPlayerActivity> again = start(item("Movies/a.mp4"));
        VlcPlayer player2 = again.get().getPlayer();
        TvScreen.waitFor("playing again", player2::isPlaying);
        // The saved value is cut to whole seconds (6700 becomes 6000) because VLC starts at whole
        // seconds.
        assertTrue("resumed at " + player2.getCurrentPosition(), player2.getCurrentPosition() >= history.getElapsed() / 1000 * 1000);
        again.pause().stop().destroy();
    }

    /** The app leaves the screen (stop): 后台播放 on, it plays on; off, the TV's default, it pauses. */
    @Test
    public void stoppedItPausesUnlessBackgroundPlayIsOn() throws Exception {
        user = StandInLogin.login("player-tv-background", "member", 0);
        drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp4(new File(drive, "Movies/a.mp4"), 600000, 1280, 720, "eng");
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("default_player_new", "1")
                .putBoolean("is_background_play", true).commit();
        ActivityController<TvVlcPlayerActivity> controller = start(item("Movies/a.mp4"));
        VlcPlayer player = controller.get().getPlayer();
        TvScreen.waitFor("playing", player::isPlaying);

        // Pause plus stop stands for the app leaving the screen; with background play on, playback
        // must continue.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(player.isPlaying());
        controller.restart().resume();
        // Removing the key brings back the default (off), so the next stop pauses; the pause is
        // waited for.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().remove("is_background_play").commit();
        controller.pause().stop();
        TvScreen.waitFor("paused", () -> !player.isPlaying());
        controller.destroy();
    }

    @Test
    public void qualityMenuSwitchesToTheOriginalThroughTheLocalProxy() throws Exception {
        user = StandInLogin.login("player-tv-quality", "member", 0);
        drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp4(new File(drive, "a.mp4"), 600000, 1920, 1080, "eng");
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("default_player_new", "1").commit();

        ActivityController<TvVlcPlayerActivity> controller = start(item("a.mp4"));
        VlcPlayer player = controller.get().getPlayer();
        TvScreen.waitFor("playing", player::isPlaying);
        // The original comes first in the quality list, yet playback starts at 超清 with the FHD
        // template.
        assertEquals(Arrays.asList("原画", "流畅", "标清", "高清", "超清"), new ArrayList<>(player.getDefinitionVo().getDefinitionMap().keySet()));
        assertEquals("超清", player.getNowDefinition());
        assertTrue(player.getDefinitionVo().getNowPlayUrl().contains("template=FHD"));
        // Five seconds of play give the switch below a position of at least 4000 ms to keep.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        controller.get().findViewById(R.id.video_definition).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("原画", "流畅", "标清", "高清", "超清"), rows());
        clickRow("原画");
        TvScreen.waitFor("playing the original", () -> player.isPlaying() && "原画".equals(player.getNowDefinition()));
        assertTrue(player.getDefinitionVo().getNowPlayUrl().startsWith("http://127.0.0.1:" + HttpServerlService.aliHttpServer.getListeningPort() + "/proxy/"));
        assertEquals("原画", ((TextView) controller.get().findViewById(R.id.video_definition)).getText().toString());
        // The switch keeps the position (VLC starts at whole seconds).
        assertTrue("kept position " + player.getCurrentPosition(), player.getCurrentPosition() >= 4000);
        controller.pause().stop().destroy();
    }

    @Test
    public void playListSortPickPlayNextAndPlayModes() throws Exception {
        user = StandInLogin.login("player-tv-list", "member", 0);
        drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp4(new File(drive, "Show/e1.mp4"), 60000, 640, 360, "eng");
        TestMedia.mp4(new File(drive, "Show/e2.mp4"), 60000, 640, 360, "eng");
        // notes.txt appears in the playlist but is never chosen as the next item.
        PlayerTests.file(new File(drive, "Show"), "notes.txt", "not media", 3);
        TestMedia.mp4(new File(drive, "Show/e3.mp4"), 60000, 640, 360, "eng");
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("default_player_new", "1").commit();

        ActivityController<TvVlcPlayerActivity> controller = start(item("Show/e1.mp4"));
        TvVlcPlayerActivity activity = controller.get();
        VlcPlayer player = activity.getPlayer();
        TvScreen.waitFor("playing", player::isPlaying);

        activity.findViewById(R.id.show_play_list).performClick();
        // The playlist loads asynchronously, so the test waits until all four rows are there.
        TvScreen.waitFor("playlist", () -> activity.getPlayListItems().size() == 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_list).getVisibility());
        assertEquals(Arrays.asList("e1.mp4", "e2.mp4", "e3.mp4", "notes.txt"), playList(activity));

        activity.findViewById(R.id.name_desc).performClick();
        // Re-sorting reloads the list, so the test waits for the new first row, not just the size.
        TvScreen.waitFor("sorted", () -> activity.getPlayListItems().size() == 4 && playList(activity).get(0).equals("notes.txt"));
        assertEquals(Arrays.asList("notes.txt", "e3.mp4", "e2.mp4", "e1.mp4"), playList(activity));
        activity.findViewById(R.id.name_asc).performClick();
        TvScreen.waitFor("sorted back", () -> activity.getPlayListItems().size() == 4 && playList(activity).get(0).equals("e1.mp4"));

        // Picking a row plays it.
        ShadowLooper.idleMainLooper();
        VerticalGridView grid = activity.findViewById(R.id.recyclerView);
        // Position 2 in name order is e3.mp4.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        TvScreen.waitFor("e3 playing", () -> player.isPlaying() && "e3.mp4".equals(activity.getFileItem().getName()));
        assertEquals(View.GONE, activity.findViewById(R.id.play_list).getVisibility());

        // Mode 1 (顺序): the next not yet played media file; nothing after the last.
        TextView mode = activity.findViewById(R.id.playMode);
        assertEquals("顺序", mode.getText().toString());
        // After e3, only notes.txt follows, and it is not media, so e3 stays.
        activity.findViewById(R.id.play_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("e3.mp4", activity.getFileItem().getName());
        // Mode 3 (循环) plays the same item again.
        mode.performClick();
        // Each click moves 顺序 → 随机 → 循环 → 顺序 and stores the mode under "playMode" ("3" for 循环).
        assertEquals("随机", mode.getText().toString());
        mode.performClick();
        assertEquals("循环", mode.getText().toString());
        assertEquals("3", SpUtils.getString(App.getContext(), "playMode"));
        activity.findViewById(R.id.play_next).performClick();
        TvScreen.waitFor("e3 again", () -> player.isPlaying() && "e3.mp4".equals(activity.getFileItem().getName()));
        // Mode 2 (随机): the one media file not played yet.
        mode.performClick();
        mode.performClick();
        assertEquals("随机", mode.getText().toString());
        activity.findViewById(R.id.play_next).performClick();
        TvScreen.waitFor("e2 playing", () -> player.isPlaying() && "e2.mp4".equals(activity.getFileItem().getName()));

        // The end of an item plays the next one (mode 1 again: none left after e2 was played).
        mode.performClick();
        mode.performClick();
        assertEquals("顺序", mode.getText().toString());
        // All three videos are played, so reaching the end starts nothing new.
        player.seekTo(player.getDuration() - 1000);
        PlayerTests.play(2000);
        assertEquals("e2.mp4", activity.getFileItem().getName());
        controller.pause().stop().destroy();
    }

    @Test
    public void introAndOutroOfTheFolderAreSkipped() throws Exception {
        user = StandInLogin.login("player-tv-skip", "member", 0);
        drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp4(new File(drive, "Series/s1.mp4"), 600000, 640, 360, "eng");
        TestMedia.mp4(new File(drive, "Series/s2.mp4"), 600000, 640, 360, "eng");
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("default_player_new", "1").commit();

        ActivityController<TvVlcPlayerActivity> controller = start(item("Series/s1.mp4"));
        TvVlcPlayerActivity activity = controller.get();
        VlcPlayer player = activity.getPlayer();
        TvScreen.waitFor("playing", player::isPlaying);

        // 其他 → 设置片头: +30 s +10 s, confirm.
        activity.findViewById(R.id.otherplayer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("VLC播放器核心", "Media3播放器核心", "系统播放器", "设置片头", "设置片尾"), rows());
        clickRow("设置片头");
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.add_30).performClick();
        popup.findViewById(R.id.add_10).performClick();
        // The two steps add up: 30 s + 10 s = 40 s.
        assertEquals("距离片头：40秒", ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());
        popup.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // 其他 → 设置片尾: +30 s, confirm.
        activity.findViewById(R.id.otherplayer).performClick();
        ShadowLooper.idleMainLooper();
        clickRow("设置片尾");
        popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.add_30).performClick();
        popup.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        // The skip record is keyed by the folder's id and the drive, so s2 in the same folder uses
        // it too.
        List<AutoJumpRecord> records = AutoJumpRecord.find(AutoJumpRecord.class, "FILEID = ? AND DRIVEID = ?", PlayerTests.id("Series"), user.getDrive_id());
        assertEquals(1, records.size());
        assertEquals(40000, records.get(0).getStart_time());
        // The outro is stored as its length from the end, in ms: 30 s gives 30000.
        assertEquals(30000, records.get(0).getEnd_time());
        assertEquals(40000, activity.getAutoJumpRecord().getStart_time());

        // The outro: 30 s before the end the next item starts, after its intro.
        player.seekTo(600000 - 32000);
        PlayerTests.play(4000);
        TvScreen.waitFor("s2 playing", () -> player.isPlaying() && "s2.mp4".equals(activity.getFileItem().getName()));
        // The next item starts at the intro's end (40000), allowing two seconds of play.
        assertTrue("intro skipped: " + player.getCurrentPosition(), player.getCurrentPosition() >= 40000 && player.getCurrentPosition() < 42000);
        controller.pause().stop().destroy();
    }

    @Test
    public void externalPlayersGetTheStream() throws Exception {
        user = StandInLogin.login("player-tv-external", "member", 0);
        drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp4(new File(drive, "film.mp4"), 600000, 1920, 1080, "eng");
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("default_player_new", "1").commit();

        ActivityController<TvVlcPlayerActivity> controller = start(item("film.mp4"));
        TvVlcPlayerActivity activity = controller.get();
        VlcPlayer player = activity.getPlayer();
        TvScreen.waitFor("playing", player::isPlaying);

        // Not installed yet: the player says so.
        activity.findViewById(R.id.playkodi).performClick();
        // Without Kodi installed, no activity starts and a message is shown instead.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("未安装Kodi", ((TextView) activity.findViewById(R.id.msg)).getText().toString());

        // Registering the packages with the shadow package manager lets the external-player
        // intents start.
        install("org.xbmc.kodi");
        install("com.mxtech.videoplayer.ad");
        activity.findViewById(R.id.playkodi).performClick();
        Intent kodi = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.xbmc.kodi.Splash", kodi.getComponent().getClassName());
        // Kodi always gets the original's URL, not the current quality's URL.
        assertEquals(player.getDefinitionVo().getDefinitionMap().get("原画"), kodi.getDataString());
        assertEquals("film.mp4", kodi.getStringExtra("title"));
        // Handing over to Kodi pauses the built-in player.
        assertTrue(!player.isPlaying());

        activity.findViewById(R.id.playmxplayer).performClick();
        Intent mx = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad.ActivityScreen", mx.getComponent().getClassName());
        assertEquals(player.getDefinitionVo().getNowPlayUrl(), mx.getDataString());
        // MX Player gets the current quality's URL, typed as an HLS playlist.
        assertEquals("application/x-mpegURL", mx.getType());

        activity.findViewById(R.id.otherplayer).performClick();
        ShadowLooper.idleMainLooper();
        clickRow("系统播放器");
        Intent system = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("video/*", system.getType());
        assertEquals(player.getDefinitionVo().getNowPlayUrl(), system.getDataString());
        controller.pause().stop().destroy();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(App.getContext().getPackageManager()).installPackage(info);
    }

    private static List<String> playList(TvVlcPlayerActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.getPlayListItems().size(); i++) {
            names.add(((FileItem) activity.getPlayListItems().get(i)).getName());
        }
        return names;
    }

    /** The rows of the centre list shown last. */
    private static List<String> rows() {
        ShadowLooper.idleMainLooper();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        return rows;
    }

    private static void clickRow(String text) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_text)).getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // On failure the message lists the rows that were shown.
        throw new AssertionError("no row " + text + " in " + rows());
    }

    private HistoryRecord history(String path) {
        // Exactly one record per file and user: progress saves update it rather than add rows.
        List<HistoryRecord> records = HistoryRecord.find(HistoryRecord.class, "FILEID = ? AND USERID = ?", PlayerTests.id(path), App.now_user_id);
        assertEquals(1, records.size());
        return records.get(0);
    }

    private FileItem item(String path) {
        FileItem item = new FileItem();
        item.setDrive_id(user.getDrive_id());
        item.setFile_id(PlayerTests.id(path));
        item.setName(path.substring(path.lastIndexOf('/') + 1));
        item.setType("file");
        // Only .wav paths are treated as audio; everything else is sent as video.
        item.setCategory(path.endsWith(".wav") ? "audio" : "video");
        // Top-level files get "root"; nested files get their folder's id in both parent fields.
        String parent = path.contains("/") ? PlayerTests.id(path.substring(0, path.lastIndexOf('/'))) : "root";
        item.setParent_file_id(parent);
        item.setReal_parent_file_id(parent);
        return item;
    }

    private ActivityController<TvVlcPlayerActivity> start(FileItem item) {
        Intent intent = new Intent(App.getContext(), TvVlcPlayerActivity.class);
        // The activity reads the item as JSON from the "item" extra; setup() runs it through to
        // resumed.
        intent.putExtra("item", new Gson().toJson(item));
        return Robolectric.buildActivity(TvVlcPlayerActivity.class, intent).setup();
    }
}
