package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;

/**
 * Shows an order's pick-up code picture (the QR code the store scans); the button reports to the
 * listener, if any, and closes the dialog.
 */
public class OrderBRDialog extends Dialog {
    public ImageView ivCode;
    public TextView tvSure;
    public OnClickResultListern listern;

    public OrderBRDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_order_br);
        ivCode = (ImageView) findViewById(R.id.iv_code);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        // The listener runs before dismiss, while the dialog is still showing.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listern != null) {
                    listern.sure();
                }
                dismiss();
            }
        });
    }

    /**
     * Optional: without a listener the button only closes the dialog.
     */
    public void setListern(OnClickResultListern listern) {
        this.listern = listern;
    }

    /**
     * Loads the code picture from its URL.
     */
    public void setImage(String url) {
        MyImageLoader.displayDefaultImage(url, ivCode);
    }

    /**
     * Told when the button is pressed, once per press.
     */
    public interface OnClickResultListern {
        void sure();
    }
}
