package com.cytania.ldcard.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.login.LoginActivity;
import com.cytania.ldcard.util.MyUncaughtExceptionHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The crash report: App's crash handler keeps a crash; the next start (the launcher,
 * LoginActivity) shows it once, and its button goes on into the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private ActivityController<LoginActivity> login;

    @Before
    public void reset() {
        StandInLogin.resetApp();
    }

    /** The QR poller of the login screen stops, so that it fetches no codes in later tests. */
    @After
    public void stopPolling() throws Exception {
        // The poller is reached by name, field "checkThread" and method "stopWork", so renaming
        // either in LoginActivity breaks this teardown at run time, not at compile time.
        Field poller = LoginActivity.class.getDeclaredField("checkThread");
        poller.setAccessible(true);
        Object thread = poller.get(login.get());
        // The field stays null when the login screen never started polling, and then there is
        // nothing to stop.
        if (thread != null) {
            thread.getClass().getMethod("stopWork").invoke(thread);
        }
    }

    @Test
    public void keptCrashIsShownAtTheNextStartThenTheLoginGoesOn() throws Exception {
        // The crash must reach the handler App installs; with another default handler in place no
        // crash would be kept and no report shown.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyUncaughtExceptionHandler);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the player");
        });
        crashing.start();
        // Joining makes sure the handler has kept the crash before the launcher starts below.
        crashing.join();

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        login = Robolectric.buildActivity(LoginActivity.class, launch).setup();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(report.isShowing());
        assertEquals("程序上次异常退出", shadowOf(report).getTitle().toString());
        assertTrue(shadowOf(report).getMessage().toString().contains("IllegalStateException: boom in the player"));
        // While the report is up the login screen is not laid out yet; it comes only after the
        // button.
        assertNull(login.get().findViewById(R.id.qrStatus));

        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(login.get().findViewById(R.id.qrStatus) instanceof TextView);
        // The latest dialog is still the report, so going on opens no second popup and the crash
        // is shown only once.
        assertEquals(report, ShadowAlertDialog.getLatestAlertDialog());
    }
}
