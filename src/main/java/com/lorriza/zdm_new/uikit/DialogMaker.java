/*
 * Keeps one static ProgressDialog. Each show first closes and drops the previous dialog. All three
 * methods lock on the class, so a show and a dismiss never interleave.
 */
package com.lorriza.zdm_new.uikit;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time: showProgressDialog replaces the one showing, dismissProgressDialog
 * closes it (from any thread).
 */
public class DialogMaker {

    private static ProgressDialog progressDialog;

    @SuppressWarnings("deprecation")
    public static synchronized ProgressDialog showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The back key can cancel the dialog but a touch outside it cannot. After a cancel,
        // progressDialog stays set until dismissProgressDialog clears it.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    public static synchronized void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The field is cleared even when the dialog is no longer showing, so the closed dialog
            // and its Context are no longer held.
            progressDialog = null;
        }
    }

    public static synchronized boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
