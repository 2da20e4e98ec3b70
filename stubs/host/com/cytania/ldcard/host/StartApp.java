/*
 * The device stand-in's start (the README's start command): Robolectric boots App as Android
 * would, starts HttpServerlService as Android does for App's startService, opens the launcher
 * activity, lets it run for a few seconds, then prints the screen and writes a PNG of it to
 * target/screens/start.png. It is named so that the test command does not run it.
 * -Dstart.phone=NAME: once the QR image is shown, the run is the phone that scans it and confirms
 * the login for the account NAME (requests to the relay stand-in). -Dstart.ui=tv|pad: the user
 * answers the first-login UI dialog. -Dstart.offline=true: the phone/pad UI was chosen earlier
 * (default_ui 2) and the user taps the offline button. The run ends early when the login screen
 * opens the next activity, which is then shown instead. -Dstart.click=A/B/C: then the user taps,
 * one after the other, the views that show the texts A, B and C (folders, files, buttons), each as
 * soon as it shows; an activity that a tap opens takes over. The device's media decoders (Decoders)
 * are installed, as a device has them. -Dstart.keys=DPAD_UP,...: then the user presses these keys
 * (KeyEvent names), one a second, on the shown activity.
 */
package com.cytania.ldcard.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.R;
import com.cytania.ldcard.net.AliApiUtils;

import com.cytania.vlc.HttpServerlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {
    /** The activities under the shown one, the latest on top, as BACK returns to them. */
    private static final Deque<Activity> below = new ArrayDeque<>();
    /** The controllers of the activities that the start set up, to leave the app and come back. */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(HttpServerlService.class, service).create().startCommand(0, 1);
        Decoders.install();

        String phone = System.getProperty("start.phone");
        String ui = System.getProperty("start.ui");
        boolean offline = Boolean.getBoolean("start.offline");
        if (offline) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("default_ui", "2").commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        long seconds = Long.getLong("start.seconds", phone != null ? 30 : 5);
        String phoneStep = phone == null ? "done" : "scan";
        for (long i = 0; i < seconds * 10 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ImageView qr = activity.findViewById(R.id.imageView);
            if (phoneStep.equals("scan") && qr != null && qr.getDrawable() != null) {
                phoneStep = phone("scan", "{}") ? "confirm" : "scan";
            } else if (phoneStep.equals("confirm")) {
                phoneStep = phone("confirm", "{\"user_name\":\"" + phone + "\"}") ? "done" : "confirm";
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (ui != null && dialog != null && dialog.isShowing()) {
                for (int id : new int[]{R.id.tv_cancel, R.id.tv_confirm}) {
                    TextView button = dialog.findViewById(id);
                    if (button.getText().toString().equals(ui.equals("tv") ? "电视版" : "手机、平板、车机版")) {
                        System.out.println("== dialog: " + button.getText());
                        button.performClick();
                    }
                }
            }
            View offlineButton = activity.findViewById(R.id.offline);
            if (offline && offlineButton != null && offlineButton.getVisibility() == View.VISIBLE) {
                System.out.println("== tap: offline");
                offlineButton.performClick();
                offline = false;
            }
        }
        ShadowLooper.idleMainLooper();
        Activity shown = next(activity);
        String click = System.getProperty("start.click");
        for (String text : click == null ? new String[0] : click.split("/")) {
            View view = null;
            for (int i = 0; i < 100 && view == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Dialog dialog = ShadowDialog.getLatestDialog();
                view = dialog != null && dialog.isShowing() ? Screen.find(dialog.getWindow().getDecorView(), text) : null;
                view = view != null ? view : Screen.find(shown.getWindow().getDecorView(), text);
                if (view == null && i % 10 == 9) {
                    swipe(shown.getWindow().getDecorView());
                }
            }
            while (view != null && !view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            System.out.println("== tap: " + text + (view == null ? " (not shown)" : ""));
            if (view != null && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                // performItemClick calls the item listener without touch events, unlike a user's
                // tap, so handling that only touch triggers is skipped.
                list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
            } else if (view != null) {
                // performClick runs the click listener without touch events, unlike a user's tap,
                // so handling that only touch triggers is skipped.
                view.performClick();
            }
            pass(20);
            shown = next(shown);
        }
        String keys = System.getProperty("start.keys");
        for (String key : keys == null ? new String[0] : keys.split(",")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            System.out.println("== key: " + key);
            shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            pass(10);
            shown = next(shown);
        }
        pass(20);
        long away = Long.getLong("start.leave", 0);
        if (away > 0 && controllers.containsKey(shown)) {
            System.out.println("== leave the app for " + away + " s");
            long heard = AudioOutput.playedMillis();
            // Leaving skips onSaveInstanceState, which Android calls when an activity stops.
            controllers.get(shown).pause().stop();
            pass(away * 10);
            System.out.println("== meanwhile the device played " + (AudioOutput.playedMillis() - heard) + " ms of sound; back to the app");
            controllers.get(shown).restart().resume();
            ShadowLooper.idleMainLooper();
        }
        System.out.println("== " + shown.getClass().getName());
        System.out.print(Screen.dump(shown.getWindow().getDecorView()));
        File png = Screen.png(shown.getWindow().getDecorView(), "start");
        System.out.println("== screen written to " + png.getAbsolutePath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over it");
            System.out.print(Screen.dump(dialog.getWindow().getDecorView()));
            System.out.println("== dialog written to " + Screen.png(dialog.getWindow().getDecorView(), "dialog").getAbsolutePath());
        }
    }

    /** Lets tenths of a second pass, in real time and on the device's clock. */
    private static void pass(long tenths) throws InterruptedException {
        for (long i = 0; i < tenths; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Swipes the first shown list that scrolls down by half its height, or back to its top from its
     * end, as a user looks for a row.
     */
    private static boolean swipe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup && (view.canScrollVertically(1) || view.canScrollVertically(-1))) {
            view.scrollBy(0, view.canScrollVertically(1) ? view.getHeight() / 2 : -100000);
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (swipe(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The activity that the given one started, set up; the one below it when it finished; else the
     * given one.
     */
    private static Activity next(Activity activity) throws ClassNotFoundException {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return activity.isFinishing() && !below.isEmpty() ? below.pop() : activity;
        }
        if (!activity.isFinishing()) {
            below.push(activity);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Activity started = controller.get();
        controllers.put(started, controller);
        ShadowLooper.idleMainLooper();
        return started;
    }

    /** One request of the phone to the relay stand-in (through the proxy); true when it was taken. */
    private static boolean phone(String action, String json) throws IOException {
        Request request = new Request.Builder().url(AliApiUtils.ApiHost + "phone/" + action)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            System.out.println("== phone " + action + ": " + response.code() + " " + response.body().string());
            return response.isSuccessful();
        }
    }
}
