package com.cytania.ldcard.util;

import android.content.Context;

import com.cytania.ldcard.App;

/**
 * Static shortcuts to App.ToastMgr, which may be called from any thread.
 */
public class ToastUtils {

    public static void toast(String msg) {
        App.ToastMgr.builder.display(msg);
    }

    public static void toast(String msg, int duration) {
        App.ToastMgr.builder.display(msg, duration);
    }

    public static void toast(String msg, int duration, int gravity, int xOffset, int yOffset) {
        App.ToastMgr.builder.display(msg, duration, gravity, xOffset, yOffset);
    }

    /**
     * The context is not needed: the toast manager keeps the application context.
     */
    public static void show(Context context, String msg) {
        // Same as toast(msg). The context is never used, so any context may be passed, even one
        // that is no longer active.
        App.ToastMgr.builder.display(msg);
    }
}
