/*
 * Covers the settings screen: the translation dialog, the transliteration and reminder switches,
 * the font slider, saving, reset, and which screen each exit returns to. Edits stay on the screen
 * until save writes them all to AppPreference. The reminder switch is the exception: it schedules
 * or cancels the alarm at once.
 */
package com.brividex.surahyaseeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brividex.surahyaseeen.activities.MainActivity;
import com.brividex.surahyaseeen.activities.SettingActivity;
import com.brividex.surahyaseeen.activities.surahYaseenContentActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {

    /**
     * Opened from the main screen's row, settings return to MainActivity;
     * settingsFromTheReadingScreenReturnToIt covers the other origin.
     */
    private SettingActivity openSettings() throws Exception {
        tap(launch().findViewById(R.id.layoutSetting));
        return next(SettingActivity.class);
    }

    private static AlertDialog translationDialog(SettingActivity settings) {
        tap(settings.findViewById(R.id.tvSettingTranslation));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static TextView shownTranslation(SettingActivity settings) {
        return settings.findViewById(R.id.tvSettingTranslation);
    }

    private boolean reminderScheduled() {
        return !shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty();
    }

    @Test
    public void translationDialogOkKeepsAndCancelRevertsToTheValueReadOnEntry() throws Exception {
        SettingActivity settings = openSettings();
        assertTrue(((LinearLayout) settings.findViewById(R.id.layoutAdContainer)).getChildAt(0) instanceof AdView);
        AlertDialog dialog = translationDialog(settings);
        // Position 4 is the default, English (Shakir), and position 8 is Chinese.
        assertEquals(4, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 8, 8);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertEquals("Chinese", shownTranslation(settings).getText().toString());

        dialog = translationDialog(settings);
        dialog.getListView().performItemClick(null, 0, 0);
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Cancel goes back to the label read when the screen opened, not to the Chinese accepted a
        // moment earlier with OK.
        assertEquals("English (Shakir)", shownTranslation(settings).getText().toString());
    }

    @Test
    public void dialogPreselectsTheStoredTranslationOrPickthallForAnUnknownOne() throws Exception {
        preference().setTranslation("Off");
        assertEquals(0, translationDialog(openSettings()).getListView().getCheckedItemPosition());
        preference().setTranslation("Klingon");
        // "Off" sits at position 0. A label not in the array preselects position 3, the Pickthall
        // entry it falls back to.
        assertEquals(3, translationDialog(openSettings()).getListView().getCheckedItemPosition());
    }

    @Test
    public void switchesRowsAndSliderAreSavedTogetherAndSaveReturnsToMain() throws Exception {
        SettingActivity settings = openSettings();
        Switch transliteration = settings.findViewById(R.id.toggleTransliteration);
        Switch notification = settings.findViewById(R.id.toggleNotification);
        assertTrue(transliteration.isChecked() && notification.isChecked() && reminderScheduled());

        // Tapping the whole row flips the switch just as tapping the switch does, and two switch
        // taps cancel out.
        tap(settings.findViewById(R.id.layoutTransliteration));
        assertFalse(transliteration.isChecked());
        tap(transliteration);
        tap(transliteration);
        assertFalse(transliteration.isChecked());
        tap(settings.findViewById(R.id.layoutNotification));
        // The reminder follows the switch immediately, before anything is saved: off cancels the
        // alarm and on schedules it again.
        assertFalse(notification.isChecked() || reminderScheduled());
        tap(notification);
        assertTrue(notification.isChecked() && reminderScheduled());
        tap(notification);
        assertFalse(reminderScheduled());

        ((SeekBar) settings.findViewById(R.id.fontSeekBar)).setProgress(10);
        // Slider progress 10 previews the English text at 15 and the Arabic at 20.
        assertEquals(15f, ((TextView) settings.findViewById(R.id.tvPreviewEnglish)).getTextSize(), 0f);
        assertEquals(20f, ((TextView) settings.findViewById(R.id.tvPreviewArabic)).getTextSize(), 0f);
        // Picking French by its list position, without pressing OK, is enough for save to store
        // it.
        translationDialog(settings).getListView().performItemClick(null, 14, 14);
        // Nothing is stored before save, so the preference still holds transliteration as on.
        assertTrue(preference().getIsTransliteration());

        // Save writes every pending value and finishes back to MainActivity, including the
        // notification flag whose alarm already changed.
        tap(settings.findViewById(R.id.imgSaveSetting));
        assertFalse(preference().getIsTransliteration());
        assertFalse(preference().getIsNotification());
        assertEquals(15, preference().getFontSize());
        assertEquals("French", preference().getTranslation());
        assertTrue(settings.isFinishing());
        next(MainActivity.class);
    }

    @Test
    public void settingsFromTheReadingScreenReturnToIt() throws Exception {
        // When settings are entered from the reading screen's menu, save returns to the reading
        // screen instead of MainActivity.
        shadowOf(readingScreen()).clickMenuItem(R.id.menu_setting);
        tap(next(SettingActivity.class).findViewById(R.id.imgSaveSetting));
        next(surahYaseenContentActivity.class);
    }

    @Test
    public void resetAsksThenClearsEverySettingAndReturns() throws Exception {
        preference().setFontSize(30);
        preference().setAyatBookmark(5);
        preference().setNotification(false);
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.imgResetSetting));
        // Reset acts only after the confirmation's positive button. It then restores font 20, no
        // bookmark, reminders on and English (Shakir).
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(20, preference().getFontSize());
        assertEquals(0, preference().getBookmarkAyat());
        assertTrue(preference().getIsNotification());
        assertEquals("English (Shakir)", preference().getTranslation());
        next(MainActivity.class);
    }
}
