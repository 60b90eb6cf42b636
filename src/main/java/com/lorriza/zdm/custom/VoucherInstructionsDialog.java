package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorriza.zdm.R;

/**
 * Explains how vouchers and red packets are used (the text of the layout, or one given with
 * setContent), with a button that closes it.
 */
public class VoucherInstructionsDialog extends Dialog {
    /**
     * Public so the caller can also change the title text directly.
     */
    public TextView tvTitle, tvContent, tvSure;

    public VoucherInstructionsDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_voucher_instructions);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the layout's text; the title is left as the layout sets it.
     */
    public void setContent(String content) {
        tvContent.setText(content);
    }
}
