package com.lorriza.zdm.common;

import android.util.Log;

/**
 * App log: static tagged calls d/i, and the shared instance for untagged d/e lines.
 */
public class LogHelper {

	private static final String TAG = "zdm";

	/** Shared instance for the untagged calls, e.g. LogHelper.instance.d("..."). */
	public static final LogHelper instance = new LogHelper();

	/**
	 * Private, so untagged calls go through the shared instance only.
	 */
	private LogHelper() {
	}

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into "null", since Log throws on a null message.
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
