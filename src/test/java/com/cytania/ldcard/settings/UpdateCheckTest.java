package com.cytania.ldcard.settings;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.allenliu.versionchecklib.utils.FileHelper;
import com.cytania.ldcard.App;
import com.cytania.ldcard.BuildConfig;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.pad.PadMainActivity;
import com.cytania.ldcard.tv.TvMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check: the relay answers the newest release; a newer one than the app is offered at
 * the main screen's start, TV and phone/pad (while is_check_update is on) and when the switch is
 * turned on, downloaded and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class UpdateCheckTest {
    /**
     * The releases folder sits next to the drive folder given by standin.drive, or by its default.
     */
    private final File releases = new File(new File(System.getProperty("standin.drive", "target/standin/drive")).getParentFile(), "releases");
    /**
     * The version code is one above the build's, so this release counts as newer; 9.9.9 is the
     * name the dialog shows.
     */
    private final String name = "ldcard-9.9.9-" + (BuildConfig.VERSION_CODE + 1);
    private final byte[] apk = new byte[300000];

    @Before
    public void release() throws Exception {
        StandInLogin.resetApp();
        // The seeded Random fills the same 300000 bytes every run; the download is compared with
        // them byte by byte.
        new Random(7).nextBytes(apk);
        releases.mkdirs();
        Files.write(new File(releases, name + ".apk").toPath(), apk);
        // The .txt beside the .apk is the release note shown as the dialog content.
        Files.write(new File(releases, name + ".txt").toPath(), "修复若干问题".getBytes(StandardCharsets.UTF_8));
    }

    /** Other tests' main screens must not find a newer release. */
    @After
    public void withdraw() {
        new File(releases, name + ".apk").delete();
        new File(releases, name + ".txt").delete();
    }

    private static boolean offered() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog with the commit button counts as the update offer; other dialogs
        // are ignored.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.versionchecklib_version_dialog_commit) != null;
    }

    @Test
    public void newerReleaseIsOfferedAtStartAndInstalled() throws Exception {
        StandInLogin.login("update-start", "member", 0);
        TvMainActivity tv = Robolectric.buildActivity(TvMainActivity.class).setup().get();
        SettingsScreen.waitFor("update dialog", UpdateCheckTest::offered);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：9.9.9", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        assertTrue(dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick());
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress) != null);
        SettingsScreen.waitFor("installer", () -> shadowOf(tv).peekNextStartedActivity() != null);
        Intent install = shadowOf(tv).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        // The cache path ends in "/", so one is added to the parent for the comparison.
        assertEquals(FileHelper.getDownloadApkCachePath(tv), saved.getParent() + "/");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals("正在下载新版本：100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress)).getText().toString());
    }

    @Test
    public void padStartOffersItToo() throws Exception {
        // Set before login, so the phone/pad main screen is the one that starts.
        App.DecviceType = 2;
        StandInLogin.login("update-pad", "member", 0);
        Robolectric.buildActivity(PadMainActivity.class).setup();
        SettingsScreen.waitFor("update dialog", UpdateCheckTest::offered);
    }

    @Test
    public void switchedOffThereIsNoCheckAtStartAndTurningItOnChecks() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_check_update", false).commit();
        StandInLogin.login("update-switch", "member", 0);
        Robolectric.buildActivity(TvMainActivity.class).setup();
        // An absence has nothing to wait for, so a fixed 1 s (20 rounds of 50 ms) passes with the
        // looper idled before checking.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(offered());

        SettingsScreen settings = new SettingsScreen();
        SwitchPreferenceCompat check = settings.pref("is_check_update");
        assertFalse(check.isChecked());
        // An accepted change runs the check at once, without a restart.
        if (check.callChangeListener(true)) {
            check.setChecked(true);
        }
        SettingsScreen.waitFor("update dialog", UpdateCheckTest::offered);
    }
}
