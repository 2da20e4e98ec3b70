package com.cytania.ldcard.login;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.util.MyUncaughtExceptionHandler;
import com.cytania.vlc.HttpServerlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: App boots, then the launcher LoginActivity opens on tv_login. */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {

    private LoginActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void startOpensLoginOnQrArea() throws InterruptedException {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HttpServerlService.class.getName(), service.getComponent().getClassName());

        LoginActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_area).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        assertNotNull(activity.findViewById(R.id.qrStatus));
        assertEquals(View.GONE, activity.findViewById(R.id.offline).getVisibility());
        assertEquals(1, App.DecviceType);

        // No relay answers in this test: the QR request fails and the status says so.
        TextView status = activity.findViewById(R.id.qrStatus);
        for (int i = 0; i < 100 && !status.getText().toString().startsWith("获取二维码失败"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("获取二维码失败"));
    }

    @Test
    public void storedPhoneUiShowsOfflineButton() {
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
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(2, App.history_save_type);
        assertEquals(1, App.favorite_save_type);
    }

    @Test
    public void keptCrashIsShownOnceAtNextStart() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        new MyUncaughtExceptionHandler(RuntimeEnvironment.getApplication())
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        LoginActivity first = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("boom"));
        assertNull(first.findViewById(R.id.qrStatus));

        dialog.dismiss();
        LoginActivity second = launch();
        assertTrue(second.findViewById(R.id.qrStatus) instanceof TextView);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
