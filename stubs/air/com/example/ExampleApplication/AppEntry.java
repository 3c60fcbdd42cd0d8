/*
 * Stand-in for the game runtime's entry activity (the host that runs the game), which is not part
 * of this project. Its content is a FrameLayout holding a plain game view that shows the last key
 * event it received.
 */
package air.com.example.ExampleApplication;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AppEntry extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout gameFrame = new FrameLayout(this);
        gameFrame.addView(new GameView(this));
        setContentView(gameFrame);
    }

    static class GameView extends TextView {
        GameView(Context context) {
            super(context);
            setText("Game view");
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.rgb(20, 40, 80));
            setTextColor(Color.WHITE);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            requestFocus();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            setText("Game view: key " + keyCode + " down");
            return true;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            setText("Game view: key " + keyCode + " up");
            return true;
        }
    }
}
