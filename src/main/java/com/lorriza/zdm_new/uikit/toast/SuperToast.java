/*
 * Builds toasts whose view is a single rounded, padded TextView with white text on a given colour
 * and an optional framework icon on its left. error and info only choose the colour and the icon;
 * make builds the toast. The toast is not shown here.
 */
package com.lorriza.zdm_new.uikit.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Coloured toasts: error() on red, info() on dark grey, each with its icon when withIcon is set.
 * The caller shows the returned toast.
 */
public class SuperToast {

    private static final int ERROR_COLOR = 0xFFD50000;
    private static final int INFO_COLOR = 0xFF3F3F3F;

    public static Toast error(Context context, String message, int duration, boolean withIcon) {
        return make(context, message, duration, ERROR_COLOR,
                withIcon ? android.R.drawable.ic_dialog_alert : 0);
    }

    public static Toast info(Context context, String message, int duration, boolean withIcon) {
        return make(context, message, duration, INFO_COLOR,
                withIcon ? android.R.drawable.ic_dialog_info : 0);
    }

    @SuppressWarnings("deprecation")
    private static Toast make(Context context, String message, int duration, int color, int iconRes) {
        // Uses the application context when there is one, so the toast does not keep an activity
        // alive.
        Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = ctx.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);

        TextView text = new TextView(ctx);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(20 * density);
        text.setBackground(bg);
        // An iconRes of 0 means no icon, which is what error and info pass when withIcon is false.
        if (iconRes != 0) {
            text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            text.setCompoundDrawablePadding((int) (8 * density));
        }

        Toast toast = new Toast(ctx);
        // Any duration other than LENGTH_LONG becomes LENGTH_SHORT. Example: a duration of 5000
        // gives a short toast.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(text);
        return toast;
    }
}
