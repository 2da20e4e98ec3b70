package com.cytania.ldcard.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import cc.shinichi.library.glide.ImageLoader;

import com.allenliu.versionchecklib.utils.FileHelper;
import com.bumptech.glide.Priority;
import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.main.GlideApp;
import com.cytania.ldcard.net.AliApiUtils;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.net.Utils;
import com.cytania.ldcard.pad.PadMainActivity;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.tv.TvMainActivity;
import com.cytania.ldcard.util.MyUncaughtExceptionHandler;
import com.cytania.ldcard.util.SpUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.orm.util.NamingHelper;
import com.ruoyi.common.utils.sm.SM2Util;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * The relay's answers are SM2-encrypted with its public key; AliApiUtils.changeUser decrypts
     * with this too.
     */
    public static final String SM2_PRIVATE_KEY = "b1a083b446b92ac64c0650dc120cd269505141cfd5f8b67335564f7e8aa76402";

    CheckThread checkThread;
    ImageView imageView;
    TextView textView;

    private TimeThread timeThread;
    private int num = 7;
    // Ad countdown, ticked once per second by TimeThread
    private Handler taskHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1) {
                num--;

                if (num == 3) {
                    ImageView img = findViewById(R.id.ad_img);
                    img.setImageResource(R.drawable.ad2);
                }

                if (num == 0) {
                    findViewById(R.id.ad_area).setVisibility(View.GONE);
                    findViewById(R.id.login_area).setVisibility(View.VISIBLE);
                    if (timeThread != null) {
                        timeThread.stopWork();
                        timeThread = null;
                    }
                    // This drops any tick already queued, so num cannot go below 0 and checkToken
                    // cannot run twice.
                    taskHandler.removeMessages(1);

                    checkToken();
                } else {
                    TextView timeNum = findViewById(R.id.time_num);
                    timeNum.setText(num + "秒");
                }
            }
            return false;
        }
    });

    public int errorTimes = 0;

    private UserRecord nowUserRecord = null;

    private Handler handler = new Handler();

    /**
     * This clears the status first. The sid that comes back both loads the QR image and starts or
     * retargets the poller. The response is SM2-decrypted before it is parsed; a "message" field
     * is shown as an error.
     */
    public void getQrcode() {
        updateStatus("");
        AliApiUtils.getQrcode(StringUtils.dip2px(220.0F), StringUtils.dip2px(220.0F), new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                updateStatus("获取二维码失败！" + ex.getLocalizedMessage());
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                String resp = "";
                try {
                    resp = response.body().string();

                    resp = SM2Util.decrypt(SM2_PRIVATE_KEY, resp);

                    JSONObject data = new JSONObject(resp);

                    if (!data.isNull("message")) {
                        updateStatus("获取二维码失败！" + data.getString("message"));
                    }

                    if (!data.isNull("sid")) {
                        final String sid = data.getString("sid");

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The URL contains the sid, so every new code loads a different
                                // image. The woniu drawable is shown if the image cannot be
                                // loaded.
                                GlideApp.with(App.getContext())
                                        .load(AliApiUtils.ApiHost + "oauth/qrcode/" + sid)
                                        .error(R.drawable.woniu)
                                        .skipMemoryCache(true)
                                        .priority(Priority.HIGH)
                                        .into(imageView);
                            }
                        });

                        // Only one CheckThread is started. Later codes just replace its sid, so
                        // the poller follows the newest code.
                        if (checkThread == null) {
                            checkThread = new CheckThread();
                            checkThread.setSid(sid);
                            checkThread.start();
                        } else {
                            checkThread.setSid(sid);
                        }
                    }
                } catch (Exception ex) {
                    updateStatus("获取二维码失败！" + ex.getLocalizedMessage() + " " + resp);
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * A stored default_ui of "0", or an empty one, means no UI has been chosen yet, so the user is
     * asked once and the choice is saved. 1 selects the TV UI and 2 the phone/pad UI. Either way
     * the flow ends in doLogin.
     */
    public void checkUi(final String access_token, final String refresh_token, final JSONObject userObj) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());

        String default_ui = sharedPreferences.getString("default_ui", "0");
        if(StringUtils.isEmpty(default_ui)) {
            default_ui = "0";
        }

        int nextUi = Integer.parseInt(default_ui);
        if(nextUi == 0) {

            new XPopup.Builder(LoginActivity.this)
                    .moveUpToKeyboard(false)
                    .isDarkTheme(true)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .autoDismiss(true)
                    .isDestroyOnDismiss(true)
                    .hasStatusBar(false)
                    .asConfirm(App.DecviceType==1?24:16, App.DecviceType==1?20:14, "UI界面", "请根据您当前使用的设备选择对应版本的UI界面？\r\n您也可以在设置页再次进行更改。", "电视版", "手机、平板、车机版",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    App.DecviceType = 2;

                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("default_ui", ""+App.DecviceType);
                                    // commit writes synchronously, so the choice is stored before
                                    // doLogin opens the next activity.
                                    editor.commit();

                                    doLogin(access_token, refresh_token, userObj);
                                }
                            }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            App.DecviceType = 1;

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("default_ui", ""+App.DecviceType);
                            editor.commit();

                            doLogin(access_token, refresh_token, userObj);
                        }
                    }, false, 0).show();
        } else {
            App.DecviceType = nextUi;
            doLogin(access_token, refresh_token, userObj);
        }
    }

    /**
     * This runs on the main thread (checkUi is posted there); the UI change is posted to the
     * handler too. The record is saved and the App-wide user state is set before the main
     * activity starts. Any JSON or save error is reported in the status text, and the login screen
     * stays open.
     */
    public void doLogin(final String access_token, final String refresh_token, final JSONObject userObj) {
        try {
            if (nowUserRecord == null) {
                nowUserRecord = new UserRecord();
            }

            nowUserRecord.setAccess_token(access_token);
            nowUserRecord.setRefresh_token(refresh_token);
            // The resource drive is preferred when it is present and non-empty; otherwise
            // default_drive_id is used. getString throws if neither key exists, which ends in the
            // catch below.
            if (!userObj.isNull("resource_drive_id") && StringUtils.isNotEmpty(userObj.getString("resource_drive_id"))) {
                nowUserRecord.setDrive_id(userObj.getString("resource_drive_id"));
            } else {
                nowUserRecord.setDrive_id(userObj.getString("default_drive_id"));
            }
            if (!userObj.isNull("backup_drive_id")) {
                nowUserRecord.setBackup_drive_id(userObj.getString("backup_drive_id"));
            }
            nowUserRecord.setUser_name(userObj.getString("user_name"));
            nowUserRecord.setNick_name(userObj.getString("nick_name"));
            nowUserRecord.setAvatar(userObj.getString("avatar"));
            nowUserRecord.setUser_id(userObj.getString("user_id"));
            nowUserRecord.setTime(new Date());

            nowUserRecord.save();

            String sortName = SpUtils.getString(App.getContext(), "order_by");
            if (sortName != null && sortName.trim().length() > 0) {
                App.order_by = sortName;
            }

            String sortType = SpUtils.getString(App.getContext(), "order_direction");
            if (sortType != null && sortType.trim().length() > 0) {
                App.order_direction = sortType;
            }

            // now_user_id is what onCreate uses on the next launch to reload this record and try a
            // silent token refresh.
            SpUtils.putString(App.getContext(), "now_user_id", nowUserRecord.getUser_id());

            App.nowUserRecord = nowUserRecord;
            App.lastRefreshTime = System.currentTimeMillis();
            App.now_user_id = nowUserRecord.getUser_id();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    TextView offline = findViewById(R.id.offline);
                    if (App.DecviceType == 2) {
                        offline.setVisibility(View.VISIBLE);
                    }
                }
            });

            if (App.DecviceType == 1) {
                startActivity(new Intent(LoginActivity.this, TvMainActivity.class));
            } else {
                startActivity(new Intent(LoginActivity.this, PadMainActivity.class));
            }

            // Both background threads are stopped before finish, so they do not keep posting to a
            // closed activity.
            if (timeThread != null) {
                timeThread.stopWork();
            }

            if (checkThread != null) {
                checkThread.stopWork();
            }

            AliApiUtils.startRefresh();

            LoginActivity.this.finish();
        } catch (Exception ex) {
            updateStatus("登录出错了！" + ex.getLocalizedMessage());
        }
    }


    /**
     * Callers include OkHttp callbacks and CheckThread, so the text change is posted to the main
     * thread.
     */
    private void updateStatus(final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(content);
            }
        });
    }

    public void checkToken() {
        if (nowUserRecord == null) {
            getQrcode();
        } else {
            String refresh_token = nowUserRecord.getRefresh_token();

            // A refresh needs both a non-blank refresh token and a user id. Without either, the
            // user has to scan again.
            if (refresh_token == null || refresh_token.trim().length() <= 0 || !StringUtils.isNotEmpty(nowUserRecord.getUser_id())) {
                getQrcode();
            } else {
                try {
                    AliApiUtils.refreshToken(nowUserRecord.getUser_id(), refresh_token, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException ex) {
                            // The counter is a field, so it counts network failures across every
                            // retry. The first five failures wait 2 s and try the refresh again;
                            // the sixth and later fall back to QR login. This callback runs off
                            // the main thread, so the sleep does not block the UI.
                            errorTimes++;

                            if (errorTimes <= 5) {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException interruptedException) {
                                }

                                checkToken();
                            } else {
                                getQrcode();
                            }
                        }

                        @Override
                        public void onResponse(final Call call, final Response response) throws IOException {
                            try {
                                String resp = response.body().string();

                                if (StringUtils.isEmpty(resp)) {
                                    updateStatus("获取登录信息失败！请重新扫码登录！");
                                    getQrcode();
                                    return;
                                }

                                resp = SM2Util.decrypt(SM2_PRIVATE_KEY, resp);
                                JSONObject loginData = new JSONObject(resp);

                                if (!loginData.isNull("message")) {
                                    updateStatus("获取登录信息失败！请重新扫码登录！");
                                    getQrcode();
                                    return;
                                }

                                final String access_token = loginData.getString("access_token");
                                final String refresh_token = loginData.getString("refresh_token");

                                resp = AliApiUtils.getUserDriverInfo(access_token);
                                JSONObject userObj = new JSONObject(resp);

                                // An AccessTokenInvalid code right after a refresh means the new
                                // token was refused, so the user has to scan again. Any other
                                // error code still goes on to checkUi.
                                if (!userObj.isNull("code")) {
                                    String code = userObj.getString("code");
                                    if ("AccessTokenInvalid".equalsIgnoreCase(code)) {
                                        updateStatus("Token已失效！请重新扫码登录！");
                                        getQrcode();
                                        return;
                                    }
                                }

                                if (!loginData.isNull("message")) {
                                    updateStatus("获取登录信息失败！" + loginData.getString("message"));
                                }

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkUi(access_token, refresh_token, userObj);
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                getQrcode();
                            }
                        }
                    });
                } catch (Exception ex) {
                    getQrcode();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Utils.hideBottomUIMenu(LoginActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen without a login stops the poller too.
        if (checkThread != null) {
            checkThread.stopWork();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If a bug-report dialog is shown, the activity skips its whole setup, including the
        // layout.
        if (MyUncaughtExceptionHandler.showBugReportDialog(LoginActivity.this)) {
            return;
        }
        setContentView(R.layout.tv_login);


        Utils.hideBottomUIMenu(LoginActivity.this);

        textView = findViewById(R.id.qrStatus);
        imageView = findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQrcode();
            }
        });

        // The downloaded-APK cache is always removed. The general and image caches are cleared
        // only when is_del_cache is set, which is the default.
        Utils.deleteDir(FileHelper.getDownloadApkCachePath(LoginActivity.this.getApplicationContext()));
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this.getApplicationContext());
        Boolean is_del_cache = sharedPreferences.getBoolean("is_del_cache", true);
        if (is_del_cache) {
            Utils.clearCache();
            ImageLoader.cleanDiskCache(LoginActivity.this);
        }


        // A remembered user is reloaded by USERID so checkToken can try a refresh instead of
        // asking for a new scan.
        if (StringUtils.isNotEmpty(App.now_user_id)) {
            String tableName = NamingHelper.toSQLName(UserRecord.class);
            List<UserRecord> users = UserRecord.findWithQuery(UserRecord.class, "SELECT * FROM " + tableName + " WHERE USERID = ? ", App.now_user_id);
            if (!users.isEmpty()) {
                nowUserRecord = users.get(0);
            }
        }

        String default_ui = sharedPreferences.getString("default_ui", "0");
        if(StringUtils.isEmpty(default_ui)) {
            default_ui = "0";
        }

        int nextUi = Integer.parseInt(default_ui);
        // A stored choice of 1 or 2 overrides App.DecviceType early, so the offline button below
        // matches the saved UI.
        if(nextUi != 0) {
            App.DecviceType = nextUi;
        }

        TextView offline = findViewById(R.id.offline);
        if (App.DecviceType == 2) {
            offline.setVisibility(View.VISIBLE);
        }
        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Offline mode always opens the phone/pad UI without logging in.
                        App.offlineModel = true;
                        App.DecviceType = 2;

                        startActivity(new Intent(LoginActivity.this, PadMainActivity.class));

                        if (timeThread != null) {
                            timeThread.stopWork();
                        }

                        if (checkThread != null) {
                            checkThread.stopWork();
                        }

                        LoginActivity.this.finish();
                    }
                });
            }
        });

        // vipExpire is compared as epoch milliseconds. While it is still in the future, the VIP
        // lookup is skipped. The lookup saves a new expiry only for an "svip" identity. Any
        // outcome, including a failure or a parse error, still reaches checkToken.
        if (nowUserRecord != null && StringUtils.isNotEmpty(nowUserRecord.getAccess_token())) {
            long vipExpire = SpUtils.getLong(App.getContext(), "vipExpire", 0);
            if (vipExpire > System.currentTimeMillis()) {
                checkToken();
            } else {
                AliApiUtils.getUserVipInfo(nowUserRecord.getAccess_token(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException ex) {
                        checkToken();
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        boolean isVip = false;
                        try {
                            String resp = response.body().string();

                            JSONObject loginData = new JSONObject(resp);
                            if (!loginData.isNull("identity")) {
                                String identity = loginData.getString("identity");
                                long expire = loginData.getLong("expire");
                                if ("svip".equalsIgnoreCase(identity)) {
                                    isVip = true;
                                    SpUtils.putLong(App.getContext(), "vipExpire", expire);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            if (isVip) {
                                checkToken();
                            } else {
                                toAd();
                            }
                        }
                    }
                });
            }
        } else {
            toAd();
        }
    }

    /**
     * This only runs the token check. Both the paid branch and the unpaid branch of onCreate end
     * up at checkToken.
     */
    private void toAd() {
        checkToken();
    }

    /**
     * Sends one tick per second to taskHandler until stopWork. The flag is checked only after each
     * sleep, so one more tick may follow a stop.
     */
    public class TimeThread extends Thread {
        private boolean mStopWork = false;

        public void stopWork() {
            this.mStopWork = true;
        }

        @Override
        public void run() {
            super.run();
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    taskHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!mStopWork);
        }
    }

    public class CheckThread extends Thread {
        private String sid;
        private boolean running = true;

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void stopWork() {
            this.running = false;
        }

        @Override
        public void run() {
            super.run();

            while (running) {

                updateStatus("");
                boolean error = false;

                if (StringUtils.isNotEmpty(sid)) {
                    String resp = AliApiUtils.checkQrcode(sid);

                    if (resp == null || resp.trim().length() == 0) {
                        updateStatus("二维码状态获取失败");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(resp);

                            String status = jsonObject.getString("status");
                            String authCode = jsonObject.getString("authCode");

                            if ("WaitLogin".equalsIgnoreCase(status)) {
                                updateStatus("二维码状态：等待登录");
                            } else if ("ScanSuccess".equalsIgnoreCase(status)) {
                                updateStatus("二维码状态：扫码成功");
                            } else if ("LoginSuccess".equalsIgnoreCase(status)) {
                                updateStatus("二维码状态：登录成功");

                                // Only the login response is SM2-decrypted here. The checkQrcode
                                // and getUserDriverInfo responses are parsed as plain JSON.
                                resp = SM2Util.decrypt(SM2_PRIVATE_KEY, AliApiUtils.loginByCode(authCode));

                                JSONObject loginData = new JSONObject(resp);
                                final String access_token = loginData.getString("access_token");
                                final String refresh_token = loginData.getString("refresh_token");

                                resp = AliApiUtils.getUserDriverInfo(access_token);
                                final JSONObject userObj = new JSONObject(resp);

                                // checkUi shows a dialog, so it runs on the main thread. Stopping
                                // and returning keeps the same authCode from being used for a
                                // second login.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkUi(access_token, refresh_token, userObj);
                                    }
                                });
                                this.stopWork();
                                return;
                            } else if ("QRCodeExpired".equalsIgnoreCase(status)) {
                                updateStatus("二维码过期，请重新获取二维码");
                                getQrcode();
                                error = true;
                            } else {
                                updateStatus("二维码状态：" + status);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                try {
                    // After an expired code, getQrcode has already asked for a new sid, so the
                    // loop skips the wait and polls again at once. Otherwise it polls every 5 s
                    // while a sid is known, and every 2 s while it waits for the first one.
                    if (!error) {
                        if (StringUtils.isNotEmpty(sid)) {
                            Thread.sleep(5000);
                        } else {
                            Thread.sleep(2000);
                        }
                    }
                } catch (InterruptedException ex) {

                }
            }
        }
    }
}
