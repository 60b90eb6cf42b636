/*
 * Dialog in which the user types a nickname. Cancel closes it. Sure passes the trimmed, non-empty
 * text to the OnSureClickListener given to setListener, and that listener's owner decides when the
 * dialog closes.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.zdm.R;

/**
 * @Description 昵称设置弹出框
 */

public class NickSettingDialog extends Dialog {

    public EditText etNick = null;
    public TextView btnCancle = null;
    public TextView btnSure = null;

    public OnSureClickListener listener = null;

    public NickSettingDialog(final Context context) {
        // MyProgressDialog is the same dialog style that the other dialogs in this package use.
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_nick_setting);
        // The views come from dialog_nick_setting, so setContentView must run before these
        // lookups, or findViewById would return null.
        etNick = (EditText) findViewById(R.id.et_nick);
        btnCancle = (TextView) findViewById(R.id.tv_cancle);
        btnSure = (TextView) findViewById(R.id.tv_sure);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is trimmed; an empty one is refused here and never reaches the
                // listener, which the caller must have set. The caller dismisses the dialog.
                String nick = etNick.getText().toString().trim();
                if (nick.equals("")) {
                    // The toast uses the context the dialog was built with, and the dialog stays
                    // open so the user can try again.
                    Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                listener.restult(nick);
            }
        });
    }

    public void setListener(OnSureClickListener listener) {
        this.listener = listener;
    }

    public interface OnSureClickListener {
        void restult(String nick);
    }
}
