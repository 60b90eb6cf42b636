package com.lorriza.zdm.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the device.
 */
public class ScreenUtil {

	/**
	 * Width of the screen in pixels.
	 */
	public static int getScreenWidth(Context context) {
		// Follows the current orientation, so width and height swap on rotation.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
}
