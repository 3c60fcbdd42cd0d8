/*
 * Stand-in for the ad service's ad code table. Nothing in the app starts its loading, so it loads
 * itself on first use from adcodetable.json in stubs/ (its "config" object and its "table" array):
 * LOAD_SUCCESS when the file is read, LOAD_ERROR when it is not.
 */
package com.qualarel.ads.commonAd;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

public class AdCodeTable {
    public enum ADCODETABLE_STATE { NOT_LOADED, LOADING, LOAD_SUCCESS, LOAD_ERROR }

    private static AdCodeTable instance = null;

    private ADCODETABLE_STATE state = ADCODETABLE_STATE.NOT_LOADED;
    private JSONObject config = new JSONObject();
    private JSONArray jaAdCodeTable = null;

    public static synchronized AdCodeTable getInstance() {
        if (instance == null) {
            instance = new AdCodeTable();
            instance.load();
        }
        return instance;
    }

    private void load() {
        state = ADCODETABLE_STATE.LOADING;
        try {
            InputStream in = AdCodeTable.class.getResourceAsStream("/adcodetable.json");
            JSONObject json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            in.close();
            config = json.getJSONObject("config");
            jaAdCodeTable = json.getJSONArray("table");
            state = ADCODETABLE_STATE.LOAD_SUCCESS;
        } catch (Exception e) {
            Log.w("AdCodeTable", "ad code table not loaded", e);
            state = ADCODETABLE_STATE.LOAD_ERROR;
        }
    }

    public ADCODETABLE_STATE getState() {
        return state;
    }

    public JSONArray getJaAdCodeTable() {
        return jaAdCodeTable;
    }

    public static boolean getIsUnderCensor() {
        return getAdCodeTableConfigInt("is_under_censor", 0) == 1;
    }

    public static int getAdCodeTableConfigInt(String key, int defaultValue) {
        return getInstance().config.optInt(key, defaultValue);
    }
}
