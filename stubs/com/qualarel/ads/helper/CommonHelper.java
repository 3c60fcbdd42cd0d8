/*
 * Stand-in for the ad library's helper: it only holds the activity that ads show on.
 */
package com.qualarel.ads.helper;

import android.app.Activity;

public class CommonHelper {
    public static Activity activeActivity = null;
}
