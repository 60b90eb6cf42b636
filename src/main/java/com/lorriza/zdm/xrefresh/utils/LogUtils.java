/*
 * Sends debug and error messages to Logcat under one fixed tag, and a null message is logged as
 * the text "null".
 */
package com.lorriza.zdm.xrefresh.utils;

import android.util.Log;

/**
 * Untagged debug and error log lines.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
