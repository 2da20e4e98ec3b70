// Stand-in for AndroidPicker's DialogLog (not served), written from this app's callers.
package com.github.gzuliyujiang.dialog;

import android.util.Log;

public class DialogLog {

    public static void print(String log) {
        Log.d("AndroidPicker", log);
    }
}
