/*
 * Reports whether the device has a connected network, answering false instead of failing when the
 * context or the connectivity service is missing.
 */
package com.lorriza.zdm_new.utils.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class NetworkUtil {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network; one that exists but is still connecting also
        // counts as offline.
        return info != null && info.isConnected();
    }
}
