package com.cytania.vlc;

import android.view.View;
import android.widget.TextView;

import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.SubtitleView;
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
import org.videolan.libvlc.LibVLC;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Subtitles. On the VLC stand-in (TV player): the subtitle beside the video is found in the
 * drive, downloaded, turned into UTF-8 and added; the menu (select_srt) disables and picks it and
 * sets its delay; the style settings reach LibVLC. On Media3 (pad player page): the drive's own
 * subtitle of the video is merged in, disabled and picked again, and the style settings reach the
 * subtitle view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SubtitleTest {
    /**
     * The text is not ASCII, so the GBK and UTF-8 copies below differ in bytes, and the cached
     * copy can equal it only if it was converted.
     */
    private static final String TEXT = "1\n00:00:01,000 --> 00:00:04,000\n你好，世界\n";
    private UserRecord user;

    @Before
    public void setUp() throws Exception {
        StandInLogin.resetApp();
        App.DecviceType = 1;
        App.playMode = 1;
        // Cleared before each test so subtitle settings from another test do not reach the options
        // and styles asserted here.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().commit();
        // The server is static and outlives a test; it is started only when none is running yet.
        if (HttpServerlService.aliHttpServer == null) {
            Robolectric.buildService(HttpServerlService.class).create().startCommand(0, 1);
        }
    }

    @Test
    public void vlcLoadsTheSubtitleBesideTheVideoAndItsMenuWorks() throws Exception {
        user = StandInLogin.login("subs-vlc", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp4(new File(drive, "Movies/film.mp4"), 600000, 640, 360, "eng");
        // Same base name as the video, so this is the one to be found; other.srt below must be
        // ignored, since the wait wants exactly one subtitle track.
        PlayerMenus.write(new File(drive, "Movies/film.srt"), TEXT, "GBK");
        PlayerMenus.write(new File(drive, "Movies/other.srt"), TEXT, "UTF-8");
        // Committed, not applied, so the values are written before the page reads them.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("default_player_new", "1")
                .putString("subtitles_size", "22").putBoolean("subtitles_bold", true)
                .putBoolean("subtitles_background", true).putBoolean("subtitles_outline", false).commit();

        ActivityController<TvVlcPlayerActivity> controller = PlayerMenus.tv(PlayerTests.item(user, "Movies/film.mp4"));
        try {
            VlcPlayer player = controller.get().getPlayer();
            // "-1" means no subtitle track, as disabling shows below, so this also waits until the
            // subtitle is selected.
            PlayerTests.waitFor("subtitle added", () -> player.isPlaying() && player.getSpuTracks().size() == 1 && !"-1".equals(player.getSpuTrack()));
            // The name is the file's, twice when VLC added it before it had read the header (a
            // track of the media then).
            String track = player.getSpuTracks().get(0).name;
            assertTrue(track, track.equals("film.srt") || track.equals("film.srt film.srt"));
            // The GBK file ends up in the cache as UTF-8, byte for byte equal to TEXT.
            assertEquals(TEXT, new String(Files.readAllBytes(new File(App.getContext().getCacheDir(), "subtitles/film.srt").toPath()), StandardCharsets.UTF_8));
            List<String> options = ((LibVLC) field(player, "mLibVLC")).getOptions();
            // Each option follows a setting: size 22, bold, background on as opacity 128, outline
            // off as thickness 0; no colour was set, and 16777215 is 0xFFFFFF.
            assertTrue(options.toString(), options.containsAll(Arrays.asList("--freetype-rel-fontsize=22", "--freetype-bold",
                    "--freetype-background-opacity=128", "--freetype-outline-thickness=0", "--freetype-color=16777215")));

            controller.get().findViewById(R.id.select_srt).performClick();
            // Three fixed rows come first, so the subtitle is row 3, and it is checked because it
            // is the selected track.
            assertEquals(Arrays.asList("匹配字幕", "禁用字幕", "字幕延迟", track), PlayerMenus.rows());
            assertEquals(3, ((CenterListPopupView) PlayerMenus.popup()).getCheckedPosition());
            PlayerMenus.click("禁用字幕");
            assertEquals("-1", player.getSpuTrack());
            PlayerMenus.popup().dismiss();
            // Reopened because the popup was dismissed.
            controller.get().findViewById(R.id.select_srt).performClick();
            PlayerMenus.click(track);
            assertEquals(player.getSpuTracks().get(0).id, player.getSpuTrack());

            PlayerMenus.click("字幕延迟");
            SetDelayPopup delay = PlayerMenus.popup();
            // One add_10 click gives 500 ms; getSubtitleDelay is in microseconds, 500 × 1000 =
            // 500000.
            delay.findViewById(R.id.add_10).performClick();
            assertEquals("字幕延迟：500毫秒", ((TextView) delay.findViewById(R.id.tv_content)).getText().toString());
            assertEquals(500000, player.getSubtitleDelay());
            // Cancel only closes the popup; the delay stays, as row 2 of the reopened menu shows.
            delay.findViewById(R.id.tv_cancel).performClick();
            controller.get().findViewById(R.id.select_srt).performClick();
            assertEquals("字幕延迟（500 ms）", PlayerMenus.rows().get(2));
            PlayerMenus.popup().dismiss();
        } finally {
            // The page is destroyed even when an assertion fails, so its player does not carry
            // into the next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void media3MergesTheDrivesSubtitleWithTheStyleSettings() throws Exception {
        // Overrides the 1 from setUp, before login and before the page opens.
        App.DecviceType = 2;
        user = StandInLogin.login("subs-media3", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        // Media3 plays only what the host decodes: the "video" holds WAV audio.
        TestMedia.wav(new File(drive, "Shows/ep.mp4"), 30000);
        // Two subtitles beside the video; only the chi one is merged, as the track count and the
        // URI below show.
        PlayerMenus.write(new File(drive, "Shows/ep.chi.srt"), TEXT, "UTF-8");
        PlayerMenus.write(new File(drive, "Shows/ep.eng.srt"), "1\n00:00:01,000 --> 00:00:04,000\nHello\n", "UTF-8");
        // The colour has no alpha byte; the view gets it opaque, 0xFFFF00 becoming 0xFFFFFF00.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("subtitles_size", "22")
                .putBoolean("subtitles_bold", true).putInt("subtitles_color", 0xFFFF00)
                .putBoolean("force_sub_font_size", true).commit();

        ActivityController<VlcActivity> controller = PlayerMenus.pad(PlayerTests.item(user, "Shows/ep.mp4"));
        try {
            VlcPlayer player = VlcActivityTest.player(controller.get());
            // The merge restarts Media3, which can take a while on a busy host.
            PlayerMenus.waitFor("subtitle merged", 60, () -> player.getSpuTracks().size() == 1 && !"-1".equals(player.getSpuTrack()));
            // 2 is the Media3 core here.
            assertEquals(2, player.getPlayerType());
            assertTrue(player.getDefinitionVo().getSubtitleUri().toString().endsWith("/subtitles/ep.chi.srt"));
            String track = player.getSpuTracks().get(0).name;

            // Private fields read by reflection; if one is renamed, field throws
            // NoSuchFieldException.
            SubtitleView view = ((androidx.media3.ui.PlayerView) field(player, "exoPlayerView")).getSubtitleView();
            CaptionStyleCompat style = (CaptionStyleCompat) field(view, "style");
            assertEquals(0xFFFFFF00, style.foregroundColor);
            // No outline setting was made, yet the edge is an outline.
            assertEquals(CaptionStyleCompat.EDGE_TYPE_OUTLINE, style.edgeType);
            // With force_sub_font_size set, the file's own font sizes are not applied.
            assertEquals(false, field(view, "applyEmbeddedFontSizes"));
            assertEquals(true, field(view, "applyEmbeddedStyles"));
            // The view's size is 18 although subtitles_size is 22.
            assertEquals(18f, (float) field(view, "defaultTextSize"), 0.01f);

            controller.get().findViewById(R.id.select_srt).performClick();
            // Media3 has no delay row, so three rows only.
            assertEquals(Arrays.asList("匹配字幕", "禁用字幕", track), PlayerMenus.rows());
            PlayerMenus.click("禁用字幕");
            // Disabling also hides the subtitle view; picking the track shows it again.
            assertEquals(View.GONE, view.getVisibility());
            assertEquals("-1", player.getSpuTrack());
            PlayerMenus.popup().dismiss();
            controller.get().findViewById(R.id.select_srt).performClick();
            PlayerMenus.click(track);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(player.getSpuTracks().get(0).id, player.getSpuTrack());
            PlayerMenus.popup().dismiss();
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Walks up from the object's class because getDeclaredField sees only fields declared by that
     * one class; the first match wins, so a subclass field hides a same-named one above it.
     * setAccessible lets private fields be read. Throws NoSuchFieldException with the name when no
     * class in the chain declares it.
     */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
