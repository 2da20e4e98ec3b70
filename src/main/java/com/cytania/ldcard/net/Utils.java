package com.cytania.ldcard.net;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.LocaleList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class Utils {

    /**
     * Hides the navigation bar and the status bar; a swipe from the edge shows them for a moment
     * (immersive sticky).
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The LAYOUT_ flags keep the content laid out as if the bars were hidden, so showing them
        // does not shift the content.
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
        // listFiles() is null for a plain file and for a missing or unreadable path, so the
        // recursion stops at files.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // The result is only whether this entry itself was removed: false for a missing path, and
        // false when a child could not be deleted, since a folder that still has children is not
        // removed.
        return dir.delete();
    }

    /**
     * The folder downloads go to, as the default_download_path_list setting chooses: "download"
     * in one of the app's own external folders (the first one when nothing is chosen), or
     * Download/LdCard in public storage for "外部公共存储".
     */
    public static String getDownloadPath() {
        Context context = App.getContext();
        String chosen = PreferenceManager.getDefaultSharedPreferences(context).getString("default_download_path_list", "");
        if ("外部公共存储".equals(chosen)) {
            // The public Downloads folder, under an "LdCard" subfolder.
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LdCard").getAbsolutePath();
        }
        // Any other non-empty choice is taken as a folder path.
        File base = StringUtils.isNotEmpty(chosen) ? new File(chosen) : null;
        if (base == null) {
            File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
            // getExternalFilesDirs can hold null for a volume that is not mounted; the internal
            // files folder is used then.
            base = dirs.length > 0 && dirs[0] != null ? dirs[0] : context.getFilesDir();
        }
        return new File(base, "download").getAbsolutePath();
    }

    /**
     * Opens a download folder chosen in the settings to every user (read, write, list), creating
     * it when missing; a choice that is not a path ("外部公共存储") is left alone.
     */
    public static void changeFileMod(File dir) {
        // A relative value such as the "外部公共存储" label is not treated as a folder.
        if (!dir.isAbsolute()) {
            return;
        }
        // The results of mkdirs and the permission setters are ignored. The false ownerOnly
        // argument applies each right to all users.
        dir.mkdirs();
        dir.setReadable(true, false);
        dir.setWritable(true, false);
        dir.setExecutable(true, false);
    }

    /**
     * Empties the app's cache folders (internal and external); the folders themselves stay.
     */
    public static void clearCache() {
        clearDir(App.getContext().getCacheDir());
        clearDir(App.getContext().getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        // getExternalCacheDir() is null while external storage is unavailable.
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

    /**
     * A play time: "m:ss" style as "05:07" below an hour, "1:05:07" from an hour on; the sign is
     * dropped.
     */
    public static String formatMilis(long time) {
        // The division truncates toward zero before the sign is dropped: -1500 ms gives 1 s. For
        // example, 307000 ms is "05:07" and 3907000 ms is 3907 s, shown as "1:05:07".
        long totalSeconds = Math.abs(time / 1000);
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds % 3600 / 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /**
     * A seek offset: "+00:10" / "−00:10"; within a second it has no sign.
     */
    public static String formatMilisSign(long time) {
        // Between -999 and 999 ms this is "00:00" with no sign. Otherwise a negative value gets
        // U+2212, the minus sign, not a hyphen.
        if (time > -1000 && time < 1000) {
            return formatMilis(time);
        }
        return (time < 0 ? "\u2212" : "+") + formatMilis(time);
    }

    public static int dpToPx(int dp) {
        // The cast truncates: 3 dp at density 2.625 is 7.875, which gives 7 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float pxToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The device's languages as ISO 639-2 codes (e.g. "zho", "eng"), most preferred first.
     */
    public static String[] getDeviceLanguages() {
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        String[] languages = new String[locales.size()];
        for (int i = 0; i < locales.size(); i++) {
            languages[i] = locales.get(i).getISO3Language();
        }
        return languages;
    }

    /**
     * Whether sound goes to a Bluetooth (A2DP) device now.
     */
    public static boolean isBluetoothA2dpOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies a subtitle into the cache folder as UTF-8 and returns the copy's file URI; the name
     * (and so the extension) comes from uri. The text is read as UTF-8 or UTF-16 when it has a
     * byte-order mark or is valid UTF-8, otherwise as GBK. Null when it cannot be read or written.
     */
    public static Uri convertInputStreamToUTF(Uri uri, InputStream inputStream) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[16 * 1024];
            int n;
            while ((n = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            byte[] bytes = buffer.toByteArray();
            String text;
            // The UTF-8 byte-order mark is skipped, so the copy is written without it.
            if (bytes.length >= 3 && (bytes[0] & 0xff) == 0xEF && (bytes[1] & 0xff) == 0xBB && (bytes[2] & 0xff) == 0xBF) {
                text = new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
            } else if (bytes.length >= 2 && (((bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xFE)
                    || ((bytes[0] & 0xff) == 0xFE && (bytes[1] & 0xff) == 0xFF))) {
                // Java's UTF-16 decoder takes the byte order from the mark and drops the mark from
                // the text.
                text = new String(bytes, StandardCharsets.UTF_16);
            } else {
                try {
                    // With REPORT, an invalid byte sequence throws instead of becoming U+FFFD, and
                    // that is what sends the text to GBK. Plain ASCII is valid UTF-8, so it stays
                    // on this path.
                    text = StandardCharsets.UTF_8.newDecoder()
                            .onMalformedInput(CodingErrorAction.REPORT)
                            .onUnmappableCharacter(CodingErrorAction.REPORT)
                            .decode(ByteBuffer.wrap(bytes)).toString();
                } catch (CharacterCodingException e) {
                    text = new String(bytes, Charset.forName("GBK"));
                }
            }
            String name = uri.getLastPathSegment();
            if (StringUtils.isEmpty(name)) {
                name = "subtitle.srt";
            }
            File dir = new File(App.getContext().getCacheDir(), "subtitles");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            // Characters that are not allowed in file names on common systems become "_". A later
            // subtitle of the same name overwrites this copy.
            File file = new File(dir, name.replaceAll("[\\\\/:*?\"<>|]", "_"));
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return Uri.fromFile(file);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
