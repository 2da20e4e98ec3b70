package com.cytania.ldcard.settings;

import android.app.Dialog;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.R;
import com.cytania.ldcard.main.SettingsActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Test helper: SettingsActivity as the main screens open it, its rows, and its popups. */
final class SettingsScreen {
    final SettingsActivity activity;

    SettingsScreen() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets the fragment commit run, so the rows exist before pref() looks them up.
        ShadowLooper.idleMainLooper();
    }

    /** The screen shown in the settings frame (the main one, or a player screen opened from it). */
    PreferenceFragmentCompat fragment() {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    <T extends Preference> T pref(String key) {
        return fragment().findPreference(key);
    }

    /** The user picks value in a list, as its dialog does. */
    void choose(String key, String value) {
        ListPreference list = pref(key);
        // The same path a list dialog takes: the change listener may refuse, and only an accepted
        // value is stored; idling then runs what the listener posted.
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A view of a row, the list scrolled until the row is laid out. */
    View view(int id) {
        RecyclerView list = fragment().getListView();
        // The list creates views only for rows on screen, so it scrolls one position at a time
        // until the id is laid out or the list ends; the result is null if it never appears.
        for (int i = 0; i < list.getAdapter().getItemCount() && activity.findViewById(id) == null; i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
        }
        return activity.findViewById(id);
    }

    void click(int id) {
        assertTrue(view(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Presses 确定 on the confirm popup that is shown. */
    static void confirm() {
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(popup.findViewById(R.id.tv_confirm).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Lets real time pass (requests run on other threads) until done. */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // At most 150 rounds of 50 ms, about 7.5 s of real time; the main looper is idled each
        // round so callbacks posted by other threads run. The last call decides the assert.
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("waiting for " + what, done.call());
    }
}
