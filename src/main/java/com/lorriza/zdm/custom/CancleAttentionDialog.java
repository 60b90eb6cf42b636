/*
 * Dialog showing the dialog_cancle_attention layout under the MyProgressDialog style. It exposes
 * the tv_cancle view as a public field, so the caller attaches its own click handling.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorriza.zdm.R;

/*dialog取消关注的弹框*/
public class CancleAttentionDialog extends Dialog{
    public TextView tvCancle;
    public CancleAttentionDialog(Context context)
    {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_cancle_attention);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
    }

}
