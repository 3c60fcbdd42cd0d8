/*
 * Follows the chain of activities started from MainActivity, building each next one from the exact
 * Intent it was started with, so its extras arrive as they would on a device. After each start it
 * runs two seconds of main-looper time before checking what that activity started, so a delayed
 * post still gets to start a successor. It prints each hop, then the final activity's content tree
 * and any dialog still showing.
 */
package com.learn.er.javamovi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README), not a test: does a phone launcher's part. It starts MainActivity,
 * follows the activity that it starts, lets the main looper run a moment and prints the screen left.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read right after setup with no idling, so MainActivity's successor is followed only if
        // MainActivity starts it during launch itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            System.out.println(activity.getClass().getName() + " started "
                    + next.getComponent().getClassName() + (activity.isFinishing() ? " and finished" : ""));
            Class<? extends Activity> nextClass =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(nextClass, next).setup().get();
            // Runs tasks posted with delays of up to two seconds; an activity that starts its
            // successor later than that ends the chain.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        // The latest dialog of the whole run, whichever activity made it; it is printed only if it
        // is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // Views without an id print no #name; views with one show their resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + visibility);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, with two more spaces of indent per level, so the nesting can be
                // read from the indentation.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
