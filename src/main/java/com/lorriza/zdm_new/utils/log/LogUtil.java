package com.lorriza.zdm_new.utils.log;

import android.util.Log;

/**
 * Log output of the zdm_new code: http() for request traffic, e() for errors.
 */
public class LogUtil {

    private static final String TAG = "zdm_new";
    private static final String HTTP_TAG = "zdm_new_http";

    public static void http(String msg) {
        // String.valueOf logs a null msg as the text "null" instead of passing null on to Log.
        Log.d(HTTP_TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        // Same as http(): a null msg is logged as "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
