/*
 * The layout and button handlers are set in the constructor, so setText1 and setOnDialogConfirm
 * can be called before the dialog is shown. On confirm the dialog is dismissed first and the
 * listener is called after that.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorriza.zdm.R;
import com.lorriza.zdm.ncinterface.INCOnDialogConfirm;

/**
 * Confirm/cancel dialog with one line of text (setText1). Confirm calls the INCOnDialogConfirm
 * and closes; cancel only closes.
 */
public class NCDialog extends Dialog {
    private TextView tvText1;
    private INCOnDialogConfirm incOnDialogConfirm;

    public NCDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.nc_dialog_view);
        tvText1 = (TextView) findViewById(R.id.tvText1);
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the callback open another dialog or finish
                // the screen without this one still up. With no listener set, confirm acts like
                // cancel.
                dismiss();
                if (incOnDialogConfirm != null) {
                    incOnDialogConfirm.onDialogConfirm();
                }
            }
        });
    }

    public void setText1(String text) {
        tvText1.setText(text);
    }

    public void setOnDialogConfirm(INCOnDialogConfirm incOnDialogConfirm) {
        this.incOnDialogConfirm = incOnDialogConfirm;
    }

    /**
     * Only calls show(); no popup is involved.
     */
    public void showPopupWindow() {
        show();
    }
}
