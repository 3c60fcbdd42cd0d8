/*
 * Stand-in for the ad service's fullscreen ad. It "loads" at once, reporting success later on the
 * main thread, and showing it opens a plain placeholder dialog naming the ad. The time of each
 * showing is stored in milliseconds in "Gnu_INTER_ADS" / "lastshowinter".
 */
package com.qualarel.ads.fullscreenAd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import java.util.Date;

public class PTAdFullscreenAd {
    private static final String TAG = "PTAdFullscreenAd";

    private final Context context;
    private final String viewId;
    private final PTAdFullscreenAdListener listener;
    private boolean loaded = false;

    public PTAdFullscreenAd(Context context, String viewId, PTAdFullscreenAdListener listener) {
        this.context = context;
        this.viewId = viewId;
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                Log.i(TAG, "loaded " + PTAdFullscreenAd.this.viewId);
                if (PTAdFullscreenAd.this.listener != null) {
                    PTAdFullscreenAd.this.listener.onFullscreenAdLoadSuccess();
                }
            }
        });
    }

    public boolean isFullscreenAdAvailable() {
        return loaded;
    }

    public void showFullscreenAd(boolean unused) {
        if (listener != null) {
            listener.onFullscreenAdStart();
        }
        context.getSharedPreferences("Gnu_INTER_ADS", Context.MODE_PRIVATE).edit()
                .putLong("lastshowinter", new Date().getTime()).commit();

        TextView placeholder = new TextView(context);
        placeholder.setText("Fullscreen ad: " + viewId);
        placeholder.setBackgroundColor(Color.rgb(255, 204, 0));
        placeholder.setTextColor(Color.BLACK);
        placeholder.setPadding(48, 48, 48, 48);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onFullscreenAdEnd();
                }
            }
        });
        dialog.show();
        Log.i(TAG, "shown " + viewId);
    }
}
