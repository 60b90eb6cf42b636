/*
 * Shows a short toast; a static wrapper around Toast.makeText.
 */
package com.lorriza.zdm.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast messages.
 */
public class T {

	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
