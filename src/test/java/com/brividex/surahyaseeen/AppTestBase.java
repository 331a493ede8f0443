package com.brividex.surahyaseeen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brividex.surahyaseeen.activities.MainActivity;
import com.brividex.surahyaseeen.activities.surahYaseenContentActivity;
import com.brividex.surahyaseeen.utils.AppPreference;
import com.brividex.surahyaseeen.utils.Commons;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/** Starts each test as a fresh process of the app would start, and walks it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The toast that sharing and rating show without a network. */
    protected static final String OFFLINE = "No internet connection found, Please Connect to the internet";
    protected Application app;
    protected Activity splash;
    /** The screen that next() built last. */
    protected ActivityController<? extends Activity> screen;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app keeps one AppPreference and the settings' origin for its process's life.
        Field instance = AppPreference.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Commons.Companion.setLaunchFromSurah(false);
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.yaseen),
                new ShadowMediaPlayer.MediaInfo(785000, 0));
    }

    protected AppPreference preference() {
        return AppPreference.Companion.getInstance(app);
    }

    /** Starts the launcher that the manifest names and lets the splash hand over. */
    protected MainActivity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        idle(2000);
        return next(MainActivity.class);
    }

    /** Opens the surah from the main screen's row, through the interstitial. */
    protected surahYaseenContentActivity readingScreen() throws Exception {
        tap((View) launch().findViewById(R.id.tvSurahYasin).getParent());
        return next(surahYaseenContentActivity.class);
    }

    /** Builds the screen that the app's last startActivity asked for. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        screen = controller;
        return controller.get();
    }

    /** Taps a row or button, then lets what it posted (the interstitial's close) run. */
    protected static void tap(View view) {
        view.performClick();
        idle(0);
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The intent inside the chooser that the app started last. */
    protected Intent shared() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    protected static GuideView guide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
