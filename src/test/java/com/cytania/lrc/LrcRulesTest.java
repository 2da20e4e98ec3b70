package com.cytania.lrc;

import com.cytania.ldcard.App;
import com.cytania.vlc.PlayerMenus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The lyric rules: LrcUtil's parsing (time tags, several tags on a line, centiseconds or
 * milliseconds, two languages), LrcView's line for a time, and the search order against the
 * stand-in: kugou's song whose singer and name are both in the file name, else kugou's first
 * song, else 163's matching song, else nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LrcRulesTest {

    @Test
    public void parsesTagsAndTimes() {
        // The first string is the main lyric (BOM, CRLF, an [ar:] tag, two tags on one line, an
        // empty line, a bad line); the second is the translation.
        List<LrcEntry> entries = LrcUtil.parseLrc(new String[]{
                "\uFEFF[ar:someone]\r\n[00:01.50]one\r\n[01:02.40][00:03.005]two\n[00:04.00]\nbad line\n",
                "[00:01.50]uno\n[00:03.01]dos\n"});
        List<String> lines = new ArrayList<>();
        for (LrcEntry entry : entries) {
            lines.add(entry.getTime() + " " + entry.getText() + " " + entry.getSecondText());
        }
        // ".50" is centiseconds (1500 ms) and ".005" milliseconds (3005); translations pair only
        // on equal times, so 3005 gets no "dos" at 3010. Tag-only, empty and bad lines are
        // dropped.
        assertEquals(Arrays.asList("1500 one uno", "3005 two null", "62400 two null"), lines);
        assertEquals("01:02", LrcUtil.formatTime(62400));
        // Empty or null input gives null rather than an empty list.
        assertNull(LrcUtil.parseLrc(new String[]{"", null}));
    }

    @Test
    public void viewShowsTheLineOfTheTime() {
        LrcView view = new LrcView(App.getContext());
        assertEquals(false, view.hasLrc());
        // The lines arrive out of order; the view sorts them by time.
        view.loadLrc("[00:05.00]b\n[00:00.00]a\n[00:10.00]c\n");
        // A line becomes current at its exact time: 4999 is still "a", 5000 is "b".
        view.updateTime(4999);
        assertEquals("a", view.getCurrentLineText());
        view.updateTime(5000);
        assertEquals("b", view.getCurrentLineText());
        // Dragging past the end lands on the last line.
        view.onDrag(60000);
        assertEquals("c", view.getCurrentLineText());
        view.onDrag(0);
        assertEquals(0, view.getCurrentLine());
        view.reset();
        assertNull(view.getCurrentLineText());
    }

    @Test
    public void searchesKugouThen163() throws Exception {
        File kugou = PlayerMenus.lyrics("kugou");
        PlayerMenus.write(new File(kugou, "Alpha - Song.lrc"), "[00:00.00]alpha\n", "UTF-8");
        PlayerMenus.write(new File(kugou, "Beta - Song.lrc"), "[00:00.00]beta\n", "UTF-8");
        PlayerMenus.write(new File(PlayerMenus.lyrics("163"), "Gamma - Tune.lrc"), "[00:00.00]gamma\n", "UTF-8");

        // Both kugou songs match "Song"; the one whose singer is in the name wins, else the first.
        assertEquals("[00:00.00]beta\n", LrcUtil.getMusicLrc("Beta - Song.mp3"));
        // No kugou song's singer appears in "Song.mp3", so the first result is used.
        assertEquals("[00:00.00]alpha\n", LrcUtil.getMusicLrc("Song.mp3"));
        // Nothing on kugou: 163's song, when its singer and name are both in the file name.
        assertEquals("[00:00.00]gamma\n", LrcUtil.getMusicLrc("Gamma - Tune.flac"));
        // The file name lacks the singer "Gamma", so 163 gives no match.
        assertNull(LrcUtil.getMusicLrc("Tune.flac"));
        assertNull(LrcUtil.getMusicLrc("Delta - Nothing.mp3"));

        // Reserved URL characters reach both sites whole: an "&" cut kugou's keyword to "Song ",
        // a "%" broke 163's query.
        PlayerMenus.write(new File(kugou, "Gala - Song & Dance.lrc"), "[00:00.00]gala\n", "UTF-8");
        PlayerMenus.write(new File(PlayerMenus.lyrics("163"), "Gamma - 100%.lrc"), "[00:00.00]percent\n", "UTF-8");
        assertEquals("[00:00.00]gala\n", LrcUtil.getMusicLrc("Song & Dance.mp3"));
        assertEquals("[00:00.00]percent\n", LrcUtil.getMusicLrc("Gamma - 100%.flac"));
    }
}
