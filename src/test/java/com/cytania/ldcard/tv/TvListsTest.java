package com.cytania.ldcard.tv;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.leanback.widget.VerticalGridView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.record.FavoriteRecord;
import com.cytania.ldcard.record.HistoryRecord;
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
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On the TV: search, the history and favourite lists, the backup drive; the albums. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TvListsTest {

    @Before
    public void reset() {
        TvScreen.reset();
    }

    private static void search(TvScreen tv, String keyword) {
        tv.click(R.id.tv_search);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's field has no id to look up, so it is found by walking the view tree.
        editText(dialog.getWindow().getDecorView()).setText(keyword);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first; returns the first EditText found, or null if there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchByNameOnTheDrive() throws Exception {
        TvScreen tv = TvScreen.login("tv-search");
        File drive = PlayerTests.drive(tv.user.getDrive_id());
        PlayerTests.file(new File(drive, "Docs"), "report 2023.pdf", "pdf", 1);
        PlayerTests.file(new File(drive, "Movies"), "Report.mp4", "mp4", 2);
        PlayerTests.file(new File(drive, "Reports"), "q1.txt", "q1", 3);
        PlayerTests.file(drive, "notes.txt", "notes", 4);
        tv.start();
        TvScreen.loaded(tv.user.getDrive_id() + "_root");

        // The keyword is trimmed, as the path label shows. It matches names in any case and
        // folders as well as files; notes.txt has no match.
        search(tv, " report ");
        String key = tv.user.getDrive_id() + "_search";
        FolderVo found = TvScreen.loaded(key);
        assertEquals(Arrays.asList("Reports", "report 2023.pdf", "Report.mp4"), TvScreen.names(found));
        assertEquals(Arrays.asList("网盘", "搜索：report"), tv.path());
        // A found file keeps the id of the folder it lives in, not that of the search.
        assertEquals(PlayerTests.id("Docs"), found.getItems().get(1).getReal_parent_file_id());

        // A found folder opens in place; back leads to the results, then to the root.
        assertEquals("Reports", tv.focused().getName());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("q1.txt"), TvScreen.names(TvScreen.loaded(tv.user.getDrive_id() + "_" + PlayerTests.id("Reports"))));
        assertEquals(Arrays.asList("网盘", "搜索：report", "Reports"), tv.path());
        // Two backs: from Reports to the results, then from the results to the root.
        tv.press(KeyEvent.KEYCODE_BACK);
        tv.press(KeyEvent.KEYCODE_BACK);
        assertEquals(Arrays.asList("网盘"), tv.path());

        search(tv, "nothing-like-this");
        // An empty result still ends with an empty marker, which is what this waits for.
        TvScreen.waitFor("empty result", () -> "".equals(TvScreen.folder(key).getFile_next_marker()));
        assertEquals(Collections.emptyList(), TvScreen.names(TvScreen.folder(key)));
    }

    /**
     * update_time alone orders the history list, newest first.
     */
    private static HistoryRecord history(String userId, String name, long time) {
        HistoryRecord record = new HistoryRecord();
        record.setUser_id(userId);
        record.setDrive_id("d");
        record.setFile_id("id-" + name);
        record.setName(name);
        record.setType("file");
        record.setCategory("video");
        record.setParent_file_id("root");
        record.setUpdate_time(time);
        record.save();
        return record;
    }

    /**
     * Only laid-out children are searched; a card scrolled out of view fails the test.
     */
    private static View card(TvScreen tv, String name) {
        VerticalGridView grid = tv.activity.findViewById(R.id.content_list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((FileItem) grid.getChildAt(i).getTag()).getName())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + name);
    }

    @Test
    public void historyAndFavouritesOfTheCurrentUserNewestFirst() throws Exception {
        TvScreen tv = TvScreen.login("tv-lists");
        File drive = PlayerTests.drive(tv.user.getDrive_id());
        PlayerTests.file(drive, "song.mp3", "mp3", 1);
        TvScreen.folder(drive, "Shows");
        String me = tv.user.getUser_id();
        history(me, "old.mp4", 1000);
        history(me, "new.mp4", 3000);
        history(me, "mid.mp4", 2000);
        // Another user's history and favourites must never show up in this user's lists.
        history("someone-else", "other.mp4", 5000);
        FavoriteRecord foreign = new FavoriteRecord();
        foreign.setUser_id("someone-else");
        foreign.setFile_id("x");
        foreign.setName("x.mp4");
        foreign.setUpdate_time(9000);
        foreign.save();
        tv.start();
        String home = tv.user.getDrive_id() + "_root";
        TvScreen.loaded(home);

        tv.click(R.id.tv_history);
        String historyKey = tv.user.getDrive_id() + "_history";
        FolderVo listed = TvScreen.loaded(historyKey);
        // Sorted by update_time: 3000, 2000, 1000.
        assertEquals(Arrays.asList("new.mp4", "mid.mp4", "old.mp4"), TvScreen.names(listed));
        assertEquals(Arrays.asList("网盘", "历史"), tv.path());

        // Settings clears the history and leaves need_refresh; the list follows on return.
        HistoryRecord.deleteAll(HistoryRecord.class, "USERID = ?", me);
        TvMainActivity.folderCacheMap.remove(historyKey);
        SpUtils.putString(tv.activity, "need_refresh", "history");
        // On resume, the flag makes the list load again and is then cleared.
        tv.controller.pause().resume();
        TvScreen.waitFor("history cleared", () -> listed.getItems().isEmpty());
        assertEquals("", SpUtils.getString(tv.activity, "need_refresh"));
        // Only the other user's row is left.
        assertEquals(1, HistoryRecord.count(HistoryRecord.class));

        // A long press on a card adds it to the favourites, another removes it.
        tv.click(R.id.tv_home);
        // True means the long click was handled, which adds the favourite.
        assertTrue(card(tv, "song.mp3").performLongClick());
        assertTrue(card(tv, "Shows").performLongClick());
        List<FavoriteRecord> mine = FavoriteRecord.find(FavoriteRecord.class, "USERID = ?", me);
        assertEquals(2, mine.size());
        assertEquals(PlayerTests.id("song.mp3"), mine.get(0).getFile_id());
        // The category is taken from the file type, and the parent from the folder it was listed
        // in.
        assertEquals("audio", mine.get(0).getCategory());
        assertEquals("root", mine.get(0).getParent_file_id());
        // Both were saved almost at once; this makes song.mp3 strictly the newest so it lists
        // first.
        mine.get(0).setUpdate_time(mine.get(1).getUpdate_time() + 1);
        mine.get(0).save();

        tv.click(R.id.tv_favorite);
        String favoriteKey = tv.user.getDrive_id() + "_favorite";
        assertEquals(Arrays.asList("song.mp3", "Shows"), TvScreen.names(TvScreen.loaded(favoriteKey)));
        assertEquals(Arrays.asList("网盘", "收藏"), tv.path());

        // A favourite folder opens like any folder.
        assertTrue(card(tv, "Shows").performClick());
        TvScreen.loaded(tv.user.getDrive_id() + "_" + PlayerTests.id("Shows"));
        assertEquals(Arrays.asList("网盘", "收藏", "Shows"), tv.path());
        tv.press(KeyEvent.KEYCODE_BACK);

        // A long press on a card that is already a favourite removes it and updates the shown
        // list.
        assertTrue(card(tv, "song.mp3").performLongClick());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Shows"), TvScreen.names(TvScreen.folder(favoriteKey)));
        assertEquals(1, FavoriteRecord.find(FavoriteRecord.class, "USERID = ?", me).size());
        // The other user's favourite is untouched.
        assertEquals(2, FavoriteRecord.count(FavoriteRecord.class));
    }

    @Test
    public void backupDriveAndBack() throws Exception {
        TvScreen tv = TvScreen.login("tv-backup");
        PlayerTests.file(PlayerTests.drive(tv.user.getDrive_id()), "res.txt", "r", 1);
        File backup = PlayerTests.drive(tv.user.getBackup_drive_id());
        PlayerTests.file(backup, "bak.txt", "b", 1);
        TvScreen.folder(backup, "Photos");
        tv.start();
        TvScreen.loaded(tv.user.getDrive_id() + "_root");
        TextView button = tv.activity.findViewById(R.id.tv_backup);
        // The button's label names the drive it would switch to.
        assertEquals("备份盘", button.getText().toString());

        tv.click(R.id.tv_backup);
        assertEquals(Arrays.asList("bak.txt", "Photos"), TvScreen.names(TvScreen.loaded(tv.user.getBackup_drive_id() + "_root")));
        assertEquals(Arrays.asList("备份盘"), tv.path());
        assertEquals("资源盘", button.getText().toString());

        // Search and home stay on the backup drive.
        search(tv, "txt");
        assertEquals(Arrays.asList("bak.txt"), TvScreen.names(TvScreen.loaded(tv.user.getBackup_drive_id() + "_search")));
        tv.click(R.id.tv_home);
        assertEquals(Arrays.asList("备份盘"), tv.path());

        tv.click(R.id.tv_backup);
        assertEquals(Arrays.asList("网盘"), tv.path());
        assertEquals(Arrays.asList("res.txt"), TvScreen.names(TvScreen.folder(tv.user.getDrive_id() + "_root")));
        assertEquals("备份盘", button.getText().toString());
        // With no backup drive id, the button does not switch drives.
        App.nowUserRecord.setBackup_drive_id("");
        tv.click(R.id.tv_backup);
        assertEquals(Arrays.asList("网盘"), tv.path());
    }

    @Test
    public void albumsOfTheAlbumDriveAndBack() throws Exception {
        TvScreen tv = TvScreen.login("tv-album");
        PlayerTests.drive(tv.user.getDrive_id());
        String albumDrive = StandInLogin.albumDrive(tv.user);
        PlayerTests.file(PlayerTests.drive(albumDrive), "p1.jpg", "jpg", 1);
        tv.start();
        TvScreen.loaded(tv.user.getDrive_id() + "_root");

        tv.click(R.id.tv_photo);
        assertEquals(Arrays.asList("p1.jpg"), TvScreen.names(TvScreen.loaded(albumDrive + "_album")));
        assertEquals(Arrays.asList("网盘", "相册"), tv.path());
        tv.press(KeyEvent.KEYCODE_BACK);
        assertEquals(Arrays.asList("网盘"), tv.path());
    }
}
