/*
 * Boots the app the way the launcher does under Robolectric and waits out the splash delay. It
 * then builds whichever activity the splash started and prints that screen's visible text to
 * standard output. The printout walks the view tree from the window's decor view and goes down
 * only into shown views.
 */
package com.brividex.surahyaseeen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not run by the test command: starts the launcher activity that the
 * manifest names in Robolectric, lets the splash hand over, and prints what the screen it lands
 * on shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(activityClass(launch), launch).setup();
        // Two seconds of main-looper time covers the splash's 1500 ms postDelayed, so its
        // startActivity is already recorded when it is read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        // visible() attaches the window; without it isShown() is false for every view and print
        // would output nothing.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
        System.out.println("Screen: " + screen.getClass().getName() + " - " + screen.getTitle());
        print(screen.getWindow().getDecorView());
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so returning here skips every descendant.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && !((TextView) view).getText().toString().trim().isEmpty()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
