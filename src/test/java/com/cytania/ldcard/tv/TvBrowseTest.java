package com.cytania.ldcard.tv;

import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.leanback.widget.VerticalGridView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.BuildConfig;
import com.cytania.ldcard.R;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.vlc.PlayerTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing on the TV: root, folders, path bar, paging, sort, refresh, grid or list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TvBrowseTest {

    @Before
    public void reset() {
        // The screen keeps its folder cache, sort order and user in statics, so a previous test's
        // values would leak in without this.
        TvScreen.reset();
    }

    @Test
    public void rootFolderAndBackByKeysAndPathBar() throws Exception {
        TvScreen tv = TvScreen.login("tv-browse");
        File drive = PlayerTests.drive(tv.user.getDrive_id());
        PlayerTests.file(drive, "a.txt", "a", 1);
        PlayerTests.file(new File(drive, "Movies"), "m1.mp4", "movie", 2);
        TvScreen.folder(drive, "Music");
        TvMainActivity activity = tv.start();

        assertEquals("tv-browse", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.verinfo)).getText().toString().contains(BuildConfig.VERSION_NAME));
        String root = tv.user.getDrive_id() + "_root";
        // Listed by name ascending, the order reset() sets.
        assertEquals(Arrays.asList("a.txt", "Movies", "Music"), TvScreen.names(TvScreen.loaded(root)));
        assertEquals(Arrays.asList("网盘"), tv.path());
        // After the first page loads, focus rests on the first card.
        assertEquals("a.txt", tv.focused().getName());

        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Movies", tv.focused().getName());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        String movies = tv.user.getDrive_id() + "_" + PlayerTests.id("Movies");
        assertEquals(Arrays.asList("m1.mp4"), TvScreen.names(TvScreen.loaded(movies)));
        assertEquals(Arrays.asList("网盘", "Movies"), tv.path());
        assertEquals("m1.mp4", tv.focused().getName());
        // An item keeps the id of the folder it was listed from.
        assertEquals(PlayerTests.id("Movies"), tv.focused().getReal_parent_file_id());

        tv.press(KeyEvent.KEYCODE_BACK);
        assertEquals(Arrays.asList("网盘"), tv.path());
        // Back restores focus to the folder just left and, above the root, does not finish the
        // activity.
        assertEquals("Movies", tv.focused().getName());
        assertTrue(!activity.isFinishing());

        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Movies is already in the cache, so this only waits for the path bar to show two labels.
        TvScreen.waitFor("Movies again", () -> tv.path().size() == 2);
        ((LinearLayout) activity.findViewById(R.id.path_info)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("网盘"), tv.path());

        tv.press(KeyEvent.KEYCODE_BACK);
        // Back at the root leaves the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagingByNextMarkerAsTheGridScrolls() throws Exception {
        TvScreen tv = TvScreen.login("tv-paging");
        File drive = PlayerTests.drive(tv.user.getDrive_id());
        // 130 files is more than the first page holds, so at least two requests are needed.
        for (int i = 0; i < 130; i++) {
            PlayerTests.file(drive, String.format("f%03d.txt", i), "x", i);
        }
        tv.start();
        FolderVo root = TvScreen.loaded(tv.user.getDrive_id() + "_root");
        assertEquals(TvMainActivity.PAGE_SIZE, root.getItems().size());
        // A non-empty marker means more pages remain.
        assertTrue(!root.getFile_next_marker().isEmpty());

        // Down row by row: the next page is asked for two rows before the end of the first.
        for (int row = 1; row <= 18; row++) {
            tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // Five cards per row: 18 rows down from f000 is index 18 × 5 = 90.
        assertEquals("f090.txt", tv.focused().getName());
        TvScreen.waitFor("second page", () -> root.getItems().size() == 130);
        // An empty marker means the last page is in.
        assertEquals("", root.getFile_next_marker());
        List<String> names = TvScreen.names(root);
        // All 130 names are distinct, so the second page was appended exactly once.
        assertEquals(130, new HashSet<>(names).size());
        for (int i = 0; i < 130; i++) {
            assertEquals(String.format("f%03d.txt", i), names.get(i));
        }
        for (int row = 19; row <= 25; row++) {
            tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // Seven more rows: 25 × 5 = 125.
        assertEquals("f125.txt", tv.focused().getName());
    }

    /**
     * Picks entry which of the sort dialog; the dialog must close after the pick.
     */
    private static void chooseOrder(TvScreen tv, int which) {
        tv.click(R.id.sort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(dialog.getListView()).performItemClick(which);
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void sortChoiceIsKeptAndListsAgain() throws Exception {
        TvScreen tv = TvScreen.login("tv-sort");
        File drive = PlayerTests.drive(tv.user.getDrive_id());
        PlayerTests.file(drive, "b.txt", "bb", 3);
        PlayerTests.file(drive, "a.txt", "a", 2);
        PlayerTests.file(drive, "c.txt", "ccc", 1);
        tv.start();
        String key = tv.user.getDrive_id() + "_root";
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt"), TvScreen.names(TvScreen.loaded(key)));

        chooseOrder(tv, 3);
        // The choice is held in App for this run and in the preferences for later runs.
        assertEquals("updated_at", App.order_by);
        assertEquals("DESC", App.order_direction);
        assertEquals("updated_at", SpUtils.getString(tv.activity, "order_by"));
        assertEquals("DESC", SpUtils.getString(tv.activity, "order_direction"));
        // Listing again is asynchronous. The last argument of PlayerTests.file orders updated_at:
        // b (3), a (2), c (1).
        TvScreen.waitFor("newest first", () -> TvScreen.names(TvScreen.folder(key)).equals(Arrays.asList("b.txt", "a.txt", "c.txt")));

        // Entry 1 is name descending.
        chooseOrder(tv, 1);
        assertEquals("name", SpUtils.getString(tv.activity, "order_by"));
        TvScreen.waitFor("names down", () -> TvScreen.names(TvScreen.folder(key)).equals(Arrays.asList("c.txt", "b.txt", "a.txt")));
    }

    @Test
    public void refreshShowTypeAndHome() throws Exception {
        TvScreen tv = TvScreen.login("tv-refresh");
        File drive = PlayerTests.drive(tv.user.getDrive_id());
        PlayerTests.file(new File(drive, "Sub"), "inner.txt", "inner", 1);
        PlayerTests.file(drive, "a.txt", "hello", 2);
        tv.start();
        String key = tv.user.getDrive_id() + "_root";
        assertEquals(Arrays.asList("a.txt", "Sub"), TvScreen.names(TvScreen.loaded(key)));

        PlayerTests.file(drive, "b.txt", "new", 3);
        tv.click(R.id.tv_refresh);
        TvScreen.waitFor("refreshed", () -> TvScreen.names(TvScreen.folder(key)).equals(Arrays.asList("a.txt", "b.txt", "Sub")));

        VerticalGridView grid = tv.activity.findViewById(R.id.content_list);
        // In the starting layout a card has no info line.
        assertNull(grid.getChildAt(0).findViewById(R.id.itemInfo));
        tv.click(R.id.tv_show_type);
        ShadowLooper.idleMainLooper();
        assertEquals("网格", ((TextView) tv.activity.findViewById(R.id.tv_show_type)).getText().toString());
        TextView info = grid.getChildAt(0).findViewById(R.id.itemInfo);
        // a.txt holds "hello", so its info line starts with its size of 5.
        assertTrue(info.getText().toString(), info.getText().toString().startsWith("5"));
        // After the switch the items stack as rows, each below the one before.
        assertTrue(grid.getChildAt(1).getTop() > grid.getChildAt(0).getTop());
        tv.click(R.id.tv_show_type);
        ShadowLooper.idleMainLooper();
        assertNull(grid.getChildAt(0).findViewById(R.id.itemInfo));

        // Back in the starting layout, two steps right from a.txt reach Sub.
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Sub", tv.focused().getName());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        TvScreen.loaded(tv.user.getDrive_id() + "_" + PlayerTests.id("Sub"));
        assertEquals(Arrays.asList("网盘", "Sub"), tv.path());
        // Home returns to the root from any depth.
        tv.click(R.id.tv_home);
        assertEquals(Arrays.asList("网盘"), tv.path());
    }
}
