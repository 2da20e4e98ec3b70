package com.cytania.ldcard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.cytania.ldcard.net.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps the stack trace of a crash so the next start can show it, then hands the crash on to the
 * handler that was installed before this one, which ends the process as usual.
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String SP_NAME = "bug_report";
    private static final String KEY_CRASH = "crash";

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public MyUncaughtExceptionHandler(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // commit, not apply: the process is about to die, so the write must finish first.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CRASH, writer.toString())
                .commit();

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Shows the crash kept from the last run, once: the report is removed before the dialog
     * opens. The caller skips its own setup when this returns true, so the dialog's button
     * recreates the activity, which then starts normally.
     */
    public static boolean showBugReportDialog(final Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String crash = sp.getString(KEY_CRASH, "");
        if (StringUtils.isEmpty(crash)) {
            return false;
        }
        sp.edit().remove(KEY_CRASH).commit();

        new AlertDialog.Builder(activity)
                .setTitle("程序上次异常退出")
                .setMessage(crash)
                .setCancelable(false)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.recreate();
                    }
                })
                .show();
        return true;
    }
}
