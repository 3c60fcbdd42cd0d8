/*
 * Hosts a game's existing content view inside the air_main layout, adding an on-screen gamepad and
 * a back-button fullscreen ad once a remote ad code table has loaded. onCreate starts a Handler
 * task that polls the table's state. On success, initAfterAdCodeTable moves the original content
 * frame under air_frame and builds the gamepad from a JSON key map in the game_keycode string
 * resource. Unless a censor flag is set, it also creates the ads and calls addAutoFire. Button
 * touches and joystick moves become KeyEvents dispatched into that moved frame. The back key picks
 * a rate-limited fullscreen ad, a rate-us dialog or the more activity, in that order.
 */
package com.qualarel.rxlib.wdata;

import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualarel.ads.commonAd.AdCodeTable;
import com.qualarel.ads.fullscreenAd.PTAdFullscreenAd;
import com.qualarel.ads.fullscreenAd.PTAdFullscreenAdListener;
import com.qualarel.utils.PTConfig;

import java.util.Date;

import org.cocos2dx.lib.wdata.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirMain extends BaseAirActivity {
    /**
     * Preference key under which onFullscreenAdStart stores the show time;
     * shouldShowWdataButtonFullscreen reads it back through getTime to space out shows.
     */
    public static String PREF_LAST_SHOW_WDATABUTTON_FS_TIME = "last_show_wdatabutton_fullscreen";

    float dX;
    float dY;

    /**
     * The game's original content frame after it is moved under air_frame; every gamepad KeyEvent
     * is dispatched into it, so it must be set before any button or joystick input arrives.
     */
    FrameLayout myAirFrameLayout;
    private PTAdFullscreenAd wdatabutton_fullscreen;

    public AirMain() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStat();
        // The 10 ms delay lets the first poll run after onCreate returns; from then on the task
        // reschedules itself.
        waitAdCodeTableHandler.postDelayed(task, 10);
    }

    @Override
    public void onDestroy() {
        // Dropping pending callbacks stops the polling task from calling initAfterAdCodeTable on a
        // destroyed activity.
        waitAdCodeTableHandler.removeCallbacks(task);
        super.onDestroy();
    }

    private void initAfterAdCodeTable() {
        // The gamepad UI is built whatever the censor state; only the ads and addAutoFire are
        // gated below.
        initAirUI();

        // only if user is not under censor
        if (!PTConfig.isUnderCensor(this) && !AdCodeTable.getIsUnderCensor()) {
            addFullscreenAd();
            addAutoFire();
        }
    }

    @Override
    protected void addFullscreenAd() {
        // Base-class ad setup runs first, then the separate placement shown from the back key is
        // created.
        super.addFullscreenAd();

        wdatabutton_fullscreen = new PTAdFullscreenAd(AirMain.this, "wdatabutton_fullscreen",
                new PTAdFullscreenAdListener() {
                    @Override
                    public void onFullscreenAdStart() {
                        // The time is stored when the ad starts, not when it ends, so the interval
                        // check counts from the start of the last show.
                        AirMain.this.setTime(PREF_LAST_SHOW_WDATABUTTON_FS_TIME);
                    }

                    @Override
                    public void onFullscreenAdEnd() {

                    }

                    @Override
                    public void onFullscreenAdClicked() {

                    }

                    @Override
                    public void onFullscreenAdView(double v1, double v2) {

                    }

                    @Override
                    public void onFullscreenAdLoadSuccess() {

                    }

                    @Override
                    public void onFullscreenAdLoadFailed() {

                    }
        });
    }


    private void initAirUI() {

        // If the content root or its first child is missing, the method returns before touching
        // the layout, so no gamepad is set up.
        FrameLayout android_content = findViewById(android.R.id.content);
        if (android_content == null) return;

        // The first child is cast to FrameLayout; a child of another type would throw
        // ClassCastException here.
        FrameLayout tmpFrame = (FrameLayout)android_content.getChildAt(0);
        if (tmpFrame == null) return;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // tmpFrame is captured before this call so that it can be added back beneath air_frame
        // afterwards.
        setContentView(R.layout.air_main);

        FrameLayout myAirFrame = findViewById(R.id.air_frame);


        myAirFrameLayout = tmpFrame;
        myAirFrame.addView(tmpFrame);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // tmpFrame was already checked for null above, so initKey runs whenever this point is
        // reached.
        if (myAirFrameLayout != null) {
            initKey();
        }
    }

    /**
     * Returns true only when both censor flags are clear, the ad object exists and has an ad
     * ready, and fullscreen_interval seconds (default 60) have passed since the last start. For
     * example, with a last start at 1000 s and an interval of 60, a call at 1059 s returns false
     * and a call at 1060 s returns true.
     */
    private boolean shouldShowWdataButtonFullscreen() {
        // only if user is not under censor
        if (!PTConfig.isUnderCensor(this) && !AdCodeTable.getInstance().getIsUnderCensor()) {

            if (wdatabutton_fullscreen == null)
                return false;

            if (!wdatabutton_fullscreen.isFullscreenAdAvailable())
                return false;

            // to make sure that we don't spam fullscreen we check if after
            // interval showing next fullscreen is appropriate
            if (((new Date().getTime() / 1000L) <
                    getTime(PREF_LAST_SHOW_WDATABUTTON_FS_TIME) +
                            AdCodeTable.getAdCodeTableConfigInt("fullscreen_interval", 60))) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Returns true for every key, so non-back keys are consumed here and never reach the
     * superclass handler. Back runs the same priority chain as onBackPressed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            if (shouldShowWdataButtonFullscreen())
                wdatabutton_fullscreen.showFullscreenAd(false);
            else if (shouldShowRateUs()) {
                showRateUsDialog();
            } else {
                showMoreActivity();
            }
        }
        return true;
    }

    /**
     * super.onBackPressed is not called, so back never finishes the activity directly; one of the
     * three actions below always runs instead.
     */
    public void onBackPressed() {

            if (shouldShowWdataButtonFullscreen())
                wdatabutton_fullscreen.showFullscreenAd(false);
            else if (shouldShowRateUs()) {
                showRateUsDialog();
            } else {
                showMoreActivity();
            }
    }

    LinearLayout keyboard_left = null;
    LinearLayout keyboard_right = null;

    /**
     * The right keyboard's layout params are cast to RelativeLayout.LayoutParams, so it must sit
     * inside a RelativeLayout in air_main.
     */
    private void initKey() {

        keyboard_left = findViewById(R.id.leftkeyboard_joystick);
        keyboard_left.setTag(R.string.tag_key_0, 0);
        keyboard_left.setTag(R.string.tag_key_1, 0);

        keyboard_right = findViewById(R.id.rightkeyboard);
        keyboard_right.setTag(R.string.tag_key_0, 0);
        keyboard_right.setTag(R.string.tag_key_1, 0);

        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)keyboard_right.getLayoutParams();
        // push the right keyboard to the right edge of the screen
        layoutParams.leftMargin = displayWidth - getGamePadWidth();
        keyboard_right.setLayoutParams(layoutParams);

        // isNeedKey also parses the JSON and fills the key_* fields, so it must run before
        // assignButtons reads them.
        if(isNeedKey()) {
            keyboard_left.setVisibility(View.VISIBLE);
            keyboard_right.setVisibility(View.VISIBLE);
            keyboard_left.bringToFront();
            keyboard_right.bringToFront();
            assignButtons();
        }
        else {
            keyboard_left.setVisibility(View.GONE);
            keyboard_right.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true whenever the resource string parses as a JSON object, even if every entry in it
     * is unusable, because parseKeyCodeJson catches errors per key. Only top-level parse failures
     * return false.
     */
    private boolean isNeedKey(){

        String rawKeyCode = readKeyCode();

        if (rawKeyCode != null) {
            try {
                parseKeyCodeJson(rawKeyCode);
                return true;
            } catch (JSONException e) {
                return false;
            }
        }
        else
            return false;
    }

    /**
     * Converts 192 dp to pixels with densityDpi / 160; at 480 dpi this is 192 * 3 = 576 px.
     */
    private int getGamePadWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        if (displaymetrics == null) return 0;

        return Math.round(192 * displaymetrics.densityDpi / 160.0F);
    }

    /**
     * Returns 0 unless the left keyboard is visible and the screen is portrait (height not below
     * width). Otherwise it returns 240 dp in pixels, for example 720 px at 480 dpi.
     */
    private int getGamePadHeight() {
        if (keyboard_left == null || keyboard_left.getVisibility() != View.VISIBLE)
            return 0;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        if (displaymetrics == null) return 0;

        if (displaymetrics.heightPixels <  displaymetrics.widthPixels)
            return 0;

        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        return Math.round(240 * displaymetrics.densityDpi / 160.0F);
    }

    /**
     * Fields written by keyOnTouchListener on every touch; they keep the values of the most recent
     * touch, so a touch action not handled below reuses the previous keyAction.
     */
    int keyCode;
    int keyCode2;
    int keyAction;
    private String readKeyCode() {

        return getResources().getString(R.string.game_keycode);
    }

    /**
     * Expects an object mapping the letters U, D, L, R, A, B, C, X, Y, Z to a [code, label] array,
     * for example {"U":[21,"Up"],"A":[1021,"Fire"]}. Letters that are absent or null keep the
     * defaults: code 0 and the letter as label. A bad entry is swallowed on its own. If the code
     * reads but the label does not, the code is kept and the label stays at its default.
     */
    private void parseKeyCodeJson(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);

        if(!jsonObject.isNull("U")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("U");
                key_up_code = jsonArray.getInt(0);
                key_up_name = jsonArray.getString(1);
            } catch (JSONException e) {

            }
        }

        if(!jsonObject.isNull("D")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("D");
                key_down_code = jsonArray.getInt(0);
                key_down_name = jsonArray.getString(1);
            } catch (JSONException e) {

            }
        }

        if(!jsonObject.isNull("L")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("L");
                key_left_code = jsonArray.getInt(0);
                key_left_name = jsonArray.getString(1);
            } catch (JSONException e) {

            }
        }

        if(!jsonObject.isNull("R")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("R");
                key_right_code = jsonArray.getInt(0);
                key_right_name = jsonArray.getString(1);
            } catch (JSONException e) {

            }
        }

        if(!jsonObject.isNull("A")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("A");
                key_a_code = jsonArray.getInt(0);
                key_a_name = jsonArray.getString(1);
            } catch (JSONException e) {

            }
        }

        if(!jsonObject.isNull("B")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("B");
                key_b_code = jsonArray.getInt(0);
                key_b_name = jsonArray.getString(1);
            } catch (JSONException e) {

            }
        }

        if(!jsonObject.isNull("C")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("C");
                key_c_code = jsonArray.getInt(0);
                key_c_name = jsonArray.getString(1);
            } catch (JSONException e) {

            }
        }

        if(!jsonObject.isNull("X")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("X");
                key_x_code = jsonArray.getInt(0);
                key_x_name = jsonArray.getString(1);
            } catch (JSONException e) {

            }
        }

        if(!jsonObject.isNull("Y")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("Y");
                key_y_code = jsonArray.getInt(0);
                key_y_name = jsonArray.getString(1);
            } catch (JSONException e) {

            }
        }

        if(!jsonObject.isNull("Z")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("Z");
                key_z_code = jsonArray.getInt(0);
                key_z_name = jsonArray.getString(1);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * A whole keyboard is hidden when every code it serves is 0. Single buttons with code 0 are
     * hidden later by setButtonKeyCode. The joystick listener is attached only here, so directions
     * reach the game only when isNeedKey succeeded.
     */
    private void  assignButtons() {

        // we'll disable left keyboard
        if ((key_up_code == 0) && (key_down_code == 0)
            && (key_left_code == 0) && (key_right_code == 0)) {
            keyboard_left.setVisibility(View.GONE);
        }

        // we'll disable right keyboard
        if ((key_a_code == 0) && (key_b_code == 0) && (key_c_code == 0)
         && (key_x_code == 0) && (key_y_code == 0) && (key_z_code == 0)) {
            keyboard_right.setVisibility(View.GONE);
        }

        Button key;

        key = findViewById(R.id.buttona);
        setButtonKeyCode(key, keyboard_left, key_a_code, key_a_name);

        key = findViewById(R.id.buttonb);
        setButtonKeyCode(key, keyboard_left, key_b_code, key_b_name);

        key = findViewById(R.id.buttonc);
        setButtonKeyCode(key, keyboard_left, key_c_code, key_c_name);

        key = findViewById(R.id.buttonx);
        setButtonKeyCode(key, keyboard_left, key_x_code, key_x_name);

        key = findViewById(R.id.buttony);
        setButtonKeyCode(key, keyboard_left, key_y_code, key_y_name);

        key = findViewById(R.id.buttonz);
        setButtonKeyCode(key, keyboard_left, key_z_code, key_z_name);
        // The joystick is looked up inside keyboard_left, so it must be a descendant of the left
        // keyboard in the layout.
        Cocos2dxJoystickView joystickView = keyboard_left.findViewById(R.id.joystick);
        joystickView.setOnJoystickMoveListener(onJoystickMoveListener);
    }

    /**
     * Directions are numbered counter-clockwise from right: 1 right, 3 up, 5 left, 7 down.
     * Diagonals 2, 4, 6 and 8 and any other value send nothing, because sendKeyEventForJoystick
     * splits diagonals into single-axis calls. A code of 0 means the key is unmapped, so nothing
     * is dispatched.
     */
    private void sendKeyEventForDirection(int direction, int action)
    {
        int keyCode = 0;

        switch (direction)
        {
            case 1:
                keyCode = key_right_code;
                break;
            case 3:
                keyCode = key_up_code;
                break;
            case 5:
                keyCode = key_left_code;
                break;
            case 7:
                keyCode = key_down_code;
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            default:
                keyCode = 0;
                break;
        }

        if (keyCode != 0) {
            myAirFrameLayout.dispatchKeyEvent(new KeyEvent(action, keyCode));
        }

    }

    /**
     * Poll interval in milliseconds for the ad code table task.
     */
    final static int EVENT_DELAY = 500;

    private final Handler waitAdCodeTableHandler = new Handler();
    /**
     * This is first run 10 ms after onCreate, then every EVENT_DELAY ms while the table is not
     * loaded or is loading, until onDestroy. Once it succeeds, it stops rescheduling and runs the
     * init once. On LOAD_ERROR it also stops, so neither the UI nor the ads are initialised.
     */
    Runnable task = new Runnable() {
        @Override
        public void run() {

            if ( AdCodeTable.getInstance().getState() == AdCodeTable.ADCODETABLE_STATE.LOAD_SUCCESS) {
                waitAdCodeTableHandler.removeCallbacks(task);
                AirMain.this.initAfterAdCodeTable();
            } else if (AdCodeTable.getInstance().getState() == AdCodeTable.ADCODETABLE_STATE.NOT_LOADED ||
                AdCodeTable.getInstance().getState() == AdCodeTable.ADCODETABLE_STATE.LOADING) {
                waitAdCodeTableHandler.postDelayed(task, EVENT_DELAY);
            } else if (AdCodeTable.getInstance().getState() == AdCodeTable.ADCODETABLE_STATE.LOAD_ERROR) {
                // for now, don't do anything here
            }

        }
    };
    /**
     * Direction from the last joystick event, with 0 meaning centred; it tells the next event
     * which keys are still held and must be released.
     */
    int joypad_last_direction  = 0;

    /**
     * Compares the key sets of the old and new directions, so only axes that change get an event:
     * +1 presses and -1 releases. Example: going from up-right {1,0,0,1} to up {1,0,0,0} gives up
     * 0 and right -1, so only ACTION_UP for right is sent and up stays held. Directions outside
     * 0..8 are treated as centred.
     */
    private void sendKeyEventForJoystick(int release_direction, int push_direction) {

        int[]release_keys, push_keys;

        switch (release_direction) {
            case 0:
                release_keys = direction_key_set_clear;
                break;
            case 1:
                release_keys = direction_key_set_right;
                break;
            case 2:
                release_keys = direction_key_set_up_right;
                break;
            case 3:
                release_keys = direction_key_set_up;
                break;
            case 4:
                release_keys = direction_key_set_up_left;
                break;
            case 5:
                release_keys = direction_key_set_left;
                break;
            case 6:
                release_keys = direction_key_set_down_left;
                break;
            case 7:
                release_keys = direction_key_set_down;
                break;
            case 8:
                release_keys = direction_key_set_down_right;
                break;
            default:
                release_keys = direction_key_set_clear;
                break;
        }

        switch (push_direction) {
            case 0:
                push_keys = direction_key_set_clear;
                break;
            case 1:
                push_keys = direction_key_set_right;
                break;
            case 2:
                push_keys = direction_key_set_up_right;
                break;
            case 3:
                push_keys = direction_key_set_up;
                break;
            case 4:
                push_keys = direction_key_set_up_left;
                break;
            case 5:
                push_keys = direction_key_set_left;
                break;
            case 6:
                push_keys = direction_key_set_down_left;
                break;
            case 7:
                push_keys = direction_key_set_down;
                break;
            case 8:
                push_keys = direction_key_set_down_right;
                break;
            default:
                push_keys = direction_key_set_clear;
                break;
        }

        int up, down, left, right;

        up = push_keys[0] - release_keys[0];
        down = push_keys[1] - release_keys[1];
        left = push_keys[2] - release_keys[2];
        right = push_keys[3] - release_keys[3];

        if (up == 1)
            sendKeyEventForDirection(3, KeyEvent.ACTION_DOWN);
        if (up == -1)
            sendKeyEventForDirection(3, KeyEvent.ACTION_UP);

        if (down == 1)
            sendKeyEventForDirection(7, KeyEvent.ACTION_DOWN);
        if (down == -1)
            sendKeyEventForDirection(7, KeyEvent.ACTION_UP);

        if (left == 1)
            sendKeyEventForDirection(5, KeyEvent.ACTION_DOWN);
        if (left == -1)
            sendKeyEventForDirection(5, KeyEvent.ACTION_UP);

        if (right == 1)
            sendKeyEventForDirection(1, KeyEvent.ACTION_DOWN);
        if (right == -1)
            sendKeyEventForDirection(1, KeyEvent.ACTION_UP);

    }

    /**
     * Each array flags which of [up, down, left, right] are held for one joystick direction; index
     * order must match the subtractions in sendKeyEventForJoystick.
     */
    int[] direction_key_set_clear = {0, 0, 0, 0};
    int[] direction_key_set_up = {1, 0, 0, 0};
    int[] direction_key_set_up_right = {1, 0, 0, 1};
    int[] direction_key_set_right = {0, 0, 0, 1};
    int[] direction_key_set_up_left = {1, 0, 1, 0};
    int[] direction_key_set_left = {0, 0, 1, 0};
    int[] direction_key_set_down = {0, 1, 0, 0};
    int[] direction_key_set_down_left = {0, 1, 1, 0};
    int[] direction_key_set_down_right = {0, 1, 0, 1};

    /**
     * ACTION_UP releases every key of the last direction, and ACTION_DOWN presses the new
     * direction's keys from a centred state. ACTION_MOVE acts only when the direction changes, so
     * repeated moves within one sector send no repeat events.
     */
    Cocos2dxJoystickView.OnJoystickMoveListener onJoystickMoveListener = new Cocos2dxJoystickView.OnJoystickMoveListener() {

        @Override
        public void onValueChanged(int action, int angle, int power, int direction) {
            if (action == MotionEvent.ACTION_UP) {
                sendKeyEventForJoystick(joypad_last_direction, 0);
                joypad_last_direction = 0;
            } else if (action == MotionEvent.ACTION_DOWN) {
                sendKeyEventForJoystick(0, direction);
                joypad_last_direction = direction;
            }
            else if (action == MotionEvent.ACTION_MOVE) {
                if (direction == joypad_last_direction)
                    return;

                sendKeyEventForJoystick(joypad_last_direction, direction);
                joypad_last_direction = direction;
            }
        }
    };

    /**
     * The untagged setTag stores the parent keyboard, separately from the keyed tags that hold the
     * codes.
     */
    private void setButtonKeyCode(Button button, LinearLayout parent, int keys, String buttonText) {

        button.setOnTouchListener(keyOnTouchListener);

        button.setTag(parent);
        int key0;
        int key1;

        // values above 1000 pack two key codes: first * 1000 + second
        if (keys > 1000) {
            // Example: 37040 gives key0 = 37 and key1 = 40. Exactly 1000 is not above 1000, so it
            // stays a single code with key1 = 0.
            key0 = keys / 1000;
            key1 = keys % 1000;
        }
        else {
            key0 = keys;
            key1 = 0;
        }
        button.setTag(R.string.tag_key_0, key0);
        button.setTag(R.string.tag_key_1, key1);
        button.setText(buttonText);

        // A zero-code button is hidden, but its listener and tags are still set.
        if (keys == 0)
            button.setVisibility(View.GONE);
    }

    Instrumentation mInst = new Instrumentation();

    /**
     * Reads both codes back from the keyed tags written by setButtonKeyCode. DOWN maps to a key
     * press, and UP or CANCEL to a release; MOVE is ignored so that a held finger does not resend.
     * Returns false so the touch is not consumed and the button's own handling still runs.
     */
    View.OnTouchListener keyOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            keyCode = Integer.parseInt(view.getTag(R.string.tag_key_0).toString());
            keyCode2 = Integer.parseInt(view.getTag(R.string.tag_key_1).toString());

            if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                keyAction = KeyEvent.ACTION_DOWN;
            else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
                keyAction = KeyEvent.ACTION_UP;
            else if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
                return false;

            if (keyCode != 0)
                myAirFrameLayout.dispatchKeyEvent(new KeyEvent(
                        keyAction, keyCode));
            if (keyCode2 != 0)
                myAirFrameLayout.dispatchKeyEvent(new KeyEvent(
                        keyAction, keyCode2));
            return false;
        }
    };

    /**
     * Key codes filled by parseKeyCodeJson, where 0 means unmapped. The names below default to the
     * JSON letter and become the button text.
     */
    int key_up_code = 0;
    int key_down_code = 0;
    int key_left_code = 0;
    int key_right_code = 0;
    int key_a_code = 0;
    int key_b_code = 0;
    int key_c_code = 0;
    int key_x_code = 0;
    int key_y_code = 0;
    int key_z_code = 0;

    String key_up_name = "U";
    String key_down_name = "D";
    String key_left_name = "L";
    String key_right_name = "R";
    String key_a_name = "A";
    String key_b_name = "B";
    String key_c_name = "C";
    String key_x_name = "X";
    String key_y_name = "Y";
    String key_z_name = "Z";
}
