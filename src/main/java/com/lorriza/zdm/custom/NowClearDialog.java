package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;

import com.lorriza.zdm.R;

/**
 * "Clearing" progress dialog shown while the cache is being deleted; it cannot be cancelled, the
 * caller dismisses it when the work is done.
 */
public class NowClearDialog extends Dialog {

    public NowClearDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_now_clear);
        // Neither back nor a touch outside can close it, so it stays until dismiss is called.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
