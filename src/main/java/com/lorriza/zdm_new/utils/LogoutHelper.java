package com.lorriza.zdm_new.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.ui.mine.LoginActivity;
import com.lorriza.zdm_new.common.AppConfig;
import com.lorriza.zdm_new.utils.storage.Prefs;

/**
 * Ends the member's session.
 */
public class LogoutHelper {

    private static BroadcastReceiver logoutReceiver;
    private static Context registeredOn;

    /**
     * Clears the session (login key, member id, avatar, user name, and the stored token and member
     * id); with toLogin, opens the login screen.
     */
    public static void logout(Context context, boolean toLogin) {
        MyShopApplication app = MyShopApplication.getInstance();
        app.setLoginKey("");
        app.setMemberID("");
        app.setMemberAvatar("");
        app.setUserName("");
        // The saved copies are cleared as well as the in-memory ones.
        Prefs.putString("TOKEN", "");
        Prefs.putString("USE_ID", "");
        if (toLogin && context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK lets a non-activity context, such as the receiver's, start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Registers, once for the application, the receiver of the logout broadcast
     * (AppConfig.BROADCAST_ACTION_LOGOUT, sent when the server says the account is in use
     * elsewhere): it ends the session and opens the login screen.
     */
    public static synchronized void registerLogoutReceiver(Context context) {
        // A repeat call with the same application returns early, so the receiver is registered
        // once.
        if (context == null || context.getApplicationContext() == registeredOn) {
            return;
        }
        registeredOn = context.getApplicationContext();
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The broadcast always ends the session and opens the login screen.
                logout(ctx, true);
            }
        };
        // Because the receiver is NOT_EXPORTED, only broadcasts from this app reach it.
        ContextCompat.registerReceiver(registeredOn, logoutReceiver,
                new IntentFilter(AppConfig.BROADCAST_ACTION_LOGOUT), ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
