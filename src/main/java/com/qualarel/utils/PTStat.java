package com.qualarel.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

/**
 * The app's statistics: its settings from the manifest's meta-data and the stats it sends.
 */
public class PTStat {
    public static final String action_launch = "launch";
    public static final String action_new = "new";
    public static final String action_daily = "daily";
    public static final String action_refer = "refer";
    public static final String action_alive = "alive";
    public static final String action_view_more_games = "view_more_games";
    public static final String action_rateus = "rateus";
    public static final String action_feedback = "feedback";

    private static final String TAG = "PTStat";
    private static PTStat instance = null;

    private int mBinType = -1;
    private String mGameId = "";
    private String mChannelId = "";
    private String mShowAd = "";
    private String mVersion = "";
    private Locale mOriginalLocale = null;
    private long mTimeSinceFirstLaunch = 0;

    public static synchronized PTStat getInstance() {
        if (instance == null) {
            instance = new PTStat();
        }
        return instance;
    }

    /**
     * Reads the settings shipped as meta-data in the manifest and the version name. The locale of
     * the first call is kept as the original locale.
     */
    public void init(Context context) {
        if (mOriginalLocale == null) {
            mOriginalLocale = Locale.getDefault();
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                mBinType = metaData.getInt("pt_bin_type", -1);
                mGameId = metaDataString(metaData, "pt_game_id");
                mChannelId = metaDataString(metaData, "pt_channel_id");
                mShowAd = metaDataString(metaData, "pt_show_ad");
            }
            mVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package info not found", e);
        }
    }

    // aapt stores numeric values as numbers, so they are read back as any type.
    private static String metaDataString(Bundle metaData, String key) {
        Object value = metaData.get(key);
        return value == null ? "" : value.toString();
    }

    public void sendStat(String action) {
        sendStat(action, "");
    }

    /**
     * No stats server is named in this app: the stat is written as one line to the Android log
     * under the tag "PTStat", which stands in for that server.
     */
    public void sendStat(String action, String value) {
        Log.i(TAG, "action=" + action + " value=" + value + " game_id=" + mGameId
                + " channel_id=" + mChannelId + " bin_type=" + mBinType + " version=" + mVersion
                + " lang=" + (mOriginalLocale == null ? "" : mOriginalLocale.getLanguage())
                + " time_since_first_launch=" + mTimeSinceFirstLaunch);
    }

    public int getMBinType() {
        return mBinType;
    }

    public String getMGameId() {
        return mGameId;
    }

    public String getMChannelId() {
        return mChannelId;
    }

    public String getMShowAd() {
        return mShowAd;
    }

    public String getMVersion() {
        return mVersion;
    }

    public Locale getMOriginalLocale() {
        return mOriginalLocale;
    }

    public void setMTimeSinceFirstLaunch(long timeSinceFirstLaunch) {
        mTimeSinceFirstLaunch = timeSinceFirstLaunch;
    }
}
