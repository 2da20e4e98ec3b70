package com.cytania.ldcard.tv;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.record.UserRecord;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * Test helper for the TV main screen: a signed-in user with a folder tree in the stand-in's drive
 * folders, the screen started as LoginActivity starts it, keys and waits.
 */
final class TvScreen {
    final UserRecord user;
    ActivityController<TvMainActivity> controller;
    TvMainActivity activity;

    private TvScreen(UserRecord user) {
        this.user = user;
    }

    /** Resets the statics the screen reads (each test's @Before). */
    static void reset() {
        App.DecviceType = 1;
        App.order_by = "name";
        App.order_direction = "ASC";
        App.nowUserRecord = null;
        App.now_user_id = null;
        // A static cache; cleared here so each test starts with nothing loaded.
        TvMainActivity.folderCacheMap.clear();
    }

    /** Signs userName in through the stand-in. */
    static TvScreen login(String userName) throws Exception {
        return new TvScreen(StandInLogin.login(userName, "member", 0));
    }

    static File folder(File dir, String name) {
        File folder = new File(dir, name);
        folder.mkdirs();
        return folder;
    }

    /** Starts the screen as LoginActivity does, on a TV: not in touch mode, so D-pad focus works. */
    TvMainActivity start() throws Exception {
        // This must come before the activity is built: in touch mode views do not take focus from
        // keys.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Without window focus no view would hold focus, and focused() would return null.
        controller = Robolectric.buildActivity(TvMainActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        return activity;
    }

    /** Lets real time pass (requests run on OkHttp's threads) until done. */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // At most 150 × 50 ms, about 7.5 s. Idling the looper runs callbacks that OkHttp's threads
        // posted to the main thread.
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more so a timeout fails with the name of what was awaited.
        assertTrue("waiting for " + what, done.call());
    }

    /** The shown state of a folder: drive_id + "_" + file_id (or "_history", "_favorite", "_search"). */
    static FolderVo folder(String key) {
        // Null until the screen has asked for that folder.
        return TvMainActivity.folderCacheMap.get(key);
    }

    static List<String> names(FolderVo vo) {
        List<String> names = new ArrayList<>();
        for (FileItem item : vo.getItems()) {
            names.add(item.getName());
        }
        return names;
    }

    /** Waits until a folder's first page is in. */
    static FolderVo loaded(String key) throws Exception {
        // "first" is the marker before any page has arrived.
        waitFor(key + " listed", () -> folder(key) != null && !"first".equals(folder(key).getFile_next_marker()));
        return folder(key);
    }

    /**
     * One press of a key on the remote (down and up), delivered as the system delivers it: to the
     * window's view root, which dispatches it and moves the focus for the arrow keys.
     */
    void press(int keyCode) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Idled between down and up so the down's handlers and focus move finish first.
        ShadowLooper.idleMainLooper();
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    void click(int id) {
        // Fails if the view has no click listener.
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The labels of the path bar. */
    List<String> path() {
        LinearLayout bar = activity.findViewById(R.id.path_info);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.add(((TextView) bar.getChildAt(i).findViewById(R.id.itemName)).getText().toString());
        }
        return labels;
    }

    /** The item of the focused card or row. */
    FileItem focused() {
        View focus = activity.getWindow().getDecorView().findFocus();
        // Each card's tag holds its FileItem; null when nothing has focus.
        return focus == null ? null : (FileItem) focus.getTag();
    }
}
