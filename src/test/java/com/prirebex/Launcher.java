package com.prirebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: `mvn -q test -Dtest=Launcher`. Starts the API server stand-in, gives the
 * device a position and the permissions a user grants, launches the app from its MAIN/LAUNCHER intent, lets the splash hand over, and prints
 * what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context app = TestServer.device();
        // The launcher intent names the entry screen, as a tap on the app icon would.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash finishes once it has started the next screen.
        TestServer.await(splash::isFinishing);
        // Built from the intent the splash started, so its extras reach the home screen.
        Activity home = launch(shadowOf(splash).getNextStartedActivity());
        // 3 s for the location poll and the HTTP answers; the clock moves on, so frames lift their sync barriers
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The real sleep lets HTTP and location threads answer while the looper clock
            // advances.
            Thread.sleep(50);
        }
        System.out.println("Home screen: " + home.getClass().getName());
        print(home.getWindow().getDecorView(), "");
    }

    private static Activity launch(Intent intent) throws Exception {
        // setup runs create, start and resume, as a real launch does.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void print(View view, String indent) {
        // Views that are not visible are left out, together with their subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (-1 or 0) have no resource name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
