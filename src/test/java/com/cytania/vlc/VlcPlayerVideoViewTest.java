package com.cytania.vlc;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.main.DefinitionVo;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.main.VlcPlayerVideoView;
import com.cytania.ldcard.net.VolumeUtils;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.mpv.MPVView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import is.xyz.mpv.MPVLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The pad's embedded player: VlcPlayerVideoView inflates vlc_player on phones and pads, and
 * VlcPlayer plays a drive item in it on the VLC stand-in, then on the mpv stand-in; its controls;
 * media that cannot be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class VlcPlayerVideoViewTest {
    private VlcPlayer player;

    @Before
    public void setUp() throws Exception {
        StandInLogin.resetApp();
        App.DecviceType = 2;
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear()
                .putString("default_player_new", "1").commit();
        if (HttpServerlService.aliHttpServer == null) {
            Robolectric.buildService(HttpServerlService.class).create().startCommand(0, 1);
        }
    }

    /**
     * These tests build the player directly, with no page controller to destroy, so it is released
     * here even after a failed assertion.
     */
    @After
    public void tearDown() {
        if (player != null) {
            player.destroy();
        }
    }

    @Test
    public void embeddedViewPlaysOnVlcThenOnMpv() throws Exception {
        UserRecord user = StandInLogin.login("player-pad-view", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp4(new File(drive, "Shows/e1.mp4"), 120000, 640, 360, "chi");
        FileItem item = PlayerTests.item(user, "Shows/e1.mp4");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VlcPlayerVideoView view = new VlcPlayerVideoView(activity);
        activity.setContentView(view);
        // The mpv view in this layout is the one used after the switch below.
        assertNotNull("vlc_player on pads", view.findViewById(R.id.mpv_player));
        player = new VlcPlayer(activity, view);
        player.init();

        AtomicReference<DefinitionVo> definition = new AtomicReference<>();
        // Built on another thread and joined, so it is complete before playMediaWithDefinition and
        // not built on the test thread; the AtomicReference hands it over and join makes the write
        // visible.
        Thread thread = new Thread(() -> definition.set(new DefinitionVo(item, null)));
        thread.start();
        thread.join();
        player.playMediaWithDefinition(definition.get(), 0, true);
        PlayerTests.waitFor("playing on VLC", player::isPlaying);
        assertEquals(1, player.getPlayerType());
        // The length declared in the MP4 header.
        assertEquals(120000, player.getDuration());
        // The chi audio track is named by TrackNameProvider.
        assertEquals(1, player.getAudioTracks().size());
        assertTrue(player.getAudioTracks().get(0).name, player.getAudioTracks().get(0).name.startsWith("中文"));

        PlayerTests.play(2000);
        // Switches the same item to mpv after 2 s on VLC.
        player.switchPlayerType(3);
        PlayerTests.waitFor("mpv loaded", () -> MPVLib.getPropertyDouble("duration") != null);
        // mpv reports seconds: 120000 ms is 120.0.
        assertEquals(120.0, MPVLib.getPropertyDouble("duration"), 0.001);
        MPVView mpv = view.findViewById(R.id.mpv_player);
        // One video and one audio track, as the MP4 declares.
        PlayerTests.waitFor("mpv tracks", () -> mpv.getTracks().size() == 2);
        PlayerTests.play(3000);
        // Half a second of slack on 3 s of play.
        assertTrue("mpv time moves", MPVLib.getPropertyDouble("time-pos") >= 2.5);
    }

    @Test
    public void mediaThatCannotBeReadIsAnError() throws Exception {
        UserRecord user = StandInLogin.login("player-pad-error", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        File broken = new File(drive, "broken.mp4");
        // Bytes of no known container, so opening must fail.
        Files.write(broken.toPath(), "not a video".getBytes("UTF-8"));
        FileItem item = PlayerTests.item(user, "broken.mp4");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VlcPlayerVideoView view = new VlcPlayerVideoView(activity);
        activity.setContentView(view);
        player = new VlcPlayer(activity, view);
        player.init();
        AtomicReference<DefinitionVo> definition = new AtomicReference<>();
        Thread thread = new Thread(() -> definition.set(new DefinitionVo(item, null)));
        thread.start();
        thread.join();
        player.playMediaWithDefinition(definition.get(), 0, false);
        TextView msg = view.findViewById(R.id.msg);
        PlayerTests.waitFor("error shown", () -> msg.getText().toString().startsWith("播放出现错误："));
        // VLC's own message follows the player's error prefix.
        assertTrue(msg.getText().toString(), msg.getText().toString().contains("VLC could not open"));
        assertTrue(!player.isPlaying());
    }

    @Test
    public void controlsSeekSpeedAspectLockVolumeAndBrightness() throws Exception {
        UserRecord user = StandInLogin.login("player-pad-controls", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp4(new File(drive, "c.mp4"), 600000, 640, 480, "eng");
        FileItem item = PlayerTests.item(user, "c.mp4");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VlcPlayerVideoView view = new VlcPlayerVideoView(activity);
        activity.setContentView(view);
        player = new VlcPlayer(activity, view);
        player.init();
        AtomicReference<DefinitionVo> definition = new AtomicReference<>();
        Thread thread = new Thread(() -> definition.set(new DefinitionVo(item, null)));
        thread.start();
        thread.join();
        player.playMediaWithDefinition(definition.get(), 0, false);
        PlayerTests.waitFor("playing", player::isPlaying);

        // A tap shows the controls; seek.
        player.onTap();
        assertEquals(View.VISIBLE, view.findViewById(R.id.control_area).getVisibility());
        // seekTo returns the target; after 1 s of play the time is 61000 ms, within 300.
        assertEquals(60000, player.seekTo(60000));
        PlayerTests.play(1000);
        assertTrue("seek " + player.getCurrentPosition(), Math.abs(player.getCurrentPosition() - 61000) <= 300);

        // Speed: the centre list, then the time runs at 1.5x.
        view.findViewById(R.id.video_speed).performClick();
        clickRow("1.5X");
        assertEquals(1.5f, player.getPlaybackSpeed(), 0.001f);
        assertEquals("1.5X", ((TextView) view.findViewById(R.id.video_speed)).getText().toString());
        long before = player.getCurrentPosition();
        PlayerTests.play(2000);
        // 2000 ms at 1.5x moves the media time by 3000 ms, within 300.
        assertTrue("1.5x: " + (player.getCurrentPosition() - before), Math.abs(player.getCurrentPosition() - before - 3000) <= 300);

        // Aspect: 16:9 sizes VLC's surface frame to 16:9.
        view.findViewById(R.id.showType).performClick();
        clickRow("16:9");
        // CURRENT_SIZE is static and outlives this test, hence the reset to best fit below.
        assertEquals(VlcPlayer.SURFACE_16_9, VlcPlayer.CURRENT_SIZE);
        ViewGroup.LayoutParams frame = view.findViewById(R.id.player_surface_frame).getLayoutParams();
        // 16 / 9 is about 1.778; 0.02 allows rounding to whole pixels.
        assertEquals(16 / 9.0, frame.width / (double) frame.height, 0.02);
        VlcPlayer.CURRENT_SIZE = VlcPlayer.SURFACE_BEST_FIT;

        // Lock: a tap only shows the lock.
        player.hideController();
        view.findViewById(R.id.lock_screen).performClick();
        player.onTap();
        assertEquals(View.GONE, view.findViewById(R.id.control_area).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lock_screen).getVisibility());
        // A second click unlocks.
        view.findViewById(R.id.lock_screen).performClick();

        // Volume and brightness, as the right and left swipes change them.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // One step up from 3 gives 4, and the message shows the level after a space.
        VolumeUtils.adjustVolume(player, audio, true, false);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(" 4", ((TextView) view.findViewById(R.id.msg)).getText().toString());
        BrightnessControl brightness = new BrightnessControl(activity);
        // Two steps up reach level 1 and two down return to -1, which sets no override and leaves
        // the window's brightness to the system.
        brightness.changeBrightness(player, true, false);
        brightness.changeBrightness(player, true, false);
        assertEquals(1, brightness.currentBrightnessLevel);
        assertEquals(brightness.levelToBrightness(1), activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        brightness.changeBrightness(player, false, true);
        brightness.changeBrightness(player, false, true);
        assertEquals(-1, brightness.currentBrightnessLevel);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
    }

    /**
     * Rows are looked for only among the list's laid-out children. The looper is idled first so
     * the dialog's list has laid them out, and again after the click so its handlers run before
     * the caller's asserts. A missing row is an AssertionError.
     */
    private static void clickRow(String text) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_text)).getText().toString().equals(text)) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
