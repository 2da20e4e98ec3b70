package com.cytania.vlc;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.main.VlcActivity;
import com.cytania.ldcard.tv.TvVlcPlayerActivity;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

/**
 * Test helper for the player's menus and popups: the players started as the two UIs start them,
 * the rows of the popup shown last and clicks on them, and the stand-in's subtitle and lyric
 * folders.
 */
public final class PlayerMenus {
    private PlayerMenus() {
    }

    /** The TV player on item, as TvMainActivity starts it. */
    public static ActivityController<TvVlcPlayerActivity> tv(FileItem item) {
        // The item goes in as JSON under "item", and setup() runs the activity up to resumed.
        Intent intent = new Intent(App.getContext(), TvVlcPlayerActivity.class);
        intent.putExtra("item", new Gson().toJson(item));
        return Robolectric.buildActivity(TvVlcPlayerActivity.class, intent).setup();
    }

    /** The phone / pad player page on item, as PadMainActivity starts it. */
    public static ActivityController<VlcActivity> pad(FileItem item) {
        Intent intent = new Intent(App.getContext(), VlcActivity.class);
        intent.putExtra("item", new Gson().toJson(item));
        return Robolectric.buildActivity(VlcActivity.class, intent).setup();
    }

    /** The popup shown last. */
    @SuppressWarnings("unchecked")
    public static <T extends BasePopupView> T popup() {
        // Clicks post the popup to the main looper, so run it before looking for the dialog.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The popup view is the first child of the dialog's content. A wrong T only fails at the
        // caller, with ClassCastException.
        return (T) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The texts of all rows (R.id.tv_text of a centre list, R.id.to_srt_name of the subtitle
     * search) of the popup shown last, scrolling the list to each.
     */
    public static List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list();
        // The item count includes rows that are not laid out yet, and row() brings each one into
        // view.
        for (int at = 0; at < list.getAdapter().getItemCount(); at++) {
            rows.add(text(row(list, at)).getText().toString());
        }
        return rows;
    }

    /** Clicks the row of the popup shown last whose text is text. */
    public static void click(String text) {
        List<String> rows = rows();
        // indexOf takes the first match, so among equal texts the first row is clicked.
        int at = rows.indexOf(text);
        if (at < 0) {
            throw new AssertionError("no row " + text + " in " + rows);
        }
        // The list is fetched again after rows(), which has idled the looper.
        row(list(), at).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView list() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int at) {
        // The holder is null for a row outside the laid-out range.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(at);
        if (holder == null) {
            list.scrollToPosition(at);
            // No frame runs in the test, so measure and lay out at the current size by hand to
            // create the scrolled-to holder. If it is still null, the next line throws
            // NullPointerException.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            holder = list.findViewHolderForAdapterPosition(at);
        }
        return holder.itemView;
    }

    private static TextView text(View row) {
        TextView text = row.findViewById(R.id.tv_text);
        // Subtitle-search rows have no tv_text, so fall back to to_srt_name.
        return text != null ? text : row.findViewById(R.id.to_srt_name);
    }

    /** Lets up to seconds of real time pass until done; the device's clock moves with it, as the players' threads need. */
    public static void waitFor(String what, int seconds, Callable<Boolean> done) throws Exception {
        // Each step is 50 ms, so 20 steps make a second; 30 seconds give at most 600 checks. Done
        // is checked before the first sleep.
        for (int i = 0; i < seconds * 20 && !done.call(); i++) {
            Thread.sleep(50);
            // Move the main looper's clock by the same 50 ms, because the players' time follows
            // it.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("waiting for " + what, done.call());
    }

    /** The stand-in's subtitle-site folder, emptied. */
    public static File subtitles() throws IOException {
        // The system property and this default must name the same folder the subtitle site reads.
        return empty(new File(System.getProperty("standin.subtitles", "target/standin/subtitles")));
    }

    /** The stand-in's lyrics folder of one site ("kugou" or "163"), emptied. */
    public static File lyrics(String site) throws IOException {
        return empty(new File(System.getProperty("standin.lyrics", "target/standin/lyrics"), site));
    }

    private static File empty(File folder) throws IOException {
        if (folder.exists()) {
            // Reverse order deletes children before their folders. The walk stream is closed, and
            // failed deletes are ignored.
            try (Stream<File> files = Files.walk(folder.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile)) {
                files.forEach(File::delete);
            }
        }
        // Recreated every time, so callers always get an existing, empty folder.
        folder.mkdirs();
        return folder;
    }

    /** A text file in charset. */
    public static File write(File file, String text, String charset) throws IOException {
        file.getParentFile().mkdirs();
        // Encoded in the given charset, so GBK text reaches the site as GBK bytes. An existing
        // file is replaced.
        Files.write(file.toPath(), text.getBytes(Charset.forName(charset)));
        return file;
    }
}
