package com.lorriza.library.toolbox;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions for the screen.
 */
public class ScreenUtils {

	/**
	 * dp to pixels on this screen.
	 */
	public static float dpToPx(Context context, float dp) {
		// Not rounded, unlike DisplayUtil.dip2px: 3dp at density 1.5 gives 4.5.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
