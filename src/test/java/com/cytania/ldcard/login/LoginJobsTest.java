package com.cytania.ldcard.login;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.net.AliUtils;
import com.cytania.ldcard.pad.PadMainActivity;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.tv.TvMainActivity;
import com.cytania.ldcard.util.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * QR login, remembered login, the UI choice and offline mode from LoginActivity against the
 * network stand-in; the test also plays the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String WAITING = "二维码状态：等待登录";
    private LoginActivity activity;
    private final List<String> statuses = new CopyOnWriteArrayList<>();

    @Before
    public void reset() {
        StandInLogin.resetApp();
    }

    @After
    public void stopPolling() {
        if (activity != null && activity.checkThread != null) {
            activity.checkThread.stopWork();
        }
    }

    private SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the app as the launcher does (the steps of setup()); every status text it shows from
     * onCreate on is kept in statuses.
     */
    private ActivityController<LoginActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).create();
        activity = controller.get();
        ((TextView) activity.findViewById(R.id.qrStatus)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                statuses.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        return controller;
    }

    /** Lets real time pass (the poller and the network run on their own threads) until done. */
    private void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what + " " + statuses, done.call());
    }

    private String started() {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The sid of the code the phone scans once the screen shows its image. */
    private String scanShownCode() throws Exception {
        waitFor("QR image shown", () -> ((ImageView) activity.findViewById(R.id.imageView)).getDrawable() != null);
        return new JSONObject(StandInLogin.phone("scan", "{}")).getString("sid");
    }

    /** A first login: the phone scans and confirms, the user answers the UI dialog with button. */
    private void firstQrLogin(String userName, String button) throws Exception {
        launch();
        scanShownCode();
        StandInLogin.phone("confirm", "{\"user_name\":\"" + userName + "\"}");
        waitFor("UI dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tv = dialog.findViewById(R.id.tv_cancel);
        TextView pad = dialog.findViewById(R.id.tv_confirm);
        assertEquals("电视版", tv.getText().toString());
        assertEquals("手机、平板、车机版", pad.getText().toString());
        (button.equals(tv.getText().toString()) ? tv : pad).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        List<UserRecord> users = UserRecord.find(UserRecord.class, "USERNAME = ?", userName);
        assertEquals(1, users.size());
        assertEquals(users.get(0).getUser_id(), App.now_user_id);
        assertEquals(App.now_user_id, SpUtils.getString(App.getContext(), "now_user_id"));
        String user = StandInLogin.call("https://api.aliyundrive.com/v2/user/get", "{}", users.get(0).getAccess_token());
        assertEquals(userName, new JSONObject(user).getString("user_name"));
    }

    /** A user signed in earlier (through the stand-in), whose app starts again. */
    private UserRecord remembered(String userName, String identity, int vipDays) throws Exception {
        settings().edit().putString("default_ui", "1").commit();
        UserRecord user = StandInLogin.login(userName, identity, vipDays);
        App.nowUserRecord = null;
        return user;
    }

    @Test
    public void firstQrLoginChoosingTv() throws Exception {
        firstQrLogin("alice", "电视版");
        assertEquals("1", settings().getString("default_ui", ""));
        assertEquals(TvMainActivity.class.getName(), started());
    }

    @Test
    public void firstQrLoginChoosingPhonePad() throws Exception {
        firstQrLogin("bob", "手机、平板、车机版");
        assertEquals("2", settings().getString("default_ui", ""));
        assertEquals(PadMainActivity.class.getName(), started());
    }

    @Test
    public void expiredCodeBringsANewOne() throws Exception {
        String lifetime = System.getProperty("standin.qr.lifetime");
        System.setProperty("standin.qr.lifetime", "2000");
        String first;
        try {
            launch();
            first = scanShownCode();
        } finally {
            if (lifetime == null) {
                System.clearProperty("standin.qr.lifetime");
            } else {
                System.setProperty("standin.qr.lifetime", lifetime);
            }
        }
        waitFor("a new code shown", () -> statuses.contains("二维码过期，请重新获取二维码")
                && !first.equals(new JSONObject(StandInLogin.phone("scan", "{}")).getString("sid")));
        assertEquals("ScanSuccess", new JSONObject(StandInLogin.phone("scan", "{}")).getString("status"));
    }

    @Test
    public void rememberedUserLogsInWithoutScanning() throws Exception {
        UserRecord before = remembered("dora", "svip", 30);
        launch();
        waitFor("main screen", () -> started() != null);
        assertEquals(TvMainActivity.class.getName(), started());
        assertTrue(statuses.isEmpty());

        String token = App.nowUserRecord.getAccess_token();
        assertNotEquals(before.getAccess_token(), token);
        assertEquals(token, UserRecord.findById(UserRecord.class, before.getId()).getAccess_token());
        assertEquals(before.getUser_id(), App.now_user_id);
        JSONObject vip = new JSONObject(StandInLogin.call("https://api.aliyundrive.com/business/v1.0/users/vip/info", "{}", token));
        assertEquals("svip", vip.getString("identity"));
        assertEquals(vip.getLong("expire"), SpUtils.getLong(App.getContext(), "vipExpire", 0));
    }

    @Test
    public void refusedRefreshFallsBackToQr() throws Exception {
        UserRecord user = remembered("erin", "member", 0);
        user.setRefresh_token("x" + user.getRefresh_token().substring(1));
        user.save();
        launch();
        waitFor("QR login", () -> statuses.contains(WAITING));
        assertTrue(statuses.toString(), statuses.contains("获取登录信息失败！请重新扫码登录！"));
        assertNull(started());
        assertNull(App.nowUserRecord);
    }

    @Test
    public void tokenRefusedAfterRefreshFallsBackToQr() throws Exception {
        remembered("fred", "member", 0);
        // On the phone, the user ends the drive's sessions: the drive takes none of the account's
        // tokens, though the relay still refreshes them.
        StandInLogin.phone("signout", "{\"user_name\":\"fred\"}");
        launch();
        waitFor("QR login", () -> statuses.contains(WAITING));
        assertTrue(statuses.toString(), statuses.contains("Token已失效！请重新扫码登录！"));
        assertNull(started());
        assertNull(App.nowUserRecord);
    }

    @Test
    public void tokenIsRefreshedPeriodicallyAfterLogin() throws Exception {
        UserRecord before = remembered("gina", "member", 0);
        launch();
        waitFor("main screen", () -> started() != null);
        String token = App.nowUserRecord.getRefresh_token();

        Field period = AliUtils.class.getDeclaredField("refrehTime");
        period.setAccessible(true);
        ShadowLooper.idleMainLooper(period.getInt(null) + 1000, TimeUnit.MILLISECONDS);
        waitFor("tokens rotated and saved", () -> !token.equals(App.nowUserRecord.getRefresh_token())
                && App.nowUserRecord.getRefresh_token().equals(UserRecord.findById(UserRecord.class, before.getId()).getRefresh_token()));
        String user = StandInLogin.call("https://api.aliyundrive.com/v2/user/get", "{}", App.nowUserRecord.getAccess_token());
        assertEquals("gina", new JSONObject(user).getString("user_name"));
    }

    @Test
    public void leavingTheLoginScreenStopsThePolling() throws Exception {
        ActivityController<LoginActivity> controller = launch();
        waitFor("QR polling", () -> statuses.contains(WAITING));
        controller.pause().stop().destroy();
        waitFor("poller stopped", () -> !activity.checkThread.isAlive());
    }

    @Test
    public void offlineButtonOpensPadWithoutLogin() throws Exception {
        settings().edit().putString("default_ui", "2").commit();
        launch();
        TextView offline = activity.findViewById(R.id.offline);
        assertEquals(View.VISIBLE, offline.getVisibility());
        offline.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PadMainActivity.class.getName(), started());
        assertTrue(App.offlineModel);
        assertEquals(2, App.DecviceType);
        assertTrue(activity.isFinishing());
    }
}
