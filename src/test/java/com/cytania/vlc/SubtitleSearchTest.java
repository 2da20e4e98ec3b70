package com.cytania.vlc;

import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.main.VlcActivity;
import com.cytania.ldcard.net.ShooterUtils;
import com.cytania.ldcard.record.SubtitleVo;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.tv.TvVlcPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The subtitle search (匹配字幕 in select_srt, MatchSubtitlePopup) on both UIs: the
 * subtitle site through its token API (TV) and through its pages (pad), with paging, and the drive
 * beside the video; a picked result is downloaded and added to the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SubtitleSearchTest {
    static final String TOKEN = "0123456789abcdefghijABCDEFGHIJ01";
    /**
     * The search name asserted below is "The Matrix 1999 ", with its trailing space.
     */
    private static final String VIDEO = "Films/The.Matrix.1999.1080p.BluRay.x264.mp4";
    private UserRecord user;
    private File site;

    @Before
    public void setUp() throws Exception {
        StandInLogin.resetApp();
        App.playMode = 1;
        ShooterUtils.useToken = true;
        // clear() applies before the put on commit, so default_player_new survives.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().putString("default_player_new", "1").commit();
        if (HttpServerlService.aliHttpServer == null) {
            Robolectric.buildService(HttpServerlService.class).create().startCommand(0, 1);
        }
        site = PlayerMenus.subtitles();
        // Stored as GBK; cached() reads the download as UTF-8 and must get the same text.
        PlayerMenus.write(new File(site, "The.Matrix.1999.BluRay.chs.srt"), "1\n00:00:01,000 --> 00:00:02,000\n黑客帝国\n", "GBK");
        PlayerMenus.write(new File(site, "The Matrix 1999 字幕包/Matrix.CHS.srt"), "1\n00:00:01,000 --> 00:00:02,000\n中文\n", "UTF-8");
        PlayerMenus.write(new File(site, "The Matrix 1999 字幕包/Matrix.ENG.srt"), "1\n00:00:01,000 --> 00:00:02,000\nEnglish\n", "UTF-8");
        // Matches no search here, so it never becomes a row.
        PlayerMenus.write(new File(site, "Other.Film.2001.srt"), "1\n00:00:01,000 --> 00:00:02,000\nother\n", "UTF-8");
    }

    @Test
    public void tvSearchesTheSiteWithTheTokenAndLoadsThePick() throws Exception {
        App.DecviceType = 1;
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("shooter_token", TOKEN).commit();
        user = StandInLogin.login("search-tv", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp4(new File(drive, VIDEO), 600000, 640, 360, "eng");
        PlayerMenus.write(new File(drive, "Films/Subs/matrix.cn.ass"), "[Script Info]\n", "UTF-8");

        ActivityController<TvVlcPlayerActivity> controller = PlayerMenus.tv(PlayerTests.item(user, VIDEO));
        try {
            VlcPlayer player = controller.get().getPlayer();
            // The only subtitle file in the folder and its sub-folders is loaded whatever its name.
            PlayerTests.waitFor("auto-loaded", () -> player.isPlaying() && player.getSpuTracks().size() == 1);

            MatchSubtitlePopup popup = open(controller.get().findViewById(R.id.select_srt));
            assertEquals("The Matrix 1999 ", ((EditText) popup.findViewById(R.id.srt_name)).getText().toString());
            List<String> rows = PlayerMenus.rows();
            // Two site results and the one drive subtitle.
            assertEquals(rows.toString(), 3, rows.size());
            assertTrue(rows.toString(), rows.containsAll(Arrays.asList("射手：The Matrix 1999 字幕包.zip", "射手：The.Matrix.1999.BluRay.chs.srt", "云盘：matrix.cn.ass")));

            // A single file loads at once.
            PlayerMenus.click("射手：The.Matrix.1999.BluRay.chs.srt");
            PlayerTests.waitFor("loaded", () -> player.getSpuTracks().size() == 2);
            // The newly added track becomes the selected one.
            assertEquals(player.getSpuTracks().get(1).id, player.getSpuTrack());
            assertEquals("1\n00:00:01,000 --> 00:00:02,000\n黑客帝国\n", cached(player.getSpuTracks().get(1).name));

            // A packed release lists its files.
            open(controller.get().findViewById(R.id.select_srt));
            PlayerMenus.click("射手：The Matrix 1999 字幕包.zip");
            // Through the API the pack's file names are listed in lower case; wait, because the
            // list is fetched on another thread.
            PlayerTests.waitFor("file list", () -> PlayerMenus.rows().equals(Arrays.asList("matrix.chs.srt", "matrix.eng.srt")));
            PlayerMenus.click("matrix.eng.srt");
            PlayerTests.waitFor("loaded", () -> player.getSpuTracks().size() == 3);
            assertEquals(player.getSpuTracks().get(2).id, player.getSpuTrack());
            assertTrue(cached(player.getSpuTracks().get(2).name).contains("English"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void padSearchesTheSitesPagesPageByPageAndTheDrive() throws Exception {
        App.DecviceType = 2;
        // 16 parts plus the chs file and the 字幕包 folder make 18 site matches: 15 and 3.
        for (int i = 1; i <= 16; i++) {
            PlayerMenus.write(new File(site, String.format("The.Matrix.1999.part%02d.srt", i)), "1\n00:00:01,000 --> 00:00:02,000\n" + i + "\n", "UTF-8");
        }
        user = StandInLogin.login("search-pad", "member", 0);
        File drive = PlayerTests.drive(user.getDrive_id());
        TestMedia.mp4(new File(drive, VIDEO), 600000, 640, 360, "eng");
        PlayerMenus.write(new File(drive, "Films/a.ass"), "[Script Info]\nTitle: a\n", "UTF-8");
        PlayerMenus.write(new File(drive, "Films/Subs/b.srt"), "1\n00:00:01,000 --> 00:00:02,000\nb\n", "UTF-8");

        ActivityController<VlcActivity> controller = PlayerMenus.pad(PlayerTests.item(user, VIDEO));
        try {
            VlcPlayer player = VlcActivityTest.player(controller.get());
            PlayerTests.waitFor("playing", player::isPlaying);
            // Two subtitle files, neither named as the video: none is loaded.
            assertEquals(0, player.getSpuTracks().size());

            // Without a token the site's pages are read: 18 releases match, 15 a page; the drive
            // search asks for the next page when it is done; a third page is empty.
            MatchSubtitlePopup popup = open(controller.get().findViewById(R.id.select_srt));
            // The popup's own list, read live, so it grows as the searches finish.
            List<SubtitleVo> data = (List<SubtitleVo>) SubtitleTest.field(popup, "data");
            // 18 site results plus the two drive subtitles.
            PlayerTests.waitFor("both pages", () -> data.size() == 18 + 2);
            // After two loaded pages the counter reads 3.
            assertEquals(3, SubtitleTest.field(popup, "shooterPage"));
            // Another search fetches the empty third page; afterwards the counter reads 99999 and
            // no rows are added.
            popup.findViewById(R.id.srt_search).performClick();
            PlayerTests.play(1000);
            assertEquals(99999, SubtitleTest.field(popup, "shooterPage"));
            assertEquals(20, data.size());
            assertTrue(data.stream().anyMatch(vo -> vo.getName().equals("射手：The.Matrix.1999.part16.srt")));
            assertEquals(2, data.stream().filter(vo -> vo.getName().startsWith("云盘：")).count());

            // From the pages a single file's name keeps its .srt here.
            PlayerMenus.click("射手：The.Matrix.1999.BluRay.chs.srt");
            PlayerTests.waitFor("loaded", () -> player.getSpuTracks().size() == 1);
            assertEquals("1\n00:00:01,000 --> 00:00:02,000\n黑客帝国\n", cached(player.getSpuTracks().get(0).name));

            open(controller.get().findViewById(R.id.select_srt));
            // From the pages a folder is listed without .zip, and its files keep their case.
            PlayerMenus.click("射手：The Matrix 1999 字幕包");
            PlayerTests.waitFor("file list", () -> PlayerMenus.rows().equals(Arrays.asList("射手：Matrix.CHS.srt", "射手：Matrix.ENG.srt")));
            PlayerMenus.click("射手：Matrix.CHS.srt");
            PlayerTests.waitFor("loaded", () -> player.getSpuTracks().size() == 2);
            assertTrue(cached(player.getSpuTracks().get(1).name).contains("中文"));

            popup = open(controller.get().findViewById(R.id.select_srt));
            List<SubtitleVo> again = (List<SubtitleVo>) SubtitleTest.field(popup, "data");
            PlayerTests.waitFor("drive results", () -> again.stream().anyMatch(vo -> vo.getName().equals("云盘：b.srt")));
            PlayerMenus.click("云盘：b.srt");
            PlayerTests.waitFor("loaded", () -> player.getSpuTracks().size() == 3);
            // A drive subtitle's track is named by its file name.
            assertEquals("b.srt", player.getSpuTracks().get(2).name);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** select_srt → 匹配字幕: the search popup, after its first searches. */
    private static MatchSubtitlePopup open(android.view.View selectSrt) throws Exception {
        selectSrt.performClick();
        PlayerMenus.click("匹配字幕");
        MatchSubtitlePopup popup = PlayerMenus.popup();
        // Let play time pass so the popup's delayed first searches run; then wait, in real time,
        // for at least three rows.
        PlayerTests.play(1600);
        PlayerTests.waitFor("results", () -> PlayerMenus.rows().size() >= 3);
        return popup;
    }

    /** The UTF-8 copy of a downloaded subtitle. */
    private static String cached(String name) throws Exception {
        // Downloads are cached under the cache dir's subtitles folder, under the track's name.
        return new String(Files.readAllBytes(new File(App.getContext().getCacheDir(), "subtitles/" + name).toPath()), StandardCharsets.UTF_8);
    }
}
