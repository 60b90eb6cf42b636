/*
 * Shows a dark rounded box with a spinner and a hidden text line, in a dialog with no title, no
 * window background and no dimming. getInstance keeps one static instance and builds a new one
 * whenever it is called with a different Context object. show() cancels any pending close and goes
 * back to the spinner. dismissWithSuccess() swaps the spinner for a tick and posts a close 300 ms
 * later on a main-thread Handler.
 */
package com.lorriza.zdm_new.uikit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small progress box in the middle of the screen, one per screen (getInstance). show() spins,
 * dismissWithSuccess() shows a tick for a moment and closes.
 */
public class ZProgressHUD extends Dialog {

    private static final long SUCCESS_SHOW_MS = 300;

    private static ZProgressHUD instance;
    private static Context instanceContext;

    private final ProgressBar progressBar;
    private final TextView message;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Other code may already have closed the dialog, so the delayed close only dismisses
            // one that is still showing.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public static synchronized ZProgressHUD getInstance(Context context) {
        // Compares Context objects by identity. Example: a second activity gets a new dialog, and
        // the first activity's dialog is no longer referenced from here.
        if (instance == null || instanceContext != context) {
            instance = new ZProgressHUD(context);
            instanceContext = context;
        }
        return instance;
    }

    private ZProgressHUD(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (100 * density));
        box.setMinimumHeight((int) (100 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        progressBar = new ProgressBar(context);
        box.addView(progressBar);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setTextSize(14);
        message.setGravity(Gravity.CENTER);
        message.setVisibility(View.GONE);
        box.addView(message);

        setContentView(box);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Zero dim leaves the screen behind the box at full brightness.
            window.setDimAmount(0f);
        }
        // Touches outside the box do not close it, but the back key still can.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Drops a close still pending from dismissWithSuccess, so a show that follows it right
        // away is not closed by that earlier timer.
        handler.removeCallbacks(dismissRunnable);
        progressBar.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        // Calling show() while the dialog is already up only resets the spinner and does not show
        // the window again.
        if (!isShowing()) {
            super.show();
        }
    }

    /**
     * When showing: replaces the spinner with a tick, then closes.
     */
    public void dismissWithSuccess() {
        // Does nothing when the dialog is not showing, so no tick appears and no close is posted.
        if (!isShowing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        message.setText("\u2713");
        message.setTextSize(28);
        message.setVisibility(View.VISIBLE);
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, SUCCESS_SHOW_MS);
    }
}
