/*
 * Dialog that only shows the dialog_jifen_get_success layout under the MyProgressDialog style,
 * with no buttons or callbacks of its own.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;

import com.lorriza.zdm.R;

//弹出奖品领取成功dialog
public class AwardCouponSuccessDialog extends Dialog{
    public AwardCouponSuccessDialog(Context context)
    {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_jifen_get_success);
    }
}
