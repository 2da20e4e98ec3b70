package com.cytania.vlc;

import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.main.VlcActivity;
import com.cytania.ldcard.record.UserRecord;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Playing on phones and pads: VlcActivity plays its "item" extra; media3 is the default core and
 * plays the original audio through the local proxy to the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class VlcActivityTest {
    private UserRecord user;

    @Before
    public void setUp() throws Exception {
        StandInLogin.resetApp();
        App.DecviceType = 2;
        App.playMode = 1;
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().commit();
        if (HttpServerlService.aliHttpServer == null) {
            Robolectric.buildService(HttpServerlService.class).create().startCommand(0, 1);
        }
    }

    @Test
    public void playsAudioOnMedia3ThroughTheLocalProxy() throws Exception {
        user = StandInLogin.login("player-pad-media3", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        // 20000 ms is 160000 data bytes.
        TestMedia.wav(new File(drive, "Music/song.wav"), 20000);

        ActivityController<VlcActivity> controller = start(PlayerTests.item(user, "Music/song.wav"));
        try {
            VlcPlayer player = player(controller.get());
            PlayerTests.waitFor("playing", player::isPlaying);
            assertEquals(2, player.getPlayerType());
            assertEquals("原画", player.getNowDefinition());
            // Played through the loopback proxy started in setUp, not from the drive file.
            assertTrue(player.getDefinitionVo().getNowPlayUrl().startsWith("http://127.0.0.1:"));
            // The length follows from the WAV's data: 160000 bytes at 8000 a second.
            assertEquals(20000, player.getDuration());
            // The end of the item: VlcActivity's play_next closes the page.
            PlayerTests.play(25000);
            PlayerMenus.waitFor("ended", 60, () -> controller.get().isFinishing());
            // One second of slack below the 20000 ms end.
            assertTrue(player.getCurrentPosition() >= 19000);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void playsMp3OnMedia3WithTheHostsDecoders() throws Exception {
        // Installed before the page opens, so the decoders are there when Media3 loads the MP3.
        com.cytania.ldcard.host.Decoders.install();
        user = StandInLogin.login("player-pad-mp3", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp3(new File(drive, "Music/tune.mp3"), 10000);

        ActivityController<VlcActivity> controller = start(PlayerTests.item(user, "Music/tune.mp3"));
        try {
            VlcPlayer player = player(controller.get());
            PlayerTests.waitFor("playing", player::isPlaying);
            assertEquals(2, player.getPlayerType());
            // 382 whole frames make about 9980 ms, within 500 ms.
            assertTrue("length " + player.getDuration(), Math.abs(player.getDuration() - 10000) < 500);
            // The host's decoders feed media3 slower than a device's; the time moves all the same.
            long before = player.getCurrentPosition();
            // Each step moves both the wall clock and the main looper by 100 ms; only that time
            // moved is checked, not by how much.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            long after = player.getCurrentPosition();
            assertTrue("media3 time moves: " + before + " -> " + after, after > before);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private ActivityController<VlcActivity> start(FileItem item) {
        Intent intent = new Intent(App.getContext(), VlcActivity.class);
        // The page reads the item from this JSON extra.
        intent.putExtra("item", new Gson().toJson(item));
        // setup drives create, start and resume, so playback starts as it would on a device.
        return Robolectric.buildActivity(VlcActivity.class, intent).setup();
    }

    /**
     * The page's player field is private; SubtitleTest uses this as well.
     */
    static VlcPlayer player(VlcActivity activity) throws Exception {
        Field field = VlcActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        return (VlcPlayer) field.get(activity);
    }
}
