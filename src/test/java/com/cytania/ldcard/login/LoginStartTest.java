package com.cytania.ldcard.login;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.util.MyUncaughtExceptionHandler;
import com.cytania.vlc.HttpServerlService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: App boots, then the launcher LoginActivity opens on tv_login. */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {
    /**
     * Every LoginActivity a test builds is kept here, so stopPolling can stop its QR poller after
     * the test.
     */
    private final List<LoginActivity> launched = new ArrayList<>();

    @Before
    public void reset() {
        // The tests below read App's statics directly, so they are put back before each test.
        StandInLogin.resetApp();
    }

    private LoginActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The screen is built from the package's launcher intent, as the system would start it, so
        // that intent must name LoginActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        launched.add(activity);
        return activity;
    }

    @Test
    public void startOpensLoginOnQrArea() throws InterruptedException {
        // App's start has already asked for HttpServerlService before the test body runs;
        // getNextStartedService takes that request off the queue.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HttpServerlService.class.getName(), service.getComponent().getClassName());

        LoginActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_area).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        assertNotNull(activity.findViewById(R.id.qrStatus));
        assertEquals(View.GONE, activity.findViewById(R.id.offline).getVisibility());
        // With no default_ui stored, the start picks device type 1, which keeps the offline button
        // hidden.
        assertEquals(1, App.DecviceType);

        // The relay stand-in answers: the QR image is shown and the poller says the code waits.
        TextView status = activity.findViewById(R.id.qrStatus);
        ImageView image = activity.findViewById(R.id.imageView);
        // This loops at most 100 times at 100 ms, about 10 s of real time. The answer comes from
        // outside the main thread, and idling the main looper runs the UI updates it posted.
        for (int i = 0; i < 100 && !(image.getDrawable() != null && status.getText().toString().equals("二维码状态：等待登录")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("二维码状态：等待登录", status.getText().toString());
        assertNotNull(image.getDrawable());
    }

    /** The QR pollers of the screens opened here stop, so they cannot fetch codes in later tests. */
    @After
    public void stopPolling() {
        for (LoginActivity activity : launched) {
            if (activity.checkThread != null) {
                activity.checkThread.stopWork();
            }
        }
    }

    @Test
    public void storedPhoneUiShowsOfflineButton() {
        // A stored default_ui of "2" makes the start pick device type 2, and that type shows the
        // offline button.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("default_ui", "2").commit();
        LoginActivity activity = launch();
        assertEquals(2, App.DecviceType);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.offline).getVisibility());
    }

    @Test
    public void remoteSaveTypesAreReadAtStart() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("remote_history", "2").putString("remote_favorite", "").commit();
        // App was created before the preferences were written, so onCreate runs again to read
        // them. An empty remote_favorite falls back to type 1.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(2, App.history_save_type);
        assertEquals(1, App.favorite_save_type);
    }

    @Test
    public void keptCrashIsShownOnceAtNextStart() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The handler is called directly, so a crash is kept as after a real one without ending
        // the test.
        new MyUncaughtExceptionHandler(RuntimeEnvironment.getApplication())
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        LoginActivity first = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("boom"));
        // While the kept crash is shown, the login layout is not set, so qrStatus is absent.
        assertNull(first.findViewById(R.id.qrStatus));

        dialog.dismiss();
        // A kept crash is shown only once. The second start gets the normal layout and opens no
        // new dialog, so the latest dialog is still the first one.
        LoginActivity second = launch();
        assertTrue(second.findViewById(R.id.qrStatus) instanceof TextView);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
