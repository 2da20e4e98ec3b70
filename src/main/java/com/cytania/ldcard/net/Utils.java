package com.cytania.ldcard.net;

import android.app.Activity;
import android.view.View;

import com.cytania.ldcard.App;

import java.io.File;

public class Utils {

    /**
     * Hides the navigation bar and the status bar; a swipe from the edge shows them for a moment
     * (immersive sticky).
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Deletes the folder with everything in it. A missing path is left alone.
     */
    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /**
     * Empties the app's cache folders (internal and external); the folders themselves stay.
     */
    public static void clearCache() {
        clearDir(App.getContext().getCacheDir());
        clearDir(App.getContext().getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }
}
