/*
 * Drives AirMain's back-key flow and its rate-us, exit and feedback dialogs. Results are checked
 * through the PTStat log lines gathered by stats(), the started intents, and the timestamps kept
 * in the "LaunchedFile" preferences. Times are whole seconds since the epoch, and setTime
 * backdates one of them so a threshold is crossed without waiting. ShadowLog.clear() after start
 * drops the launch's own logs, so later lookups see only the action under test.
 */
package com.qualarel.rxlib.wdata;

import static com.qualarel.rxlib.wdata.GameScreenTest.start;
import static com.qualarel.rxlib.wdata.GameScreenTest.stats;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.qualarel.rx.RxMoreList;

import org.cocos2dx.lib.wdata.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static long now() {
        // Whole seconds, the unit the stored times use; the >= now() - 1 checks allow for one tick
        // of the clock between the action and the check.
        return System.currentTimeMillis() / 1000;
    }

    private static void setTime(AirMain activity, String key, long seconds) {
        // commit() writes synchronously, so the next back press already reads the new value.
        activity.getSharedPreferences("LaunchedFile", Context.MODE_PRIVATE).edit().putLong(key, seconds).commit();
    }

    @Test
    public void backShowsAdThenRateUsThenMoreGames() {
        AirMain activity = start();
        ShadowLog.clear();

        // No wdatabutton ad has been shown yet, so the first back press shows one and records its
        // time.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("shown wdatabutton_fullscreen", ShadowLog.getLogsForTag("PTAdFullscreenAd").get(0).msg);
        assertTrue(activity.getTime(AirMain.PREF_LAST_SHOW_WDATABUTTON_FS_TIME) >= now() - 1);

        // Within fullscreen_interval and before first_rate_us: the more-games list.
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RxMoreList.class.getName(), next.getComponent().getClassName());
        // The trailing space marks the end of the action name, since "value=" follows.
        assertTrue(stats().contains("action=view_more_games "));

        // At 181 s after start the first rate-us delay has passed, while the ad interval has not,
        // because the ad was just shown. So the dialog opens instead of the list.
        setTime(activity, "appStartTime", now() - 181);
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The star button favorite_button5 is looked up to confirm that the dialog showing is the
        // rate-us one.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.favorite_button5) != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullscreenIntervalCountsFromTheLastShowing() {
        AirMain activity = start();
        // 55 s after the last showing is still inside the interval, so no ad is shown and the list
        // opens.
        setTime(activity, AirMain.PREF_LAST_SHOW_WDATABUTTON_FS_TIME, now() - 55);
        activity.onBackPressed();
        assertEquals(RxMoreList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // At 61 s the interval has run out: the ad shows again, nothing is started, and its time
        // is refreshed. So the interval is more than 55 s and at most 61 s.
        setTime(activity, AirMain.PREF_LAST_SHOW_WDATABUTTON_FS_TIME, now() - 61);
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getTime(AirMain.PREF_LAST_SHOW_WDATABUTTON_FS_TIME) >= now() - 1);
    }

    @Test
    public void rateUsIsDueAfterFirstAndNextDelaysUntilRated() {
        AirMain activity = start();
        // A fresh start has just stored appStartTime, so the first delay has not passed.
        assertFalse(activity.shouldShowRateUs());
        setTime(activity, "appStartTime", now() - 181);
        assertTrue(activity.shouldShowRateUs());

        activity.showRateUsDialog();
        // Showing the dialog stores lastRateUsTime, so it is not due again straight away.
        assertFalse(activity.shouldShowRateUs());
        // 175 s is not enough and 181 s is, so the repeat delay is more than 175 s and at most 181
        // s.
        setTime(activity, "lastRateUsTime", now() - 175);
        assertFalse(activity.shouldShowRateUs());
        setTime(activity, "lastRateUsTime", now() - 181);
        assertTrue(activity.shouldShowRateUs());

        // Once rated, it is not due, whatever the times.
        activity.setRated(true);
        assertFalse(activity.shouldShowRateUs());
    }

    @Test
    public void rateUsStarsSubmitCancelAndFeedback() throws Exception {
        AirMain activity = start();
        ShadowLog.clear();

        activity.showRateUsDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three stars close the dialog without rating and without a stat; Cancel below does the
        // same.
        dialog.findViewById(R.id.favorite_button3).performClick();
        assertFalse(dialog.isShowing());
        activity.showRateUsDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.getRated());
        assertFalse(stats().contains("action=rateus"));

        activity.showRateUsDialog();
        // Four stars count as rated, send the rateus stat, and send a request through
        // PTHttpClient.
        ShadowDialog.getLatestDialog().findViewById(R.id.favorite_button4).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.getRated());
        assertTrue(stats().contains("action=rateus "));
        // The rating request goes through PTHttpClient to the hidden address, unreachable here.
        for (int i = 0; i < 250 && ShadowLog.getLogsForTag("PTHttpClient").isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The log starts with the constant itself, which shows the address the rating request
        // used.
        assertTrue(ShadowLog.getLogsForTag("PTHttpClient").get(0).msg.startsWith(
                "request to " + BaseAirActivity.ENCODED_BASE_AD_URL));

        // Reset so that the check after Send Feedback shows that button marks the app rated on its
        // own.
        activity.setRated(false);
        activity.showRateUsDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonSendFeedBack).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SENDTO intent as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Feedback for:Java Movi", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 1.0"));
        assertTrue(activity.getRated());
        assertTrue(stats().contains("action=feedback "));
    }

    @Test
    public void exitDialogSubmitFinishesCancelCloses() {
        AirMain activity = start();
        activity.showExitDialog();
        // Cancel only closes the dialog; Submit below finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        activity.showExitDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonSubmit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackDialogSendsTheTypedText() {
        AirMain activity = start();
        ShadowLog.clear();

        activity.showFeedbackDialog();
        // Cancelling sends no feedback stat.
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(stats().contains("action=feedback"));

        activity.showFeedbackDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_feed_back)).setText("Great game");
        dialog.findViewById(R.id.ButtonSubmit).performClick();
        // Lets posted work, such as the dismiss and the toast, run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(stats().contains("action=feedback value=Great game "));
        assertEquals(activity.getString(R.string.feedback_toast), ShadowToast.getTextOfLatestToast());

        activity.showFeedbackDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonSubmit).performClick();
        // Submitting an empty box still sends the stat, with an empty value.
        assertTrue(stats().contains("action=feedback value= "));
    }
}
