package com.cytania.ldcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.preference.PreferenceManager;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.util.MyUncaughtExceptionHandler;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.vlc.HttpServerlService;
import com.github.gzuliyujiang.dialog.DialogColor;
import com.github.gzuliyujiang.dialog.DialogConfig;
import com.orm.SchemaGenerator;
import com.orm.SugarContext;
import com.orm.SugarDb;

/**
 * Application entry point; keeps process-wide state in static fields and starts the local HTTP
 * service when the process starts.
 */
public class App extends MultiDexApplication {
    @SuppressLint("StaticFieldLeak")
    private static App mContext;
    private final Handler handler = new Handler();
    public static int playMode = 1;
    public static String now_user_id;
    public static String order_by = "name";
    public static String order_direction = "ASC";
    public static long lastRefreshTime = 0;
    public static UserRecord nowUserRecord = null;
    public static boolean isInBackground = false;
    public static Intent httpService;

    public static int DecviceType = 1;
    public static int history_save_type = 1;
    public static int favorite_save_type = 1;
    public static boolean offlineModel = false;

    public static App getContext() {
        return mContext;
    }

    /**
     * True only when a user record is loaded and its access token is non-empty; a null record
     * yields false rather than throwing.
     */
    public static boolean checkAccessToken() {
        return (App.nowUserRecord != null && StringUtils.isNotEmpty(App.nowUserRecord.getAccess_token()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so later calls to getContext() in this method, including the preference reads,
        // see this instance.
        mContext = this;
        //初始化用户
        String now_id = SpUtils.getString(App.getContext(), "now_user_id");
        // An empty stored id leaves now_user_id unchanged, so it stays null on a fresh install.
        if (StringUtils.isNotEmpty(now_id)) {
            App.now_user_id = now_id;
        }
        MultiDex.install(this);
        SugarContext.init(this);
        SchemaGenerator schemaGenerator = new SchemaGenerator(this);
        // Builds the Sugar tables right after SugarContext.init, so records can be used from this
        // point on; this helper's connection is closed after, leaving Sugar's own.
        SQLiteDatabase schemaDb = new SugarDb(this).getDB();
        schemaGenerator.createDatabase(schemaDb);
        schemaDb.close();
        LogConfiguration config = new LogConfiguration.Builder()
                .tag("xlog")
                .enableThreadInfo()
                .enableStackTrace(2)
                .enableBorder()
                .build();
        XLog.init(config);
        // The toast manager must be initialised before any display call, since display posts to
        // the handler set here.
        ToastMgr.builder.init(getApplicationContext(), handler);
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(getApplicationContext()));

        DialogConfig.setDialogStyle(0);
        DialogColor dialogColor = new DialogColor();
        dialogColor.cancelTextColor(Color.parseColor("#F0F0F0"));
        dialogColor.okTextColor(Color.parseColor("#F0F0F0"));
        dialogColor.contentBackgroundColor(Color.parseColor("#2b2a32"));
        dialogColor.topLineColor(Color.parseColor("#3F3D49"));
        DialogConfig.setDialogColor(dialogColor);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        String his_type = sp.getString("remote_history", "1");
        // A missing or empty preference falls back to "1"; a non-numeric stored value makes
        // parseInt throw here and stops startup.
        history_save_type = Integer.parseInt(StringUtils.isEmpty(his_type) ? "1" : his_type);
        String fav_type = sp.getString("remote_favorite", "1");
        favorite_save_type = Integer.parseInt(StringUtils.isEmpty(fav_type) ? "1" : fav_type);

        //启动服务器
        httpService = new Intent(App.this, HttpServerlService.class);
        // startService throws IllegalStateException when background starts are refused; on API 26
        // and up the retry uses startForegroundService instead.
        try {
            startService(httpService);
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(httpService);
            } else {
                startService(httpService);
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SugarContext.terminate();
        // Stops the same Intent that onCreate started.
        stopService(httpService);
    }


    /**
     * Single-instance enum that reuses one Toast and one inflated view for every message.
     */
    public enum ToastMgr {
        builder;

        private Handler handler;
        private View view;
        private TextView tv;
        private Toast toast;

        private String msg = "";

        public void init(Context context, Handler handler) {
            this.handler = handler;
            view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
            tv = view.findViewById(R.id.toast_textview);
            toast = new Toast(context);
            toast.setView(view);
        }

        /**
         * Hides the text view and cancels the toast; display makes the view visible again on the
         * next call.
         */
        public void clear() {
            tv.setVisibility(View.GONE);
            toast.cancel();
        }

        @SuppressLint("ShowToast")
        public void display(final CharSequence content) {
            // Null or empty text is ignored, so no blank toast is ever shown.
            if (null == content || content.length() == 0) {
                return;
            }
            // Default is a long toast at the bottom, 10 px above the edge.
            display(content, Toast.LENGTH_LONG, Gravity.BOTTOM, 0, 10);
        }

        @SuppressLint("ShowToast")
        public void display(final CharSequence content, int duration) {
            if (null == content || content.length() == 0) {
                return;
            }
            display(content, duration, Gravity.BOTTOM, 0, 10);
        }

        @SuppressLint("ShowToast")
        public void display(final CharSequence content, int duration, int gravity) {
            if (null == content || content.length() == 0) {
                return;
            }
            display(content, duration, gravity, 0, 10);
        }

        @SuppressLint("ShowToast")
        public void display(final CharSequence content, int duration, int gravity, int xOffset, int yOffset) {
            if (null == content || content.length() == 0) {
                return;
            }
            // Posted to the handler so callers on any thread can use it; all view changes happen
            // on that handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // DecviceType 1 uses 22sp text; any other value uses 14sp.
                    if (DecviceType==1){
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    }else {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                    tv.setText(content);
                    if (tv.getVisibility() != View.VISIBLE) {
                        tv.setVisibility(View.VISIBLE);
                    }
                    toast.setGravity(gravity, xOffset, yOffset);
                    toast.setDuration(duration);
                    toast.show();
                }
            });
        }

    }
}
