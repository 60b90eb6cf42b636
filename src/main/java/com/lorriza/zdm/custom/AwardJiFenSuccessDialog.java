/*
 * Dialog that only displays the dialog_award_jifen_success layout with the MyProgressDialog style,
 * exposing no views or callbacks.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;

import com.lorriza.zdm.R;

public class AwardJiFenSuccessDialog extends Dialog {
    public AwardJiFenSuccessDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_award_jifen_success);
    }
}
