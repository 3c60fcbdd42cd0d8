package com.qualarel.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's fixed configuration, shipped as meta-data in the manifest.
 */
public class PTConfig {

    /**
     * The "pt_under_censor" setting; false when it is absent.
     */
    public static boolean isUnderCensor(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getBoolean("pt_under_censor", false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
