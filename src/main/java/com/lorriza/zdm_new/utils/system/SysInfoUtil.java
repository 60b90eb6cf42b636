package com.lorriza.zdm_new.utils.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device information.
 */
public class SysInfoUtil {

    /**
     * The device id: the phone's IMEI when the app may read the phone state, else the Android id;
     * "" when neither can be had.
     */
    public static String getIMEI(Context context) {
        if (context == null) {
            return "";
        }
        String id = null;
        // Without READ_PHONE_STATE the IMEI is never asked for, and the Android id is used.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (SecurityException e) {
                id = null;
            }
        }
        if (id == null || id.length() == 0) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Callers always get a string, never null.
        return id == null ? "" : id;
    }
}
