package com.qualarel.rxlib.wdata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on-screen joystick. Each touch reports the angle (degrees, counter-clockwise from right),
 * the power (distance from the centre, 0 to 100 percent of the radius) and the direction:
 * 0 centre, 1 right, 2 up-right, 3 up, 4 up-left, 5 left, 6 down-left, 7 down, 8 down-right.
 */
public class Cocos2dxJoystickView extends View {

    public interface OnJoystickMoveListener {
        void onValueChanged(int action, int angle, int power, int direction);
    }

    private OnJoystickMoveListener onJoystickMoveListener;

    public Cocos2dxJoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnJoystickMoveListener(OnJoystickMoveListener listener) {
        onJoystickMoveListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A cancelled touch lets go of the stick like a lift.
        if (action == MotionEvent.ACTION_CANCEL) {
            action = MotionEvent.ACTION_UP;
        }

        int angle = 0;
        int power = 0;
        int direction = 0;
        if (action != MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = getHeight() / 2f - event.getY();
            float radius = Math.max(1f, Math.min(getWidth(), getHeight()) / 2f);

            angle = ((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))) + 360) % 360;
            power = (int) Math.min(100, Math.round(100 * Math.hypot(dx, dy) / radius));
            // Eight sectors of 45 degrees, centred on right, up-right, up and so on.
            direction = power == 0 ? 0 : Math.round(angle / 45f) % 8 + 1;
        }

        if (onJoystickMoveListener != null) {
            onJoystickMoveListener.onValueChanged(action, angle, power, direction);
        }
        return true;
    }
}
