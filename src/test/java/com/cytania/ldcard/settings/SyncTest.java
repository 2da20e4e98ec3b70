package com.cytania.ldcard.settings;

import com.cytania.ldcard.App;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.net.AliApiUtils;
import com.cytania.ldcard.record.FavoriteRecord;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.util.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The history and favourite sync: remote_history / remote_favorite choose the direction (1: the
 * relay's list down, 2: the local list up); the relay keeps each user's lists; per file the newer
 * record stays.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void reset() {
        StandInLogin.resetApp();
    }

    private static HistoryRecord history(String user, String file, long time) {
        HistoryRecord record = new HistoryRecord();
        record.setUser_id(user);
        record.setFile_id(file);
        record.setName(file + ".mp4");
        record.setUpdate_time(time);
        // Elapsed is derived from the time, 1000 giving 1, so a record that comes back can be
        // recognised by it.
        record.setElapsed(time / 1000);
        record.save();
        return record;
    }

    /** The relay's list of a user, asked as the app asks (its bearer token). */
    private static JSONArray relay(UserRecord user, String list, String body) throws Exception {
        return new JSONObject(StandInLogin.call(AliApiUtils.ApiHost + list + "/list", body, user.getAccess_token())).getJSONArray("items");
    }

    private static long local(String user) {
        return HistoryRecord.count(HistoryRecord.class, "USERID = ?", new String[]{user});
    }

    @Test
    public void historyGoesUpOrComesDownAsTheSettingChooses() throws Exception {
        UserRecord me = StandInLogin.login("sync-history", "member", 0);
        history(me.getUser_id(), "a", 1000);
        history(me.getUser_id(), "b", 2000);
        // Another user's row: only the two current rows go up, and the local count stays 3.
        history("someone-else", "c", 3000);
        SettingsScreen settings = new SettingsScreen();

        settings.choose("remote_history", "2");
        SettingsScreen.confirm();
        SettingsScreen.waitFor("history up", () -> relay(me, "record", "{}").length() == 2);
        JSONArray up = relay(me, "record", "{}");
        // The relay lists newest first: b, at 2000, comes before a, at 1000.
        assertEquals("b", up.getJSONObject(0).getString("file_id"));
        assertEquals(2, App.history_save_type);
        assertEquals(3, HistoryRecord.count(HistoryRecord.class));

        // Down: the relay's records replace older local ones and come back when missing; newer
        // local ones stay, and so do other users' rows.
        HistoryRecord.deleteAll(HistoryRecord.class, "FILEID = ?", "a");
        HistoryRecord.deleteAll(HistoryRecord.class, "FILEID = ?", "b");
        history(me.getUser_id(), "b", 5000);
        settings.choose("remote_history", "1");
        SettingsScreen.confirm();
        // Two rows: a restored from the relay and b kept.
        SettingsScreen.waitFor("history down", () -> local(me.getUser_id()) == 2);
        List<HistoryRecord> a = HistoryRecord.find(HistoryRecord.class, "USERID = ? AND FILEID = ?", me.getUser_id(), "a");
        assertEquals(1, a.size());
        assertEquals(1, a.get(0).getElapsed());
        // 5000, not the relay's 2000: the newer local record wins.
        assertEquals(5000, HistoryRecord.find(HistoryRecord.class, "FILEID = ?", "b").get(0).getUpdate_time());
        assertEquals(1, local("someone-else"));
        assertEquals("history", SpUtils.getString(App.getContext(), "need_refresh"));
    }

    @Test
    public void favouritesComeDownPageByPage() throws Exception {
        UserRecord me = StandInLogin.login("sync-favorite", "member", 0);
        JSONArray items = new JSONArray();
        // 130 items exceed one page of 100, as the assert below shows.
        for (int i = 0; i < 130; i++) {
            items.put(new JSONObject().put("file_id", "f" + i).put("name", "f" + i).put("type", "file").put("update_time", i));
        }
        StandInLogin.call(AliApiUtils.ApiHost + "favorite/save", new JSONObject().put("items", items).toString(), me.getAccess_token());
        assertEquals(100, relay(me, "favorite", "{\"marker\":\"first\"}").length());

        SettingsScreen settings = new SettingsScreen();
        settings.choose("remote_favorite", "1");
        SettingsScreen.confirm();
        // Reaching 130 proves the app followed the marker past the first page.
        SettingsScreen.waitFor("favourites down", () -> FavoriteRecord.count(FavoriteRecord.class, "USERID = ?", new String[]{me.getUser_id()}) == 130);

        assertEquals("favorite", SpUtils.getString(App.getContext(), "need_refresh"));

        FavoriteRecord mine = new FavoriteRecord();
        mine.setUser_id(me.getUser_id());
        mine.setFile_id("mine");
        // 500 is newer than every relay item (0 to 129), so after the upload this one lists first.
        mine.setUpdate_time(500);
        mine.save();
        settings.choose("remote_favorite", "2");
        SettingsScreen.confirm();
        SettingsScreen.waitFor("favourites up", () -> relay(me, "favorite", "{}").getJSONObject(0).getString("file_id").equals("mine"));
        // Second page: 130 plus this one makes 131, minus the first 100, leaves 31.
        assertEquals(31, relay(me, "favorite", "{\"marker\":\"100\"}").length());
        assertEquals(2, App.favorite_save_type);
    }
}
