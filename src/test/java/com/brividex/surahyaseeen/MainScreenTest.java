/*
 * Checks the main screen and what hangs off it: the splash hand-over, the banner, the daily
 * reminder alarm and its notification, the share and rate actions with and without a network, the
 * privacy-policy web view and the benefits page. Each test starts from AppTestBase's fresh process
 * and drives the app through taps. Results are read from Robolectric shadows of the alarm,
 * notification, package and toast services rather than from the app's own fields.
 */
package com.brividex.surahyaseeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividex.surahyaseeen.activities.MainActivity;
import com.brividex.surahyaseeen.activities.PrivacyPolicyActivity;
import com.brividex.surahyaseeen.activities.SplashScreenActivity;
import com.brividex.surahyaseeen.activities.YasinBenefitsActivity;
import com.brividex.surahyaseeen.broadcast.AlarmReceiver;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class MainScreenTest extends AppTestBase {

    /**
     * The shadow records each alarm set or cancelled through the real AlarmManager, so tests read
     * the schedule without waiting for an alarm to fire.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void startHandsOverToMainWithBannerReminderAndSettingsGuideOnce() throws Exception {
        MainActivity main = launch();
        assertTrue(splash instanceof SplashScreenActivity && splash.isFinishing());
        assertTrue(((LinearLayout) main.findViewById(R.id.layoutAdContainer)).getChildAt(0) instanceof AdView);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Clicking the guide dismisses it and stores that it was shown, so the later launch in
        // this same test builds no guide.
        assertTrue(guide(main).performClick());
        assertNull(guide(main));
        assertTrue(preference().isSettingGuideShown());
        assertNull(guide(launch()));

        // With notifications switched off in the preference, launching must leave nothing in the
        // alarm schedule.
        preference().setNotification(false);
        launch();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void reminderIsSetForTheNextSevenOClockTodayOrTomorrow() {
        // The default time zone is process-wide, so finally restores it for the tests that run
        // after this one.
        TimeZone saved = TimeZone.getDefault();
        try {
            for (int localHour : new int[] {3, 15}) {
                long now = System.currentTimeMillis();
                // Picks a whole-hour GMT offset in -12..+11 that makes the local hour equal
                // localHour. For example, with the UTC hour at 10 and localHour 3, (3 - 10 + 36) %
                // 24 - 12 gives -7, and 10 - 7 = 3. With localHour 15 it gives +5.
                int offset = (int) ((localHour - now / 3600000 % 24 + 36) % 24) - 12;
                // %+03d always prints a sign and two digits, giving ids such as "GMT-07:00" and
                // "GMT+05:00".
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
                com.brividex.surahyaseeen.utils.Notification.INSTANCE.setDailyNotification(app);
                long trigger = alarms().getNextScheduledAlarm().getTriggerAtMs();
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(trigger);
                assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
                assertEquals(0, at.get(Calendar.MINUTE));
                assertTrue(trigger > now);
                // At 03:xx the next 07:00 is under four hours away. At 15:xx it falls tomorrow,
                // about sixteen hours away, so a 12-hour split tells today from tomorrow.
                assertEquals("today only while 07:00 is ahead", localHour < 7, trigger - now < 12 * 3600000L);
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void reminderPostsNotificationThatOpensSplash() throws Exception {
        launch();
        // Sending the alarm's PendingIntent delivers the broadcast, and idling runs the receiver
        // so the notification is posted before it is read.
        alarms().getNextScheduledAlarm().operation.send();
        idle(0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The channel must exist, since on Android 8.0 and later a notification posted to an
        // unknown channel is not shown.
        assertNotNull(manager.getNotificationChannel(MyApplication.NOTIFICATION_CHANNEL));
        assertEquals(MyApplication.NOTIFICATION_CHANNEL, notification.getChannelId());
        assertEquals(app.getString(R.string.notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_msg), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void shareAppOpensChooserOrToastsOffline() throws Exception {
        MainActivity main = launch();
        tap(main.findViewById(R.id.imgShare));
        Intent share = shared();
        assertEquals("Surah Yaseen - Download App", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.share_message) + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        offline();
        tap(main.findViewById(R.id.imgShare));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateAppOpensMarketOrToastsOffline() throws Exception {
        MainActivity main = launch();
        Uri market = Uri.parse("market://details?id=" + app.getPackageName());
        tap(main.findViewById(R.id.imgRateUs));
        // With no activity registered for the market: URI, the tap starts nothing at all.
        assertNull("nothing handles the market link yet", shadowOf(app).getNextStartedActivity());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        // Once a store activity is registered for the ACTION_VIEW intent, the package manager
        // resolves it. The next tap then starts that intent with the market URI as its data.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        tap(main.findViewById(R.id.imgRateUs));
        assertEquals(market, shadowOf(app).getNextStartedActivity().getData());

        offline();
        tap(main.findViewById(R.id.imgRateUs));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyLoadsInItsWebViewAndBackStepsThroughHistory() throws Exception {
        shadowOf(launch()).clickMenuItem(R.id.menu_privacyPolicy);
        PrivacyPolicyActivity privacy = next(PrivacyPolicyActivity.class);
        WebView webView = privacy.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://app-policy.example/privacy-policy.html", shadow.getLastLoadedUrl());

        // The shadow never loads pages, so the test calls the client's callbacks itself; a
        // finished page hides the progress bar.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, privacy.findViewById(R.id.progressBar).getVisibility());
        // Returning true means the app handles the link itself by loading it into the same
        // WebView, instead of handing it to another app.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://app-policy.example/terms.html"));
        assertEquals("http://app-policy.example/terms.html", shadow.getLastLoadedUrl());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back steps through web history while any exists. goBack runs once while history is
        // reported, and not again once canGoBack is false.
        shadow.setCanGoBack(true);
        assertTrue(privacy.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        privacy.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void benefitsRowShowsStyledHtmlAfterTheInterstitial() throws Exception {
        tap(launch().findViewById(R.id.tvSurahYasinBenefits));
        YasinBenefitsActivity benefits = next(YasinBenefitsActivity.class);
        Spanned text = (Spanned) ((TextView) benefits.findViewById(R.id.tvYasinBenefits)).getText();
        assertTrue(text.toString().startsWith("Benefits of Surah Yaseen"));
        // The HTML resource is rendered into spans. No raw tag may remain in the text, and at
        // least one StyleSpan shows that the bold or italic markup was kept.
        assertFalse(text.toString().contains("<"));
        assertTrue(text.getSpans(0, text.length(), StyleSpan.class).length > 0);
        assertTrue(((LinearLayout) benefits.findViewById(R.id.layoutAdContainer)).getChildAt(0) instanceof AdView);
    }
}
