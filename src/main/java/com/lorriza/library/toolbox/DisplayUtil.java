package com.lorriza.library.toolbox;

import android.content.Context;

/**
 * Converts between density-independent pixels and screen pixels.
 */
public class DisplayUtil {

    /**
     * dp to px, rounded, e.g. 44dp on a density-3 screen gives 132px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 1.5 gives 15px, 1dp at 1.5 gives 2px.
        return (int) (dpValue * scale + 0.5f);
    }
}
