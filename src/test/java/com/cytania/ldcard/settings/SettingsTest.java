package com.cytania.ldcard.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.login.LoginActivity;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.main.PreferencesVlc;
import com.cytania.ldcard.main.SettingsActivity;
import com.cytania.ldcard.net.Utils;
import com.cytania.ldcard.pad.PadFolderVo;
import com.cytania.ldcard.pad.PadMainActivity;
import com.cytania.ldcard.record.FavoriteRecord;
import com.cytania.ldcard.record.FileRecord;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.tv.FolderVo;
import com.cytania.ldcard.tv.TvMainActivity;
import com.cytania.ldcard.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings from the main screen, the clears, the clean-ups, the token, the UI choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SettingsTest {

    @Before
    public void reset() {
        StandInLogin.resetApp();
        // The folder caches are static and outlive a test; cleared so one test's keys never show
        // up in another.
        TvMainActivity.folderCacheMap.clear();
        PadMainActivity.folderCacheMap.clear();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tvSetOpensTheTvSettingsAndThePlayerScreens() throws Exception {
        StandInLogin.login("set-tv", "member", 0);
        // Out of touch mode, as with a D-pad, so the rows below can take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        TvMainActivity tv = Robolectric.buildActivity(TvMainActivity.class).setup().get();
        assertTrue(tv.findViewById(R.id.tv_set).performClick());
        // The button only starts SettingsActivity; Robolectric does not launch it, so
        // SettingsScreen builds it itself.
        assertEquals(SettingsActivity.class.getName(), shadowOf(tv).getNextStartedActivity().getComponent().getClassName());

        SettingsScreen settings = new SettingsScreen();
        for (String key : new String[]{"default_ui", "is_check_update", "is_del_cache", "remote_history", "definition_list",
                "default_player_new", "shooter_token", "save_token", "voice_search"}) {
            assertTrue(key, settings.pref(key).isVisible());
        }
        for (String key : new String[]{"is_touch_control", "speed_in_longpress", "is_overlay_contorl", "other_function_category",
                "default_download_path_list", "voice_search_prefer", "voice_appid"}) {
            assertFalse(key, settings.pref(key).isVisible());
        }
        // This row is removed from the screen, not merely hidden.
        assertNull(settings.pref("is_del_weigui"));
        assertEquals("超清", settings.pref("definition_list").getSummary().toString());

        // The D-pad focus is painted; the view it leaves goes back to transparent.
        View clearDownload = settings.view(R.id.clearDownload);
        View clearHistory = settings.view(R.id.clearHistory);
        int focused = ContextCompat.getColor(tv, R.color.select_bg_color);
        assertTrue(clearDownload.requestFocus());
        ShadowLooper.idleMainLooper();
        assertEquals(focused, ((ColorDrawable) clearDownload.getBackground()).getColor());
        assertTrue(clearHistory.requestFocus());
        ShadowLooper.idleMainLooper();
        assertEquals(focused, ((ColorDrawable) clearHistory.getBackground()).getColor());
        // Colour 0 is fully transparent: the row that lost focus has no paint left.
        assertEquals(0, ((ColorDrawable) clearDownload.getBackground()).getColor());

        // A player screen opens in the same frame under its own bar, whose back returns.
        settings.pref("vlc_prefs").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.fragment() instanceof PreferencesVlc);
        assertEquals("VLC 播放器设置", ((TextView) settings.activity.findViewById(R.id.title)).getText().toString());
        assertEquals("当前音频输出方式为：默认", settings.pref("aout").getSummary().toString());
        settings.click(R.id.back);
        // Back pops the player screen, and the main screen's rows are found again.
        assertTrue(settings.pref("remote_history") instanceof ListPreference);

        // The subtitle screen's colour preset writes the colours the players read as ints.
        settings.pref("subtitles_prefs").performClick();
        ShadowLooper.idleMainLooper();
        // The preset is three colours joined by colons; the first, FFFF00, is stored as the int
        // 0xFFFF00.
        settings.choose("subtitles_presets", "FFFF00:000000:000000");
        assertEquals(0xFFFF00, prefs().getInt("subtitles_color", 0));
        // Default -1, so reading 0 proves the key was written.
        assertEquals(0, prefs().getInt("subtitles_outline_color", -1));
        settings.click(R.id.back);

        settings.click(R.id.settings_back);
        assertTrue(settings.activity.isFinishing());
    }

    @Test
    public void clearsTakeOnlyTheCurrentUsersRowsAndTheirCacheKeys() throws Exception {
        UserRecord me = StandInLogin.login("set-clear", "member", 0);
        // Rows of the current user and of another; every clear must keep the other user's rows.
        for (String user : new String[]{me.getUser_id(), "someone-else"}) {
            HistoryRecord history = new HistoryRecord();
            history.setUser_id(user);
            history.setFile_id("h-" + user);
            history.save();
            FavoriteRecord favorite = new FavoriteRecord();
            favorite.setUser_id(user);
            favorite.setFile_id("f-" + user);
            favorite.save();
        }
        for (String key : new String[]{"_history", "_favorite", "_root"}) {
            // Cache keys are the drive id plus a suffix; each clear drops only its own suffix, so
            // _favorite survives the history clear and _root survives both.
            TvMainActivity.folderCacheMap.put(me.getDrive_id() + key, new FolderVo(new FileItem(), null, "name", "ASC"));
            PadMainActivity.folderCacheMap.put(me.getDrive_id() + key, new PadFolderVo(new FileItem(), "name", "ASC"));
        }
        File downloaded = new File(Utils.getDownloadPath(), "movie.mp4");
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[]{1, 2, 3});
        // A record with no user: the download clear removes it anyway, as it removes every file in
        // the download path.
        new FileRecord().save();
        SettingsScreen settings = new SettingsScreen();

        settings.click(R.id.clearHistory);
        SettingsScreen.confirm();
        assertEquals(0, HistoryRecord.count(HistoryRecord.class, "USERID = ?", new String[]{me.getUser_id()}));
        assertEquals(1, HistoryRecord.count(HistoryRecord.class, "USERID = ?", new String[]{"someone-else"}));
        assertFalse(TvMainActivity.folderCacheMap.containsKey(me.getDrive_id() + "_history"));
        assertFalse(PadMainActivity.folderCacheMap.containsKey(me.getDrive_id() + "_history"));
        assertTrue(TvMainActivity.folderCacheMap.containsKey(me.getDrive_id() + "_favorite"));
        // need_refresh names the last cleared list, so the main screen knows which one to reload.
        assertEquals("history", SpUtils.getString(App.getContext(), "need_refresh"));

        settings.click(R.id.clearFavorite);
        SettingsScreen.confirm();
        assertEquals(0, FavoriteRecord.count(FavoriteRecord.class, "USERID = ?", new String[]{me.getUser_id()}));
        assertEquals(1, FavoriteRecord.count(FavoriteRecord.class, "USERID = ?", new String[]{"someone-else"}));
        assertFalse(PadMainActivity.folderCacheMap.containsKey(me.getDrive_id() + "_favorite"));
        assertTrue(TvMainActivity.folderCacheMap.containsKey(me.getDrive_id() + "_root"));
        assertEquals("favorite", SpUtils.getString(App.getContext(), "need_refresh"));

        // Downloads are not a user's: all of them go.
        settings.click(R.id.clearDownload);
        SettingsScreen.confirm();
        assertEquals(0, FileRecord.count(FileRecord.class));
        assertFalse(downloaded.exists());
        assertEquals("download", SpUtils.getString(App.getContext(), "need_refresh"));
    }

    @Test
    public void phonePadShowsItsRowsAndTheDisabledCleanUpsAnswer() throws Exception {
        StandInLogin.login("set-pad", "member", 0);
        // Set before the screen is built; with 2 the phone/pad rows are shown.
        App.DecviceType = 2;
        SettingsScreen settings = new SettingsScreen();
        assertTrue(settings.pref("is_touch_control").isVisible());
        assertTrue(settings.pref("other_function_category").isVisible());
        ListPreference path = settings.pref("default_download_path_list");
        CharSequence[] paths = path.getEntryValues();
        // The last entry is the public external storage; with nothing chosen, the summary is the
        // first entry.
        assertEquals("外部公共存储", paths[paths.length - 1].toString());
        assertEquals(paths[0].toString(), path.getSummary().toString());

        // These two rows answer with a toast and open no confirm popup.
        for (int id : new int[]{R.id.clearDuplicateList, R.id.clearEmptyFolder}) {
            settings.click(id);
            Toast toast = ShadowToast.getLatestToast();
            assertEquals("暂不支持此功能！", ((TextView) toast.getView().findViewById(R.id.toast_textview)).getText().toString());
        }
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.tmp");
        Files.write(cached.toPath(), new byte[]{1});
        // The cache clear deletes at once, with no confirm.
        settings.click(R.id.clearCache);
        assertFalse(cached.exists());
    }

    @Test
    public void unavailableStorageVolumeIsLeftOutOfTheDownloadPaths() throws Exception {
        StandInLogin.login("set-volume", "member", 0);
        App.DecviceType = 2;
        // With the external storage state unknown, that volume is left out and only the public
        // storage entry remains.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        ListPreference path = new SettingsScreen().pref("default_download_path_list");
        assertEquals(Arrays.asList("外部公共存储"), Arrays.asList(path.getEntryValues()));
    }

    @Test
    public void subtitleTokenIsSavedAndOtherDevicesGetItAtStart() throws Exception {
        UserRecord me = StandInLogin.login("set-token", "member", 0);
        SettingsScreen settings = new SettingsScreen();
        EditTextPreference token = settings.pref("shooter_token");
        // Stored only when the listener accepts; the listener sends the token to the relay off the
        // main thread, hence the wait below.
        if (token.callChangeListener("tok-" + me.getUser_id())) {
            token.setText("tok-" + me.getUser_id());
        }
        String server = "http://203.0.113.10:8080/api/woniu/getShooterToken?userId=" + me.getUser_id();
        SettingsScreen.waitFor("token saved", () -> StandInLogin.call(server, null, null).contains("tok-" + me.getUser_id()));

        // Other devices, TV and phone/pad: no token of their own; their main screens fetch the saved one at start.
        prefs().edit().remove("shooter_token").commit();
        Robolectric.buildActivity(TvMainActivity.class).setup();
        SettingsScreen.waitFor("token synced", () -> ("tok-" + me.getUser_id()).equals(prefs().getString("shooter_token", "")));
        prefs().edit().remove("shooter_token").commit();
        // Switched before the pad screen is built, so the phone/pad UI starts.
        App.DecviceType = 2;
        Robolectric.buildActivity(PadMainActivity.class).setup();
        SettingsScreen.waitFor("token synced on the pad", () -> ("tok-" + me.getUser_id()).equals(prefs().getString("shooter_token", "")));
    }

    @Test
    public void defaultUiChangeRestartsIntoTheNewUi() throws Exception {
        prefs().edit().putString("default_ui", "1").commit();
        StandInLogin.login("set-ui", "member", 0);
        SettingsScreen settings = new SettingsScreen();
        SecurityManager before = System.getSecurityManager();
        // Changing the UI ends with System.exit; this manager turns the exit into a
        // SecurityException so the test JVM survives. The empty permission checks refuse nothing
        // else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exit is thrown from inside the change listener, so choose never reaches
            // setValue; the "2" read below is stored by the listener itself before the exit.
            assertThrows(SecurityException.class, () -> settings.choose("default_ui", "2"));
        } finally {
            // Restored in finally, so no later test runs with exit refused.
            System.setSecurityManager(before);
        }
        assertEquals(2, App.DecviceType);
        assertEquals("2", prefs().getString("default_ui", ""));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK makes the restart replace the old screens instead of stacking on them.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The new process: App reads the stored user, the launcher signs it in into the new UI.
        StandInLogin.resetApp();
        App.now_user_id = SpUtils.getString(App.getContext(), "now_user_id");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
        SettingsScreen.waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(PadMainActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
    }
}
