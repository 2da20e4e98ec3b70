package com.cytania.vlc;

import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.extend.SetDelayPopup;
import com.cytania.ldcard.main.VlcActivity;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.tv.TvVlcPlayerActivity;
import com.lxj.xpopup.impl.CenterListPopupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The audio-track menu (audio_track) and the audio delay (SetDelayPopup) on the VLC stand-in
 * in the TV player, kept in the history and restored; the menu on Media3 in the pad's player page
 * (tracks only: disabling and the delay are VLC's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AudioTrackTest {
    private UserRecord user;

    @Before
    public void setUp() throws Exception {
        StandInLogin.resetApp();
        App.DecviceType = 1;
        App.playMode = 1;
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().commit();
        if (HttpServerlService.aliHttpServer == null) {
            Robolectric.buildService(HttpServerlService.class).create().startCommand(0, 1);
        }
    }

    @Test
    public void vlcTracksDisableAndDelayAreChosenAndRestored() throws Exception {
        user = StandInLogin.login("audio-vlc", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        // The file has two audio tracks, jpn first and then chi.
        TestMedia.mp4(new File(drive, "Movies/duo.mp4"), 600000, 640, 360, "jpn", "chi");
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("default_player_new", "1").commit();

        ActivityController<TvVlcPlayerActivity> controller = PlayerMenus.tv(PlayerTests.item(user, "Movies/duo.mp4"));
        VlcPlayer player = controller.get().getPlayer();
        PlayerTests.waitFor("playing", player::isPlaying);
        List<TrackDescription> tracks = player.getAudioTracks();
        assertEquals(2, tracks.size());
        assertEquals(tracks.get(0).id, player.getAudioTrack());

        controller.get().findViewById(R.id.audio_track).performClick();
        List<String> rows = PlayerMenus.rows();
        // There are two fixed rows (disable, delay) and then one row per track: 2 + 2 = 4.
        assertEquals(4, rows.size());
        assertEquals(Arrays.asList("禁用轨道", "音轨延迟"), rows.subList(0, 2));
        assertEquals(rows.toString(), true, rows.get(3).startsWith("中文，立体声"));
        // The checked row is offset by the two fixed rows, so 2 marks the first track.
        assertEquals(2, ((CenterListPopupView) PlayerMenus.popup()).getCheckedPosition());
        PlayerMenus.click("禁用轨道");
        // A disabled track reads as "-1".
        assertEquals("-1", player.getAudioTrack());

        controller.get().findViewById(R.id.audio_track).performClick();
        PlayerMenus.click(rows.get(3));
        assertEquals(tracks.get(1).id, player.getAudioTrack());

        // 音轨延迟: +100 ms twice, -50 ms.
        controller.get().findViewById(R.id.audio_track).performClick();
        // Choosing the second track moves the check to row 3.
        assertEquals(3, ((CenterListPopupView) PlayerMenus.popup()).getCheckedPosition());
        PlayerMenus.click("音轨延迟");
        SetDelayPopup delay = PlayerMenus.popup();
        assertEquals("音轨延迟：0毫秒", ((TextView) delay.findViewById(R.id.tv_content)).getText().toString());
        delay.findViewById(R.id.add_5).performClick();
        delay.findViewById(R.id.add_5).performClick();
        delay.findViewById(R.id.dec_1).performClick();
        assertEquals("音轨延迟：150毫秒", ((TextView) delay.findViewById(R.id.tv_content)).getText().toString());
        // The player holds the delay in microseconds: 150 ms is 150000.
        assertEquals(150000, player.getAudioDelay());
        // Cancel only closes the popup; the delay already applied stays, as the menu row shows.
        delay.findViewById(R.id.tv_cancel).performClick();
        controller.get().findViewById(R.id.audio_track).performClick();
        assertEquals("音轨延迟（150ms）", PlayerMenus.rows().get(1));
        PlayerMenus.popup().dismiss();

        // The history keeps both; the next start restores them.
        PlayerTests.play(2000);
        controller.pause().stop().destroy();
        ActivityController<TvVlcPlayerActivity> again = PlayerMenus.tv(PlayerTests.item(user, "Movies/duo.mp4"));
        VlcPlayer player2 = again.get().getPlayer();
        PlayerTests.waitFor("playing again", player2::isPlaying);
        assertEquals(tracks.get(1).id, player2.getAudioTrack());
        assertEquals(150000, player2.getAudioDelay());
        again.pause().stop().destroy();
    }

    @Test
    public void media3MenuListsTheTracksOnly() throws Exception {
        // Device type 2 opens the pad's player page.
        App.DecviceType = 2;
        user = StandInLogin.login("audio-media3", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        // No default player is set here; the wait below expects Media3 (type 2).
        TestMedia.wav(new File(drive, "Music/song.wav"), 20000);

        ActivityController<VlcActivity> controller = PlayerMenus.pad(PlayerTests.item(user, "Music/song.wav"));
        try {
            VlcPlayer player = VlcActivityTest.player(controller.get());
            // Media3 plays PCM faster than the clock under Robolectric: wait for the tracks, not for playing.
            PlayerTests.waitFor("tracks", () -> player.getPlayerType() == 2 && player.getAudioTracks().size() == 1);
            controller.get().findViewById(R.id.audio_track).performClick();
            List<String> rows = PlayerMenus.rows();
            // Media3 lists only its one track, with no disable or delay rows.
            assertEquals(rows.toString(), 1, rows.size());
            assertEquals(0, ((CenterListPopupView) PlayerMenus.popup()).getCheckedPosition());
            String track = player.getAudioTrack();
            PlayerMenus.click(rows.get(0));
            // Choosing the only track leaves the same track selected, and the delay stays 0.
            assertEquals(track, player.getAudioTrack());
            assertEquals(0, player.getAudioDelay());
        } finally {
            // The activity is destroyed even when an assertion fails, so its player cannot run on
            // into the next test.
            controller.pause().stop().destroy();
        }
    }
}
