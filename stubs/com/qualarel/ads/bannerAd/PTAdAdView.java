/*
 * Stand-in for the ad service's banner view: a plain placeholder banner naming its ad.
 */
package com.qualarel.ads.bannerAd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PTAdAdView extends TextView {
    public PTAdAdView(Context context, AttributeSet attrs, String viewId) {
        super(context, attrs);
        setText("Ad banner: " + viewId);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 204, 0));
        setTextColor(Color.BLACK);
    }
}
