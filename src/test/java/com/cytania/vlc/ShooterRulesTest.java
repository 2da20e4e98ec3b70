package com.cytania.vlc;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.net.ShooterUtils;
import com.cytania.ldcard.record.SubtitleVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the subtitle-site search (ShooterUtils) against the stand-in: a token chooses the
 * API, no token (or useToken off) the pages; both page by 15 (the API's results are kept when they
 * hold a word of the search); a release's details give its files, whose URLs download them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShooterRulesTest {
    @Before
    public void setUp() throws Exception {
        StandInLogin.resetApp();
        // Static, and the other test turns it off, so it is reset here.
        ShooterUtils.useToken = true;
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().commit();
        File site = PlayerMenus.subtitles();
        // 17 cd files plus the 合集 folder make 18 results for "Heat 1995": pages of 15, 3 and 0.
        // Heatwave is the 19th that "heat" finds.
        for (int i = 1; i <= 17; i++) {
            PlayerMenus.write(new File(site, String.format("Heat.1995.cd%02d.srt", i)), "1\n00:00:01,000 --> 00:00:02,000\n" + i + "\n", "UTF-8");
        }
        PlayerMenus.write(new File(site, "Heat 1995 合集/a.ass"), "[Script Info]\nTitle: a\n", "UTF-8");
        PlayerMenus.write(new File(site, "Heat 1995 合集/b.srt"), "1\n00:00:01,000 --> 00:00:02,000\nb\n", "UTF-8");
        PlayerMenus.write(new File(site, "Heatwave.2020.srt"), "1\n00:00:01,000 --> 00:00:02,000\nx\n", "UTF-8");
    }

    @Test
    public void tokenApiPagesAndDetails() throws Exception {
        token(SubtitleSearchTest.TOKEN);
        // With the token saved and useToken on, the API is used.
        assertEquals(Arrays.asList(15, 3, 0), sizes("Heat 1995"));
        List<SubtitleVo> first = ShooterUtils.searchShooter("Heat 1995", 1);
        // Through the API a folder is listed as a .zip, ahead of the single files.
        assertEquals("射手：Heat 1995 合集.zip", first.get(0).getName());
        assertEquals("射手：Heat.1995.cd01.srt", first.get(1).getName());
        // The API's results are kept when their name holds a word of the search as typed: the site
        // finds all 19 for "heat", the app keeps none of them ("Heat...").
        assertEquals(0, ShooterUtils.searchShooter("heat", 1).size());

        // A packed release's files come without the 射手： prefix here.
        List<SubtitleVo> packed = ShooterUtils.getShooterDetail(first.get(0));
        assertEquals(Arrays.asList("a.ass", "b.srt"), names(packed));
        assertEquals("[Script Info]\nTitle: a\n", StandInLogin.call(packed.get(0).getUrl(), null, null));
        List<SubtitleVo> single = ShooterUtils.getShooterDetail(first.get(1));
        assertEquals(Arrays.asList("Heat.1995.cd01.srt"), names(single));
        assertEquals("1\n00:00:01,000 --> 00:00:02,000\n1\n", StandInLogin.call(single.get(0).getUrl(), null, null));

        // A token the site refuses finds nothing.
        token("wrong");
        // The refused token gives no results and does not fall back to the pages.
        assertEquals(0, ShooterUtils.searchShooter("Heat 1995", 1).size());
    }

    @Test
    public void pagesWithoutTokenPagesAndDetails() throws Exception {
        // With no token, the pages give the same 15, 3, 0.
        assertEquals(Arrays.asList(15, 3, 0), sizes("Heat 1995"));
        token(SubtitleSearchTest.TOKEN);
        // useToken off reads the pages even though a token is saved.
        ShooterUtils.useToken = false;
        assertEquals(Arrays.asList(15, 3, 0), sizes("Heat 1995"));
        // The pages also keep all of the first 15 for "heat", unlike the API.
        List<SubtitleVo> first = ShooterUtils.searchShooter("Heat 1995", 1);
        assertEquals("射手：Heat 1995 合集", first.get(0).getName());
        assertTrue(first.get(0).getUrl().matches("http://assrt\\.net/xml/sub/\\d+/\\d+\\.xml"));
        // The pages keep every result.
        assertEquals(15, ShooterUtils.searchShooter("heat", 1).size());

        List<SubtitleVo> packed = ShooterUtils.getShooterDetail(first.get(0));
        // From the pages, files carry the 射手： prefix; a single file's name has no extension.
        assertEquals(Arrays.asList("射手：a.ass", "射手：b.srt"), names(packed));
        assertEquals("1\n00:00:01,000 --> 00:00:02,000\nb\n", StandInLogin.call(packed.get(1).getUrl(), null, null));
        List<SubtitleVo> single = ShooterUtils.getShooterDetail(first.get(1));
        assertEquals(Arrays.asList("射手：Heat.1995.cd01"), names(single));
        assertTrue(single.get(0).getUrl().matches("http://assrt\\.net/download/\\d+/-/0/Heat\\.1995\\.cd01\\.srt"));
        assertEquals("1\n00:00:01,000 --> 00:00:02,000\n1\n", StandInLogin.call(single.get(0).getUrl(), null, null));
    }

    private static void token(String token) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("shooter_token", token).commit();
    }

    /**
     * Pages 1 to 3; the third shows where the results end.
     */
    private static List<Integer> sizes(String search) {
        List<Integer> sizes = new ArrayList<>();
        for (int page = 1; page <= 3; page++) {
            sizes.add(ShooterUtils.searchShooter(search, page).size());
        }
        return sizes;
    }

    private static List<String> names(List<SubtitleVo> list) {
        List<String> names = new ArrayList<>();
        for (SubtitleVo vo : list) {
            names.add(vo.getName());
        }
        return names;
    }
}
