/*
 * Drives the surah reading screen through its list, recitation controls, bookmark, go-to dialog
 * and long-press sharing, and pins AyaAnimator's highlight rule against Commons.ayaTiming. Each
 * test opens the screen from the main row. It then judges state through the adapter's per-row
 * selection flags, the activity's MediaPlayer and Robolectric's shadows and toasts. Playback
 * follows main-looper time, so idle() both advances the recitation and lets posted highlight
 * updates run.
 */
package com.brividex.surahyaseeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividex.surahyaseeen.activities.surahYaseenContentActivity;
import com.brividex.surahyaseeen.adapter.YaseenContentAdapter;
import com.brividex.surahyaseeen.utils.AyaAnimator;
import com.brividex.surahyaseeen.utils.Commons;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class ReadingScreenTest extends AppTestBase {
    private surahYaseenContentActivity reading;
    private RecyclerView list;

    /**
     * A second call in a test replaces both fields with a freshly built screen, which reads the
     * preferences stored since the first.
     */
    private void open() throws Exception {
        reading = readingScreen();
        list = reading.findViewById(R.id.recyclerView);
    }

    private boolean selected(int position) {
        return ((YaseenContentAdapter) list.getAdapter()).getItemArray().get(position);
    }

    private YaseenContentAdapter.MyViewHolder row(int position) {
        // RecyclerView binds only rows that are laid out, so the list scrolls there and idles for
        // layout; without this, far rows such as 83 would give null.
        list.scrollToPosition(position);
        idle(0);
        return (YaseenContentAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private MediaPlayer player() {
        return reading.getMediaPlayer();
    }

    @Test
    public void readShowsTheOpeningLineAndNumberedAyahsAtTheStoredSize() throws Exception {
        open();
        // There are 84 rows: row 0 is the opening line, shown without a number, followed by 83
        // numbered ayahs.
        assertEquals(84, list.getAdapter().getItemCount());
        YaseenContentAdapter.MyViewHolder row = row(0);
        assertEquals(View.GONE, row.getTvRowNumber().getVisibility());
        assertEquals("arabic 0", text(row.getTvArabicContent()));
        row = row(83);
        assertEquals("83", text(row.getTvRowNumber()));
        assertEquals("arabic 83", text(row.getTvArabicContent()));
        assertEquals("shakir 83", text(row.getTvTranslation()));
        assertEquals("transliteration 83", text(row.getTvTransliteration()));
        // With no stored size, the Arabic text shows at 26 and the translation at 20, the reset
        // default checked in SettingsTest.
        assertEquals(26f, row.getTvArabicContent().getTextSize(), 0f);
        assertEquals(20f, row.getTvTranslation().getTextSize(), 0f);
    }

    @Test
    public void readShowsTheSavedTranslationAndHidesWhatIsSwitchedOff() throws Exception {
        // The stored translation decides which text fills the translation column. "Off" and a
        // false transliteration flag hide those columns instead.
        preference().setTranslation("Chinese");
        open();
        assertEquals("chinese 1", text(row(1).getTvTranslation()));
        preference().setTranslation("Off");
        preference().setTransliteration(false);
        open();
        assertEquals(View.GONE, row(1).getTvTranslation().getVisibility());
        assertEquals(View.GONE, row(1).getTvTransliteration().getVisibility());
    }

    @Test
    public void reciteMovesTheHighlightPausesResumesAndStopsAtTheTop() throws Exception {
        open();
        View play = reading.findViewById(R.id.imgPlayPause);
        tap(play);
        // 4000 ms passes the second start time, which the animator test pins at 3682, so row 1 is
        // lit and row 0 cleared; 8000 ms in all reaches row 2.
        idle(4000);
        assertTrue(selected(1) && !selected(0));
        idle(4000);
        assertTrue(selected(2) && !selected(1));
        tap(play);
        int pausedAt = player().getCurrentPosition();
        idle(1000);
        assertFalse(player().isPlaying());
        assertEquals(pausedAt, player().getCurrentPosition());
        tap(play);
        assertTrue(player().isPlaying());
        tap(reading.findViewById(R.id.imgStop));
        assertFalse(player().isPlaying());
        assertTrue(selected(0) && !selected(2));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        tap(play);
        idle(8000);
        tap(play);
        tap(reading.findViewById(R.id.imgStop));
        // Stopping from the paused state resets the position, so the next play starts near the
        // beginning rather than resuming.
        tap(play);
        assertTrue(player().isPlaying() && player().getCurrentPosition() < 1000);
    }

    @Test
    public void tapOnRowSeeksToItsStartOnlyWhilePlaying() throws Exception {
        open();
        tap(row(5).itemView);
        // Before the first play there is no player, so a row tap has nothing to seek.
        assertNull(player());
        tap(reading.findViewById(R.id.imgPlayPause));
        tap(row(6).itemView);
        assertEquals(Commons.Companion.getAyaTiming()[6], player().getCurrentPosition());
        tap(reading.findViewById(R.id.imgPlayPause));
        tap(row(9).itemView);
        assertEquals(Commons.Companion.getAyaTiming()[6], player().getCurrentPosition());
    }

    @Test
    public void completionResetsTheListOrPlaysAgainInRepeatMode() throws Exception {
        open();
        View play = reading.findViewById(R.id.imgPlayPause);
        tap(play);
        // From row 83's start, 5000 ms of clock reaches the end of the audio and the completion
        // handler runs.
        tap(row(83).itemView);
        idle(5000);
        MediaPlayer finished = player();
        assertFalse(finished.isPlaying());
        assertFalse(selected(83));
        tap(play);
        // After completion, play builds a new MediaPlayer and the old one ends released (state
        // END) rather than reused.
        assertNotSame(finished, player());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
        assertTrue(player().isPlaying() && player().getCurrentPosition() < 1000);

        tap(reading.findViewById(R.id.imgRepeat));
        assertTrue(reading.findViewById(R.id.imgRepeat).isSelected());
        assertEquals("Recitation is on Repeated Mode", ShadowToast.getTextOfLatestToast());
        tap(row(82).itemView);
        // In repeat mode, completion after row 82's start restarts playback, so 15 s later the
        // player is again playing near the start.
        idle(15000);
        assertTrue(player().isPlaying() && player().getCurrentPosition() < 2000);
    }

    @Test
    public void leavingTheScreenPausesTheRecitation() throws Exception {
        open();
        tap(reading.findViewById(R.id.imgPlayPause));
        // pause() then stop() mirrors leaving the screen. The recitation pauses and playerState
        // reads "pause", and destroy() later releases the player.
        screen.pause().stop();
        assertFalse(player().isPlaying());
        assertEquals("pause", reading.getPlayerState());
        MediaPlayer paused = player();
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
    }

    @Test
    public void lastTappedRowIsTheBookmarkAndTheGuideShowsOnce() throws Exception {
        open();
        assertTrue(guide(reading).performClick());
        assertTrue(preference().isBookmarkGuideShown());
        tap(row(4).itemView);
        // Only the last tapped row counts: tapping 4 then 7 stores 7.
        tap(row(7).itemView);
        assertEquals(7, preference().getBookmarkAyat());
        open();
        assertNull(guide(reading));
        tap(reading.findViewById(R.id.imgBookmark));
        idle(0);
        assertTrue(selected(7));
        // The bookmark button scrolls to the stored row as well as lighting it, so that row's
        // holder is laid out.
        assertNotNull(list.findViewHolderForAdapterPosition(7));
        assertEquals("This is your last read position", ShadowToast.getTextOfLatestToast());

        preference().setAyatBookmark(0);
        int toasts = ShadowToast.shownToastCount();
        tap(reading.findViewById(R.id.imgBookmark));
        // A bookmark of 0 counts as none: nothing lights up and no toast is shown.
        assertFalse(selected(0));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void goToAyahTakesOneTo83AndKeepsTheDialogOtherwise() throws Exception {
        open();
        // Empty, 0 and 84 fall outside 1..83 and must be refused with a toast while the dialog
        // stays open. 1 and 83 are the accepted bounds.
        for (String entry : new String[] {"", "0", "84", "1", "83"}) {
            tap(reading.findViewById(R.id.tvGoToAya));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.editTextAyahNumber)).setText(entry);
            tap(dialog.findViewById(R.id.btnDialogOk));
            if (entry.equals("1") || entry.equals("83")) {
                assertFalse(dialog.isShowing());
                assertTrue(selected(Integer.parseInt(entry)));
                assertNotNull(list.findViewHolderForAdapterPosition(Integer.parseInt(entry)));
            } else {
                assertTrue(dialog.isShowing());
                assertEquals(entry.isEmpty() ? "Enter Ayah Number" : "Enter Ayah Number between 1 and 83",
                        ShadowToast.getTextOfLatestToast());
                tap(dialog.findViewById(R.id.btnDialogCancel));
            }
        }
    }

    @Test
    public void longPressSharesTheShownTextsOrToastsOffline() throws Exception {
        open();
        row(3).itemView.performLongClick();
        Intent share = shared();
        assertEquals("Surah Yaseen (Ayah No. 3)", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text joins the row's Arabic, transliteration and translation with blank
        // lines, in that order.
        assertEquals("arabic 3\n\ntransliteration 3\n\nshakir 3", share.getStringExtra(Intent.EXTRA_TEXT));
        offline();
        row(3).itemView.performLongClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    private void animate(int positionMs) {
        AyaAnimator.INSTANCE.AnimateAyat(list, (LinearLayoutManager) list.getLayoutManager(), positionMs);
        idle(0);
    }

    @Test
    public void animatorHighlightsTheLastRowWhoseStartIsNotAfterThePosition() throws Exception {
        open();
        // 57 is before the first start time, so indexOfLast returns -1 and row 0 stays unlit.
        animate(57);
        assertFalse(selected(0));
        animate(58);
        // 3681 still maps to row 0 and 3682 moves the highlight to row 1, so the second start time
        // is exactly 3682.
        animate(3681);
        assertTrue(selected(0) && !selected(1));
        animate(3682);
        assertTrue(selected(1) && !selected(0));
        // A position past every start time picks the last row, 83, and the animator scrolls there
        // too.
        animate(790000);
        assertTrue(selected(83));
        assertNotNull(list.findViewHolderForAdapterPosition(83));
    }
}
