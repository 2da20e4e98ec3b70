package com.cytania.ldcard.pad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.BuildConfig;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.vlc.PlayerTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing on the phone/pad: tabs, folders, path, parent folder, paging, sort, refresh, list type, back to top, albums. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PadBrowseTest {

    @Before
    public void reset() {
        // The folder cache is static, so without this reset, listings of the previous test would
        // be reused.
        PadScreen.reset();
    }

    @Test
    public void foldersPathAndEachTabKeepsItsFolder() throws Exception {
        PadScreen pad = PadScreen.login("pad-browse");
        File drive = PlayerTests.drive(pad.user.getDrive_id());
        PlayerTests.file(drive, "a.txt", "a", 1);
        PlayerTests.file(new File(drive, "Movies"), "m1.mp4", "movie", 2);
        PlayerTests.file(new File(drive, "Movies/Sub"), "x.txt", "x", 3);
        // Two names that sort as equal keep the drive's order.
        PlayerTests.file(new File(drive, "Music"), "ep01.mp4", "e", 4);
        PlayerTests.file(new File(drive, "Music"), "ep1.mp4", "e", 5);
        // These files are written out of order, so only the numeric reading of the Chinese numbers
        // puts them in the asserted order.
        for (String name : new String[]{"第十一集.mp3", "第十集.mp3", "第九集.mp3"}) {
            PlayerTests.file(new File(drive, "Music"), name, "m", 6);
        }
        PadMainActivity activity = pad.start();

        assertEquals("pad-browse", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.verinfo)).getText().toString().contains(BuildConfig.VERSION_NAME));
        String root = pad.user.getDrive_id() + "_root";
        // A folder's key in folderCacheMap is the drive id, "_", then the folder id, or "root" for
        // the top.
        assertEquals(Arrays.asList("Movies", "Music", "a.txt"), PadScreen.names(PadScreen.loaded(root)));
        assertEquals(Arrays.asList("网盘"), pad.path());

        pad.row(R.id.folder_list, "Movies").performClick();
        String movies = pad.user.getDrive_id() + "_" + PlayerTests.id("Movies");
        assertEquals(Arrays.asList("Sub", "m1.mp4"), PadScreen.names(PadScreen.loaded(movies)));
        assertEquals(Arrays.asList("网盘", "Movies"), pad.path());

        // Another tab and back: the home tab is still in Movies, without asking again.
        pad.tab(PadMainActivity.TAB_HISTORY);
        assertEquals(Arrays.asList("历史"), pad.path());
        pad.tab(PadMainActivity.TAB_HOME);
        assertEquals(Arrays.asList("网盘", "Movies"), pad.path());
        // Only the lookup is needed here: finding m1.mp4 shows Movies' list is back after the tab
        // switch.
        pad.row(R.id.folder_list, "m1.mp4");

        pad.click(R.id.parentFolder);
        assertEquals(Arrays.asList("网盘"), pad.path());
        pad.row(R.id.folder_list, "Music").performClick();
        // By name, Chinese numbers count by their value: 十 is ten.
        assertEquals(Arrays.asList("ep01.mp4", "ep1.mp4", "第九集.mp3", "第十集.mp3", "第十一集.mp3"),
                PadScreen.names(PadScreen.loaded(pad.user.getDrive_id() + "_" + PlayerTests.id("Music"))));
        assertEquals(Arrays.asList("网盘", "Music"), pad.path());
        ((ViewGroup) activity.findViewById(R.id.path_info)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("网盘"), pad.path());

        // A folder known by its id only (GetWeiguiThread) opens with its whole path.
        FileItem sub = new FileItem();
        sub.setDrive_id(pad.user.getDrive_id());
        sub.setFile_id(PlayerTests.id("Movies/Sub"));
        activity.chooseOpenFolder(sub);
        // Opening by id alone has to fetch the parents too, so the test waits for the whole path.
        PadScreen.waitFor("opened by id", () -> pad.path().equals(Arrays.asList("网盘", "Movies", "Sub")));
        assertEquals(Arrays.asList("x.txt"), PadScreen.names(PadScreen.loaded(pad.user.getDrive_id() + "_" + PlayerTests.id("Movies/Sub"))));
    }

    @Test
    public void pagingSortRefreshListTypeAndTop() throws Exception {
        PadScreen pad = PadScreen.login("pad-paging");
        File drive = PlayerTests.drive(pad.user.getDrive_id());
        // 130 files are more than one page of PAGE_SIZE but are fetched in two requests. "%03d"
        // pads to three digits, so name order equals write order: f000 … f129.
        for (int i = 0; i < 130; i++) {
            PlayerTests.file(drive, String.format("f%03d.txt", i), "x", i);
        }
        pad.start();
        String key = pad.user.getDrive_id() + "_root";
        PadFolderVo root = PadScreen.loaded(key);
        assertEquals(PadMainActivity.PAGE_SIZE, root.getFileItems().size());

        // Scrolled to the end, the list asks for the next page by next_marker.
        RecyclerView list = pad.activity.findViewById(R.id.folder_list);
        // Reaching the last row triggers the request for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        PadScreen.waitFor("second page", () -> PadScreen.folder(key).getFileItems().size() == 130);
        // An empty next_marker marks the last page. "first" marks a folder whose first page is not
        // in yet.
        assertEquals("", PadScreen.folder(key).getNext_marker());
        assertEquals("f129.txt", PadScreen.names(PadScreen.folder(key)).get(129));
        pad.click(R.id.to_top);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        pad.click(R.id.sort);
        // The sort choice is stored in the preferences and set on App. The folder then reloads
        // from its first page, and f129, with the latest time, comes first.
        PadScreen.choose("时间降序");
        assertEquals("updated_at", SpUtils.getString(pad.activity, "order_by"));
        assertEquals("DESC", App.order_direction);
        PadScreen.waitFor("newest first", () -> PadScreen.names(PadScreen.folder(key)).size() == PadMainActivity.PAGE_SIZE && PadScreen.names(PadScreen.folder(key)).get(0).equals("f129.txt"));

        // Time 500 is later than any f file, so after the refresh new.txt heads the list sorted by
        // time descending.
        PlayerTests.file(drive, "new.txt", "n", 500);
        pad.click(R.id.refresh);
        PadScreen.waitFor("refreshed", () -> !PadScreen.folder(key).getFileItems().isEmpty() && PadScreen.names(PadScreen.folder(key)).get(0).equals("new.txt"));

        // Each tap toggles between the grid layout and the linear layout.
        pad.click(R.id.list_type);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        pad.click(R.id.list_type);
        assertTrue(!(list.getLayoutManager() instanceof GridLayoutManager));
    }

    @Test
    public void albumsOfTheAlbumDrive() throws Exception {
        PadScreen pad = PadScreen.login("pad-album");
        PlayerTests.drive(pad.user.getDrive_id());
        // Albums come from a drive of their own, apart from the user's drive_id.
        String albumDrive = StandInLogin.albumDrive(pad.user);
        File album = PlayerTests.drive(albumDrive);
        PlayerTests.file(album, "p1.jpg", "jpg", 1);
        PlayerTests.file(new File(album, "Trip"), "p2.jpg", "jpg", 2);
        pad.start();
        PadScreen.loaded(pad.user.getDrive_id() + "_root");

        pad.click(R.id.album);
        // The album listing is keyed by the album drive id followed by "_album".
        assertEquals(Arrays.asList("p1.jpg", "Trip"), PadScreen.names(PadScreen.loaded(albumDrive + "_album")));
        assertEquals(View.VISIBLE, pad.activity.findViewById(R.id.album_area).getVisibility());
        assertEquals(Arrays.asList("相册"), pad.path());
        pad.row(R.id.album_list, "Trip").performClick();
        assertEquals(Arrays.asList("p2.jpg"), PadScreen.names(PadScreen.loaded(albumDrive + "_" + PlayerTests.id("Trip"))));
        assertEquals(Arrays.asList("相册", "Trip"), pad.path());
        pad.click(R.id.parentFolder);
        assertEquals(Arrays.asList("相册"), pad.path());

        // A second tap on album closes the album area and returns to the drive root.
        pad.click(R.id.album);
        assertEquals(View.GONE, pad.activity.findViewById(R.id.album_area).getVisibility());
        assertEquals(Arrays.asList("网盘"), pad.path());
    }
}
