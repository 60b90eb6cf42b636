package com.lorriza.zdm_new.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorriza.zdm_new.common.AppConfig;
import com.lorriza.zdm_new.common.FibCache;

/**
 * The app's preferences, kept in the preference file AppConfig.PREFERENCES_NAME.
 */
public class Prefs {

    /**
     * Looked up on every call, so FibCache.getContext() must already give a context whenever a
     * pref is read or written.
     */
    private static SharedPreferences prefs() {
        return FibCache.getContext().getSharedPreferences(AppConfig.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * Stores value under key (e.g. "USE_ID", the member id UserInfoPresenter reads).
     */
    public static void putString(String key, String value) {
        // apply() writes to disk in the background, but a getString right after it already sees
        // the new value.
        prefs().edit().putString(key, value).apply();
    }
}
