/*
 * Starts AirMain under Robolectric and checks its launch stats, layout, on-screen buttons,
 * joystick, ads, censor switch and alive timer. The static helpers are shared with DialogsTest.
 * start() runs the full create-to-resume setup and then a second of main-looper time, so posted
 * start-up work has run. stats() joins the PTStat log lines, and recordKeys() and touch() feed
 * touches in and capture the key events the game view receives. Preferences and meta-data changed
 * in a test stay visible to later starts within the same test.
 */
package com.qualarel.rxlib.wdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualarel.ads.bannerAd.PTAdAdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.cocos2dx.lib.wdata.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    static <T extends AirMain> T start(ActivityController<T> controller) {
        T activity = controller.setup().get();
        // Without this idle, work AirMain posts during start-up, such as the ad shown at start,
        // would not have run when the tests look for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    static AirMain start() {
        return start(Robolectric.buildActivity(AirMain.class));
    }

    static String stats() {
        StringBuilder lines = new StringBuilder();
        // PTStat.sendStat writes each stat as one log line under this tag, so the joined text
        // holds one stat per line, in the order they were sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PTStat")) {
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    static View gameView(AirMain activity) {
        // The game view is the first child of the frame that is itself the first child of
        // air_frame; the tests rely on that nesting.
        ViewGroup gameFrame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.air_frame)).getChildAt(0);
        return gameFrame.getChildAt(0);
    }

    /** Records the key events that reach the game view, as "code down" or "code up". */
    static List<String> recordKeys(AirMain activity) {
        final List<String> keys = new ArrayList<String>();
        gameView(activity).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                keys.add(keyCode + (event.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up"));
                // Returning false leaves the event unconsumed, so the game view still handles it
                // as it would without the recorder.
                return false;
            }
        });
        return keys;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. dispatchTouchEvent sends the event
        // through the view's normal touch handling, listeners included.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void setMetaData(String key, boolean value) {
        Application app = RuntimeEnvironment.getApplication();
        // The same in-place edit as in LaunchTest; the next start in this test reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean(key, value);
    }

    @Test
    public void startSendsStatsAndWrapsTheGameViewFullScreen() {
        long before = System.currentTimeMillis() / 1000;
        AirMain activity = start();

        String stats = stats();
        assertTrue(stats.contains("action=launch "));
        assertTrue(stats.contains("action=new "));
        // The first launch also sends "new" and the daily stat with value 1.
        assertTrue(stats.contains("action=daily value=1 "));
        SharedPreferences prefs = activity.getSharedPreferences("LaunchedFile", Context.MODE_PRIVATE);
        // appStartTime is stored in seconds, hence the comparison with before, which was taken in
        // seconds just before starting.
        assertTrue(prefs.getLong("appStartTime", 0) >= before);
        assertTrue(gameView(activity) instanceof TextView);
        assertTrue(activity.findViewById(R.id.base).getParent() == activity.findViewById(android.R.id.content));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        ShadowLog.clear();
        // A second start in the same test reuses the stored preferences, so only launch is sent.
        start();
        assertTrue(stats().contains("action=launch "));
        assertFalse(stats().contains("action=new "));
        assertFalse(stats().contains("action=daily "));
    }

    @Test
    public void buttonsSendTheirKeysAndUnmappedOnesAreGone() {
        AirMain activity = start();
        List<String> keys = recordKeys(activity);

        View jump = activity.findViewById(R.id.buttona);
        assertEquals("Jump", ((TextView) jump).getText().toString());
        touch(jump, MotionEvent.ACTION_DOWN, 5, 5);
        touch(jump, MotionEvent.ACTION_UP, 5, 5);
        // The listener sees 62 on press and again on release.
        assertEquals(List.of("62 down", "62 up"), keys);

        // A cancelled touch, as when a parent takes the gesture, also releases the key.
        keys.clear();
        touch(jump, MotionEvent.ACTION_DOWN, 5, 5);
        touch(jump, MotionEvent.ACTION_CANCEL, 5, 5);
        // The key is reported as up even though the gesture was cancelled, not lifted.
        assertEquals(List.of("62 down", "62 up"), keys);

        // "Dash" is 59062: two codes packed as 59 * 1000 + 62, both sent.
        keys.clear();
        // 59062 / 1000 = 59 and 59062 % 1000 = 62, and the higher code is sent first.
        touch(activity.findViewById(R.id.buttonc), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(List.of("59 down", "62 down"), keys);

        // X has no key in the default table, so its button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonx).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.leftkeyboard_joystick).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rightkeyboard).getVisibility());
    }

    /** AirMain with another game_keycode. */
    public static class OtherKeysAirMain extends AirMain {
        /**
         * Static because Robolectric builds the activity itself; it must be set before each build.
         */
        static String keyCode;
        private Resources resources;

        @Override
        public Resources getResources() {
            // Cached, so every call returns the same Resources for this activity.
            if (resources == null) {
                Resources base = super.getResources();
                // Shares assets, metrics and configuration with the real resources and changes
                // only the game_keycode string.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.game_keycode ? keyCode : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void padsWithoutCodesOrBadKeyCodesAreGone() {
        // Only A is mapped, so the direction pad is hidden and the button pad is shown.
        OtherKeysAirMain.keyCode = "{\"A\":[62,\"Jump\"]}";
        AirMain activity = start(Robolectric.buildActivity(OtherKeysAirMain.class));
        assertEquals(View.GONE, activity.findViewById(R.id.leftkeyboard_joystick).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rightkeyboard).getVisibility());

        // Only U is mapped, so the reverse holds.
        OtherKeysAirMain.keyCode = "{\"U\":[19,\"U\"]}";
        activity = start(Robolectric.buildActivity(OtherKeysAirMain.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.leftkeyboard_joystick).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rightkeyboard).getVisibility());

        // Text that does not parse maps nothing, so both pads are hidden.
        OtherKeysAirMain.keyCode = "not json";
        activity = start(Robolectric.buildActivity(OtherKeysAirMain.class));
        assertEquals(View.GONE, activity.findViewById(R.id.leftkeyboard_joystick).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rightkeyboard).getVisibility());
    }

    @Test
    public void joystickDragSendsArrowKeysForEachChangeOfDirection() {
        AirMain activity = start();
        List<String> keys = recordKeys(activity);
        View joystick = activity.findViewById(R.id.joystick);
        // Used for both axes, so the joystick must be laid out square.
        float c = joystick.getWidth() / 2f;

        // Right sends 22 down.
        touch(joystick, MotionEvent.ACTION_DOWN, c + 50, c);       // right
        // At 45 degrees, up-right keeps 22 held and adds 19.
        touch(joystick, MotionEvent.ACTION_MOVE, c + 50, c - 50);  // up-right
        // atan2(48, 52) is about 42.7 degrees, rounded to 43; 43 / 45 rounds to 1, which is still
        // direction 2, so no key changes.
        touch(joystick, MotionEvent.ACTION_MOVE, c + 52, c - 48);  // still up-right: nothing
        // Straight up releases 22 and keeps 19.
        touch(joystick, MotionEvent.ACTION_MOVE, c, c - 50);       // up
        // Lifting releases the key still held, here 19.
        touch(joystick, MotionEvent.ACTION_UP, c, c - 50);
        assertEquals(List.of("22 down", "19 down", "22 up", "19 up"), keys);
    }

    @Test
    public void joystickDirectionFromTouchPoint() {
        Cocos2dxJoystickView joystick = new Cocos2dxJoystickView(RuntimeEnvironment.getApplication(), null);
        // 200 by 200, so the centre is at 100,100 and the radius is 100.
        joystick.layout(0, 0, 200, 200);
        final int[] reported = new int[4];
        joystick.setOnJoystickMoveListener(new Cocos2dxJoystickView.OnJoystickMoveListener() {
            @Override
            public void onValueChanged(int action, int angle, int power, int direction) {
                reported[0] = action;
                reported[1] = angle;
                reported[2] = power;
                reported[3] = direction;
            }
        });

        // Indexed by expected direction: the centre for 0, then right and every 45 degrees
        // counter-clockwise, with y growing downward.
        float[][] points = {{100, 100}, {200, 100}, {150, 50}, {100, 0}, {50, 50}, {0, 100},
                {50, 150}, {100, 200}, {150, 150}};
        for (int direction = 0; direction <= 8; direction++) {
            touch(joystick, MotionEvent.ACTION_MOVE, points[direction][0], points[direction][1]);
            assertEquals("direction at " + points[direction][0] + "," + points[direction][1], direction, reported[3]);
            if (direction > 0) {
                // For example (150, 150) gives dx 50 and dy -50; atan2 gives -45, plus 360 is 315
                // = 7 × 45, which is direction 8.
                assertEquals((direction - 1) * 45, reported[1]);
            }
        }
        // Power is the share of the radius, at most 100; a lift reports the centre.
        touch(joystick, MotionEvent.ACTION_DOWN, 150, 100);
        // dx 50 over radius 100 gives power 50, with angle 0 and direction 1.
        assertArrayEquals(new int[] {MotionEvent.ACTION_DOWN, 0, 50, 1}, reported);
        touch(joystick, MotionEvent.ACTION_MOVE, 100, 400);
        // dy is 100 - 400 = -300, so the angle is -90 + 360 = 270 and power 300 is capped to 100;
        // 270 / 45 = 6, plus 1 gives direction 7.
        assertArrayEquals(new int[] {MotionEvent.ACTION_MOVE, 270, 100, 7}, reported);
        touch(joystick, MotionEvent.ACTION_UP, 100, 400);
        assertArrayEquals(new int[] {MotionEvent.ACTION_UP, 0, 0, 0}, reported);
        // Just off a diagonal's edge: 23 degrees is up-right, 22 still right.
        touch(joystick, MotionEvent.ACTION_MOVE, 192, 61);
        // dx 92 and dy 39 give about 22.97 degrees, rounded to 23; 23 / 45 = 0.51 rounds to 1, so
        // the direction is 2.
        assertEquals(2, reported[3]);
        touch(joystick, MotionEvent.ACTION_MOVE, 192, 63);
        // dy 37 gives about 21.9 degrees, rounded to 22; 22 / 45 = 0.49 rounds to 0, so the
        // direction is 1.
        assertEquals(1, reported[3]);
    }

    @Test
    public void adsShowFromTheTableAtMostOnceAMinute() {
        AirMain activity = start();
        SharedPreferences ads = activity.getSharedPreferences("Gnu_INTER_ADS", Context.MODE_PRIVATE);
        // The first start sets the start ad's time, kept under "lastshowinter" in "Gnu_INTER_ADS".
        long shown = ads.getLong("lastshowinter", 0);
        assertNotEquals(0, shown);
        assertEquals(1, ShadowLog.getLogsForTag("PTAdFullscreenAd").stream()
                .filter(item -> item.msg.equals("shown start_fullscreen")).count());
        assertTrue(ShadowLog.getLogsForTag("PTAdFullscreenAd").stream()
                .anyMatch(item -> item.msg.equals("loaded main_fullscreen")));
        ViewGroup base = activity.findViewById(R.id.base);
        // The banner is the last child of base, and the child before it is not another banner.
        View banner = base.getChildAt(base.getChildCount() - 1);
        assertEquals("Ad banner: main_banner", ((PTAdAdView) banner).getText().toString());
        assertFalse(base.getChildAt(base.getChildCount() - 2) instanceof PTAdAdView);

        ShadowLog.clear();
        // A second start within the same minute keeps the stored time and shows no fullscreen ad.
        start();
        assertEquals(shown, ads.getLong("lastshowinter", 0));
        assertFalse(ShadowLog.getLogsForTag("PTAdFullscreenAd").stream()
                .anyMatch(item -> item.msg.startsWith("shown")));
    }

    @Test
    public void underCensorNoAdsNorRateUs() {
        setMetaData("pt_under_censor", true);
        AirMain activity = start();
        // appStartTime 0 puts the start long in the past, so only the censor switch keeps rate-us
        // off.
        activity.getSharedPreferences("LaunchedFile", Context.MODE_PRIVATE).edit().putLong("appStartTime", 0).commit();

        // No fullscreen ad log at all, not even a load.
        assertTrue(ShadowLog.getLogsForTag("PTAdFullscreenAd").isEmpty());
        ViewGroup base = activity.findViewById(R.id.base);
        for (int i = 0; i < base.getChildCount(); i++) {
            assertFalse(base.getChildAt(i) instanceof PTAdAdView);
        }
        assertFalse(activity.shouldShowRateUs());
    }

    @Test
    public void statsCarryTheAppFieldsAndAliveBeatsOnlyWhileRunning() throws Exception {
        // Both are private statics of BaseAirActivity, reached here by reflection.
        Field keepAliveTime = BaseAirActivity.class.getDeclaredField("KEEP_ALIVE_TIME");
        Field aliveTimer = BaseAirActivity.class.getDeclaredField("sendAliveTimer");
        keepAliveTime.setAccessible(true);
        aliveTimer.setAccessible(true);
        // Cancels any timer left by an earlier activity, so the activity below starts a fresh one
        // using the changed KEEP_ALIVE_TIME.
        if (aliveTimer.get(null) != null) {
            ((Timer) aliveTimer.get(null)).cancel();
        }
        aliveTimer.set(null, null);
        // 50 is short enough for at least two beats during the 300 ms sleep below.
        keepAliveTime.set(null, 50);
        try {
            ActivityController<AirMain> controller = Robolectric.buildActivity(AirMain.class);
            AirMain activity = start(controller);
            // (?s) lets .* span the later lines; the first line must be the launch stat with every
            // field from the manifest and PTStat, in this order.
            assertTrue(stats().matches("(?s)action=launch value= game_id=1001 channel_id=google bin_type=7 "
                    + "version=1\\.0 lang=en time_since_first_launch=\\d+\n.*"));

            Thread.sleep(300);
            long beats = activity.getAliveCount();
            assertTrue(beats >= 2);
            assertTrue(stats().contains("action=alive value= game_id=1001"));

            controller.pause();
            // Gives any beat already under way time to finish before the count is taken.
            Thread.sleep(100);
            beats = activity.getAliveCount();
            Thread.sleep(300);
            // No beats are sent while the activity is paused.
            assertEquals(beats, activity.getAliveCount());
        } finally {
            ((Timer) aliveTimer.get(null)).cancel();
            aliveTimer.set(null, null);
            keepAliveTime.set(null, 60000);
        }
    }
}
