package com.cytania.ldcard.pad;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.record.UserRecord;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Test helper for the phone/pad main screen: a signed-in user (or none, offline) with a folder
 * tree in the stand-in's drive folders, the screen started as LoginActivity starts it, taps and
 * waits.
 */
final class PadScreen {
    final UserRecord user;
    ActivityController<PadMainActivity> controller;
    PadMainActivity activity;

    PadScreen(UserRecord user) {
        this.user = user;
    }

    /** Resets the statics the screen reads (each test's @Before); the pad UI is the chosen one. */
    static void reset() {
        StandInLogin.resetApp();
        // Device type 2 selects the pad UI.
        App.DecviceType = 2;
        App.order_by = "name";
        App.order_direction = "ASC";
        // folderCacheMap is static and outlives the activity. Folders cached by the last test
        // would skip the listing requests and hide their results.
        PadMainActivity.folderCacheMap.clear();
    }

    static PadScreen login(String userName) throws Exception {
        return new PadScreen(StandInLogin.login(userName, "member", 0));
    }

    PadMainActivity start() {
        // setup() takes the activity through create, start, resume and visible. Idling then runs
        // what those steps posted.
        controller = Robolectric.buildActivity(PadMainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Lets real time pass (requests run on OkHttp's threads) until done. */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // This loops at most 150 times at 50 ms, about 7.5 s. The main looper is idled each round
        // so callbacks posted from OkHttp's threads run.
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The check runs once more after the loop so a timeout fails with the name of what was
        // awaited.
        assertTrue("waiting for " + what, done.call());
    }

    static PadFolderVo folder(String key) {
        return PadMainActivity.folderCacheMap.get(key);
    }

    static List<String> names(PadFolderVo vo) {
        List<String> names = new ArrayList<>();
        for (FileItem item : vo.getFileItems()) {
            names.add(item.getName());
        }
        return names;
    }

    /** Waits until a folder's first page is in. */
    static PadFolderVo loaded(String key) throws Exception {
        // A folder enters the cache with next_marker "first" before its first page arrives. Any
        // other marker, empty included, means the page is in.
        waitFor(key + " listed", () -> folder(key) != null && !"first".equals(folder(key).getNext_marker()));
        return folder(key);
    }

    void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** A tap on a tab of home_tabs (0 home, 1 history, 2 favourite, 3 backup, 4 download). */
    void tab(int position) {
        TabLayout tabs = activity.findViewById(R.id.home_tabs);
        assertTrue(((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The labels of the path bar. */
    List<String> path() {
        LinearLayout bar = activity.findViewById(R.id.path_info);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Labels after the first carry " › " as a separator. It is stripped so tests compare
            // bare names.
            labels.add(((TextView) bar.getChildAt(i)).getText().toString().replace(" › ", ""));
        }
        return labels;
    }

    /** The shown row (or album cell) of a name in the list. */
    View row(int listId, String name) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(listId);
        View found = find(list, name);
        assertNotNull("no row " + name, found);
        // find returns the TextView inside the row. The list's direct child is the view the
        // adapter bound the clicks to.
        while (found.getParent() != list) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** Taps the row of the latest popup (list or confirm) that shows this text. */
    static void choose(String text) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no choice " + text, found);
        // The matched TextView is often not clickable itself, so the nearest clickable ancestor
        // takes the tap.
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        assertTrue(found.performClick());
        ShadowLooper.idleMainLooper();
    }

    static View find(View view, String text) {
        // Text is trimmed before comparing. The first match in depth-first order wins, and null
        // means no view shows it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast of App's toast manager. */
    static String toast() {
        ShadowLooper.idleMainLooper();
        // The toast uses a view of its own holding toast_textview. When no toast has been shown,
        // the result is "".
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textview)).getText().toString();
    }
}
