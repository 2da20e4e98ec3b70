// Stand-in for CheckVersionLib's FileHelper (not served), written from this app's callers.
package com.allenliu.versionchecklib.utils;

import android.content.Context;

import java.io.File;

public class FileHelper {

    /**
     * The folder downloaded update APKs are kept in, created if missing; the path ends with "/".
     */
    public static String getDownloadApkCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "AllenVersionPath");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
