/*
 * The device stand-in's start (the README's start command): Robolectric boots App as Android
 * would, starts HttpServerlService as Android does for App's startService, opens the launcher
 * activity, lets it run for a few seconds, then prints the screen and writes a PNG of it to
 * target/screens/start.png. It is named so that the test command does not run it.
 */
package com.cytania.ldcard.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cytania.vlc.HttpServerlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(HttpServerlService.class, service).create().startCommand(0, 1);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        long seconds = Long.getLong("start.seconds", 5);
        for (long i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Activity shown = activity;
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        System.out.println("== " + shown.getClass().getName());
        System.out.print(Screen.dump(shown.getWindow().getDecorView()));
        File png = Screen.png(shown.getWindow().getDecorView(), "start");
        System.out.println("== screen written to " + png.getAbsolutePath());
    }
}
