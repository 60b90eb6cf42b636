package com.lorriza.zdm_new.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen facts of the device.
 */
public class ScreenUtil {

    /**
     * True on a large or extra-large screen.
     */
    public static boolean isTablet = (Resources.getSystem().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
}
