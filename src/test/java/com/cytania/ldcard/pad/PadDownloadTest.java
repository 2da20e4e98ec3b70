package com.cytania.ldcard.pad;

import android.view.View;
import android.view.ViewGroup;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.net.Utils;
import com.cytania.ldcard.record.FileRecord;
import com.cytania.vlc.PlayerTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On the phone/pad: downloads into FileRecords, the download tab, local playback, offline mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PadDownloadTest {

    @Before
    public void reset() {
        PadScreen.reset();
    }

    /**
     * The helper reads the whole file as UTF-8 so its content can be compared as text.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadListAndPlayLocally() throws Exception {
        PadScreen pad = PadScreen.login("pad-download");
        PlayerTests.file(PlayerTests.drive(pad.user.getDrive_id()), "song.mp3", "0123456789", 1);
        pad.start();
        PadScreen.loaded(pad.user.getDrive_id() + "_root");
        // A download lands in Utils.getDownloadPath() under the file's own name.
        File local = new File(Utils.getDownloadPath(), "song.mp3");

        assertTrue(pad.row(R.id.folder_list, "song.mp3").performLongClick());
        PadScreen.choose("下载");
        // The download finishes off the main thread; its FileRecord appears when it is done.
        PadScreen.waitFor("downloaded", () -> FileRecord.count(FileRecord.class) == 1);
        assertEquals("0123456789", read(local));
        FileRecord record = FileRecord.first(FileRecord.class);
        assertEquals(local.getAbsolutePath(), record.getPath());
        assertEquals("audio", record.getCategory());

        // A file of the same size is there already: it is not fetched again.
        Files.write(local.toPath(), "abcdefghij".getBytes(StandardCharsets.UTF_8));
        assertTrue(pad.row(R.id.folder_list, "song.mp3").performLongClick());
        PadScreen.choose("下载");
        PadScreen.waitFor("already there", () -> PadScreen.toast().contains("已存在"));
        // The local bytes differ from the drive's but have the same length. They stay as written,
        // so nothing was fetched again.
        assertEquals("abcdefghij", read(local));

        pad.tab(PadMainActivity.TAB_DOWNLOAD);
        PadFolderVo downloads = PadScreen.loaded("download_download");
        assertEquals(Arrays.asList("song.mp3"), PadScreen.names(downloads));
        assertEquals("file://" + local.getAbsolutePath(), downloads.getFileItems().get(0).getFile_id());
        pad.row(R.id.folder_list, "song.mp3").performClick();
        assertEquals(View.VISIBLE, pad.activity.findViewById(R.id.video_player).getVisibility());
    }

    @Test
    public void offlineShowsTheDownloadsOnly() throws Exception {
        // In offline mode the download tab lists the FileRecords alone, so a record and its file
        // are all the screen needs.
        File local = PlayerTests.file(new File(Utils.getDownloadPath()), "clip.mp4", "mp4", 1);
        FileRecord record = new FileRecord();
        record.setName("clip.mp4");
        record.setCategory("video");
        record.setPath(local.getAbsolutePath());
        record.save();
        App.offlineModel = true;
        // No user is signed in; App.offlineModel alone makes the start go offline.
        PadScreen pad = new PadScreen(null);
        pad.start();

        assertEquals(Arrays.asList("clip.mp4"), PadScreen.names(PadScreen.loaded("download_download")));
        assertEquals(Arrays.asList("下载"), pad.path());
        for (int id : new int[]{R.id.user_list, R.id.search, R.id.album, R.id.set}) {
            assertEquals(View.GONE, pad.activity.findViewById(id).getVisibility());
        }
        ViewGroup tabs = (ViewGroup) ((ViewGroup) pad.activity.findViewById(R.id.home_tabs)).getChildAt(0);
        // TAB_DOWNLOAD is the last tab, so every index below it is hidden.
        for (int i = 0; i < PadMainActivity.TAB_DOWNLOAD; i++) {
            assertEquals(View.GONE, tabs.getChildAt(i).getVisibility());
        }
        pad.row(R.id.folder_list, "clip.mp4").performClick();
        assertEquals(View.VISIBLE, pad.activity.findViewById(R.id.video_player).getVisibility());
        List<FileRecord> records = FileRecord.listAll(FileRecord.class);
        // Playing offline adds no FileRecord.
        assertEquals(1, records.size());
    }
}
