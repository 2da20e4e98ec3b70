package com.cytania.ldcard.tv;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.record.AutoJumpRecord;
import com.cytania.ldcard.record.HistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the TV player: resume position, kept progress, play-mode order, intro skip. */
@RunWith(RobolectricTestRunner.class)
public class TvVlcPlayerRulesTest {

    /**
     * The resume point is the larger of the saved position and the intro's end (start_time);
     * end_time, the outro, plays no part.
     */
    @Test
    public void resumeFromHistoryNotBeforeTheIntro() {
        assertEquals(0, TvVlcPlayerActivity.resumePosition(null, null));
        assertEquals(125000, TvVlcPlayerActivity.resumePosition(history(125000), null));
        assertEquals(90000, TvVlcPlayerActivity.resumePosition(null, jump(90000, 0)));
        // A saved 30 s lies inside a 90 s intro, so playback starts at 90 s.
        assertEquals(90000, TvVlcPlayerActivity.resumePosition(history(30000), jump(90000, 0)));
        // A 60 s outro doesn't pull a 125 s resume point back.
        assertEquals(125000, TvVlcPlayerActivity.resumePosition(history(125000), jump(90000, 60000)));
    }

    @Test
    public void progressNearTheEndStartsAgain() {
        HistoryRecord record = new HistoryRecord();
        // Elapsed and duration are kept as given, and the update time is stamped.
        TvVlcPlayerActivity.applyProgress(record, 60000, 3600000);
        assertEquals(60000, record.getElapsed());
        assertEquals(3600000, record.getDuration());
        assertTrue(record.getUpdate_time() > 0);
        // 300001 ms before the end is one millisecond outside the last five minutes, so the
        // position is kept.
        TvVlcPlayerActivity.applyProgress(record, 3600000 - 300001, 3600000);
        assertEquals(3600000 - 300001, record.getElapsed());
        // 299999 ms before the end falls inside the last five minutes, so elapsed resets to 0.
        TvVlcPlayerActivity.applyProgress(record, 3600000 - 299999, 3600000);
        assertEquals(0, record.getElapsed());
        // A short file always starts again from the beginning.
        TvVlcPlayerActivity.applyProgress(record, 60000, 240000);
        // 240000 ms is under 300000, so even 60 s in already counts as the last five minutes.
        assertEquals(0, record.getElapsed());
    }

    @Test
    public void playModeOrder() {
        // Index 1 is not media and index 2 has punish flag "2", so both are blocked; index 3 shows
        // audio counts as media.
        ArrayObjectAdapter items = new ArrayObjectAdapter();
        items.add(file("a", "video", "0"));
        items.add(file("b", "doc", "0"));
        items.add(file("c", "video", "2"));
        items.add(file("d", "audio", "0"));
        items.add(file("e", "video", "0"));
        HashMap<String, String> played = new HashMap<>();
        // Played items are keyed by file id; the value is never read.
        played.put("a", "");
        // A fixed seed makes the random picks repeat from run to run.
        Random random = new Random(1);
        // 1 顺序: the next media file not blocked and not played; nothing after the last.
        assertEquals(3, TvVlcPlayerActivity.nextPosition(1, 0, items, played, random));
        played.put("d", "");
        assertEquals(4, TvVlcPlayerActivity.nextPosition(1, 3, items, played, random));
        // Sequential mode never wraps back to the top.
        assertEquals(-1, TvVlcPlayerActivity.nextPosition(1, 4, items, played, random));
        // A playing item not in the list yet: from the top.
        assertEquals(4, TvVlcPlayerActivity.nextPosition(1, -1, items, played, random));
        // 3 循环: the same item.
        assertEquals(3, TvVlcPlayerActivity.nextPosition(3, 3, items, played, random));
        // 2 随机: only media files not played and not blocked.
        Set<Integer> picked = new HashSet<>();
        // An empty played map leaves all three media items as candidates, and 50 seeded draws
        // reach each of them.
        HashMap<String, String> none = new HashMap<>();
        for (int i = 0; i < 50; i++) {
            picked.add(TvVlcPlayerActivity.nextPosition(2, 0, items, none, random));
        }
        assertTrue(picked.toString(), picked.contains(0) && picked.contains(3) && picked.contains(4));
        assertTrue(picked.toString(), !picked.contains(1) && !picked.contains(2));
        played.put("e", "");
        // With a, d and e played, random mode has nothing left.
        assertEquals(-1, TvVlcPlayerActivity.nextPosition(2, 0, items, played, random));
    }

    private static HistoryRecord history(long elapsed) {
        HistoryRecord record = new HistoryRecord();
        record.setElapsed(elapsed);
        return record;
    }

    private static AutoJumpRecord jump(long start, long end) {
        AutoJumpRecord record = new AutoJumpRecord();
        record.setStart_time(start);
        record.setEnd_time(end);
        return record;
    }

    private static FileItem file(String id, String category, String punish) {
        FileItem item = new FileItem();
        item.setFile_id(id);
        item.setName(id);
        item.setCategory(category);
        item.setPunish_flag(punish);
        return item;
    }
}
