package com.cytania.ldcard.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value store, kept apart from the settings screen's default preferences.
 * Reads of a missing key give the default: "" for strings, the caller's value otherwise.
 */
public class SpUtils {
    private static final String SP_NAME = "ldcard_sp";

    private static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE keeps the file to this app. Every call opens the same named store, so a
        // value written by one method is seen by all the others.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply() returns at once and writes to disk in the background. A read right after it
        // already sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getSp(context).getFloat(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
