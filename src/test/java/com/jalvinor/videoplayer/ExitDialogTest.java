/*
 * Robolectric tests of the dialog that MainActivity shows on Back. They cover the native ad
 * placement, star touches through the star touch listeners, and the outcomes of RateClickListener,
 * which are saved under pref_key_rate. Each test starts MainActivity through
 * MainActivityTest.startMain and reads the dialog through ShadowDialog.getLatestDialog.
 */
package com.jalvinor.videoplayer;

import static com.jalvinor.videoplayer.MainActivityTest.idle;
import static com.jalvinor.videoplayer.MainActivityTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalvinor.myvideoplayer.R;
import com.jalvinor.videoplayer.Utils.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    MainActivity main;

    @Before
    public void setUp() {
        MediaIndex.install();
        // Runnable::run makes AsyncTask work run on the calling thread at once, so the activity's
        // loading has completed by the time startMain returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = startMain();
    }

    Dialog pressBack() {
        main.onBackPressed();
        // Idling for 100 ms lets posted work run before the latest dialog is read.
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    static void touch(Dialog dialog, int starId) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (1,1) is sent. Each star handler returns rate(n) for any event,
        // so a single down is enough.
        dialog.findViewById(starId).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    static int image(Dialog dialog, int starId) {
        // getCreatedFromResId tells which drawable resource the star currently shows.
        return shadowOf(((ImageView) dialog.findViewById(starId)).getDrawable()).getCreatedFromResId();
    }

    boolean rated() {
        return SettingsManager.getInstance(main).getBoolean("pref_key_rate", false);
    }

    @Test
    public void exitDialogShowsTheNativeAd() {
        Dialog dialog = pressBack();
        // A GONE loading text, together with a UnifiedNativeAdView as the first child of
        // fl_adplaceholder, shows that the ad has been placed. Its headline is expected to equal
        // the admob_native string.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvLoadingAds).getVisibility());
        View ad = ((FrameLayout) dialog.findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        assertTrue(ad instanceof UnifiedNativeAdView);
        assertEquals(main.getString(R.string.admob_native), ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void threeStarsAreSavedAndThanked() {
        Dialog dialog = pressBack();
        touch(dialog, R.id.ivStar3);
        assertEquals(R.drawable.star_fill, image(dialog, R.id.ivStar1));
        assertEquals(R.drawable.star_fill, image(dialog, R.id.ivStar3));
        assertEquals(R.drawable.star_empty, image(dialog, R.id.ivStar4));
        assertEquals(R.drawable.star_empty, image(dialog, R.id.ivStar5));
        // With three stars, the first flag is set and the second is not, so submit saves,
        // dismisses, shows the thanks toast and starts no activity.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertTrue(rated());
        assertFalse(dialog.isShowing());
        assertEquals("Thank you for your rating", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void fiveStarsOpenTheStore() {
        Dialog dialog = pressBack();
        touch(dialog, R.id.ivStar2);
        // The later touch decides, so five after two counts as five.
        touch(dialog, R.id.ivStar5);
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertTrue(rated());
        assertEquals("market://details?id=com.jalvinor.myvideoplayer", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void fourthStarAfterAFifthStillCountsForTheStoreButAFirstDoesNot() {
        Dialog dialog = pressBack();
        // Touching one after five empties star 2 again, and submitting starts nothing.
        touch(dialog, R.id.ivStar5);
        touch(dialog, R.id.ivStar1);
        assertEquals(R.drawable.star_empty, image(dialog, R.id.ivStar2));
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Clearing the key makes the next Back show the stars again, so a fresh touch on four
        // alone can reach the store page.
        SettingsManager.getInstance(main).putBoolean("pref_key_rate", false);
        dialog = pressBack();
        touch(dialog, R.id.ivStar4);
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("market://details?id=com.jalvinor.myvideoplayer", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void submitWithoutAStarKeepsTheDialog() {
        Dialog dialog = pressBack();
        // With no star touched, onClick returns before putBoolean and dismiss.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(rated());
        assertEquals("Please pick a rating first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onceRatedBackAsksToExitAndLaterStays() {
        // Once pref_key_rate is true, the dialog has no stars. btnLater then dismisses it without
        // finishing the activity.
        SettingsManager.getInstance(main).putBoolean("pref_key_rate", true);
        Dialog dialog = pressBack();
        assertNull(dialog.findViewById(R.id.ivStar1));
        assertEquals(View.GONE, dialog.findViewById(R.id.tvLoadingAds).getVisibility());
        dialog.findViewById(R.id.btnLater).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
