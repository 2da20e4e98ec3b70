package com.cytania.vlc;

import android.view.View;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.main.VlcActivity;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.tv.TvVlcPlayerActivity;
import com.cytania.lrc.LrcView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Playing an audio file finds its lyrics (kugou, else 163) and shows them in the player's
 * LrcView, the line of the play time in the middle: in the TV player (kugou) and in the pad's
 * player page (163), on the VLC stand-in, whose time runs with the device clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LyricsTest {
    /**
     * A line with two times counts once per time, so the lines are 0.00, 3.00, 6.50, 10.00 and
     * 15.00, indexed 0 to 4. The ti and ar tags make no lines.
     */
    static final String LRC = "[ti:晴天]\n[ar:周杰伦]\n[00:00.00]晴天 - 周杰伦\n[00:03.00]故事的小黄花\n"
            + "[00:06.50]从出生那年就飘着\n[00:10.00][00:15.00]童年的荡秋千\n";
    private UserRecord user;

    @Before
    public void setUp() throws Exception {
        StandInLogin.resetApp();
        App.playMode = 1;
        // Clear the preferences so no player or quality choice from an earlier test carries over;
        // each test sets default_player_new after this.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().commit();
        // The server object is static and outlives a test, so it is started only when no earlier
        // test has started it.
        if (HttpServerlService.aliHttpServer == null) {
            Robolectric.buildService(HttpServerlService.class).create().startCommand(0, 1);
        }
        // lyrics() empties the site's folder first, so each site holds exactly this one file. The
        // file name "artist - title" matches the audio file's name.
        PlayerMenus.write(new File(PlayerMenus.lyrics("kugou"), "周杰伦 - 晴天.lrc"), LRC, "UTF-8");
        PlayerMenus.write(new File(PlayerMenus.lyrics("163"), "陈奕迅 - 十年.lrc"), "[00:00.00]十年\n[00:02.00]如果那两个字没有颤抖\n", "UTF-8");
    }

    @Test
    public void tvShowsKugouLyricsWithThePlayTime() throws Exception {
        App.DecviceType = 1;
        user = StandInLogin.login("lyrics-tv", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.wav(new File(drive, "Music/周杰伦 - 晴天.wav"), 20000);
        // "1" is the core that coreChoiceFromSettingsAndHistory expects for this setting.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("default_player_new", "1").commit();

        ActivityController<TvVlcPlayerActivity> controller = PlayerMenus.tv(PlayerTests.item(user, "Music/周杰伦 - 晴天.wav"));
        try {
            VlcPlayer player = controller.get().getPlayer();
            LrcView lrc = controller.get().findViewById(R.id.lrc);
            // The player and the lyrics both start on other threads, so wait until both are ready.
            PlayerTests.waitFor("lyrics", () -> player.isPlaying() && lrc.hasLrc());
            assertEquals(View.VISIBLE, lrc.getVisibility());
            // The play time follows the looper clock, so it may land anywhere from 6500 up to
            // 10000. That whole span is the 6.50 line.
            PlayerTests.play(7000);
            assertTrue("time " + player.getCurrentPosition(), player.getCurrentPosition() >= 6500 && player.getCurrentPosition() < 10000);
            assertEquals("从出生那年就飘着", lrc.getCurrentLineText());
            // A seek moves the lyrics at once; a line with two times shows at both.
            player.seekTo(15500);
            assertEquals("童年的荡秋千", lrc.getCurrentLineText());
            // 15500 is past the second time of the double line, which is index 4 and not index 3.
            assertEquals(4, lrc.getCurrentLine());
            // 1000 is before 3.00, so the line shown is the title line at 0.00.
            player.seekTo(1000);
            assertEquals("晴天 - 周杰伦", lrc.getCurrentLineText());
        } finally {
            // Release the activity so the player's threads stop before the next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void padShows163Lyrics() throws Exception {
        App.DecviceType = 2;
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("default_player_new", "1").commit();
        user = StandInLogin.login("lyrics-pad", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.wav(new File(drive, "Music/陈奕迅 - 十年.wav"), 20000);

        ActivityController<VlcActivity> controller = PlayerMenus.pad(PlayerTests.item(user, "Music/陈奕迅 - 十年.wav"));
        try {
            VlcPlayer player = VlcActivityTest.player(controller.get());
            LrcView lrc = controller.get().findViewById(R.id.lrc);
            PlayerTests.waitFor("lyrics", () -> player.isPlaying() && lrc.hasLrc());
            // At the start, before 2.00, the 0.00 line is shown.
            assertEquals("十年", lrc.getCurrentLineText());
            // 2500 ms of play time passes the 2.00 line.
            PlayerTests.play(2500);
            assertEquals("如果那两个字没有颤抖", lrc.getCurrentLineText());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
