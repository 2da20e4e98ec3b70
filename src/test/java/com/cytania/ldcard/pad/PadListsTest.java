package com.cytania.ldcard.pad;

import android.widget.EditText;

import com.cytania.ldcard.R;
import com.cytania.ldcard.record.FavoriteRecord;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.vlc.PlayerTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On the phone/pad: search, the history and favourite tabs, the backup drive tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PadListsTest {

    @Before
    public void reset() {
        // The folder cache and App statics are static, so they are cleared before each test.
        PadScreen.reset();
    }

    private static void search(PadScreen pad, String keyword) {
        ((EditText) pad.activity.findViewById(R.id.search)).setText(keyword);
        pad.click(R.id.search_btn);
    }

    @Test
    public void searchAndTheBackupDrive() throws Exception {
        PadScreen pad = PadScreen.login("pad-search");
        File drive = PlayerTests.drive(pad.user.getDrive_id());
        // A file in a subfolder and a folder named Reports are set up. The search has to match at
        // any depth, folders as well as files, and ignore case.
        PlayerTests.file(new File(drive, "Docs"), "report 2023.pdf", "pdf", 1);
        PlayerTests.file(new File(drive, "Reports"), "q1.txt", "q1", 3);
        PlayerTests.file(drive, "notes.txt", "notes", 4);
        File backup = PlayerTests.drive(pad.user.getBackup_drive_id());
        PlayerTests.file(backup, "bak.txt", "b", 1);
        pad.start();
        PadScreen.loaded(pad.user.getDrive_id() + "_root");

        // Spaces around the keyword are trimmed, as the path label shows.
        search(pad, " report ");
        PadFolderVo found = PadScreen.loaded(pad.user.getDrive_id() + "_search");
        // The results are compared as sets, because the test does not fix their order.
        assertEquals(new HashSet<>(Arrays.asList("Reports", "report 2023.pdf")), new HashSet<>(PadScreen.names(found)));
        assertEquals(Arrays.asList("网盘", "搜索：report"), pad.path());
        pad.row(R.id.folder_list, "Reports").performClick();
        assertEquals(Arrays.asList("q1.txt"), PadScreen.names(PadScreen.loaded(pad.user.getDrive_id() + "_" + PlayerTests.id("Reports"))));
        // A folder opened from the results adds to the search path.
        assertEquals(Arrays.asList("网盘", "搜索：report", "Reports"), pad.path());

        pad.tab(PadMainActivity.TAB_BACKUP);
        assertEquals(Arrays.asList("bak.txt"), PadScreen.names(PadScreen.loaded(pad.user.getBackup_drive_id() + "_root")));
        assertEquals(Arrays.asList("备份盘"), pad.path());
        // The backup drive's search is kept under its own key, beside the home drive's.
        search(pad, "txt");
        assertEquals(Arrays.asList("bak.txt"), PadScreen.names(PadScreen.loaded(pad.user.getBackup_drive_id() + "_search")));
        pad.tab(PadMainActivity.TAB_HOME);
        // Each tab keeps its own path, so home is still inside the search result folder.
        assertEquals(Arrays.asList("网盘", "搜索：report", "Reports"), pad.path());
    }

    private static void history(String userId, String name, long time) {
        HistoryRecord record = new HistoryRecord();
        record.setUser_id(userId);
        // Drive "d" is not the user's drive, yet the history tab lists these records. History is
        // chosen by user id.
        record.setDrive_id("d");
        record.setFile_id("id-" + name);
        record.setName(name);
        record.setType("file");
        record.setCategory("video");
        record.setUpdate_time(time);
        record.save();
    }

    @Test
    public void historyAndFavouritesOfTheCurrentUser() throws Exception {
        PadScreen pad = PadScreen.login("pad-lists");
        File drive = PlayerTests.drive(pad.user.getDrive_id());
        PlayerTests.file(drive, "song.mp3", "mp3", 1);
        String me = pad.user.getUser_id();
        history(me, "old.mp4", 1000);
        history(me, "new.mp4", 3000);
        history(me, "mid.mp4", 2000);
        // The other user's record is the newest of all and must still not be listed.
        history("someone-else", "other.mp4", 5000);
        pad.start();
        PadScreen.loaded(pad.user.getDrive_id() + "_root");

        pad.tab(PadMainActivity.TAB_HISTORY);
        // The newest update_time comes first.
        assertEquals(Arrays.asList("new.mp4", "mid.mp4", "old.mp4"), PadScreen.names(PadScreen.loaded(pad.user.getDrive_id() + "_history")));

        // A long press offers the favourite; the favourite tab lists it, and takes it off again.
        pad.tab(PadMainActivity.TAB_HOME);
        assertTrue(pad.row(R.id.folder_list, "song.mp3").performLongClick());
        PadScreen.choose("收藏");
        // FavoriteRecord stores the user id in the USERID column.
        assertEquals(1, FavoriteRecord.find(FavoriteRecord.class, "USERID = ?", me).size());
        pad.tab(PadMainActivity.TAB_FAVORITE);
        String favorites = pad.user.getDrive_id() + "_favorite";
        assertEquals(Arrays.asList("song.mp3"), PadScreen.names(PadScreen.loaded(favorites)));
        assertEquals(Arrays.asList("收藏"), pad.path());
        assertTrue(pad.row(R.id.folder_list, "song.mp3").performLongClick());
        PadScreen.choose("取消收藏");
        assertTrue(PadScreen.folder(favorites).getFileItems().isEmpty());
        // Removing the favourite deletes the stored record as well as the row.
        assertEquals(0, FavoriteRecord.count(FavoriteRecord.class));
    }
}
