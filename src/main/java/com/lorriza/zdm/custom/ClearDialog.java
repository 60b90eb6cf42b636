/*
 * Confirmation dialog built from the dialog_clear layout, with message text and two text views
 * acting as buttons, that reports the choice through OnClickResultListern. init runs in the
 * constructor, so setContent can be called straight after construction. Taps are ignored and the
 * dialog stays open until setListern supplies a listener; once one is set, each tap calls it first
 * and then dismisses.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorriza.zdm.R;

public class ClearDialog extends Dialog {
    public TextView tvContent,tvCancle,tvSure;
    public OnClickResultListern listern;

    public void setListern(OnClickResultListern listern) {
        this.listern = listern;
    }

    public ClearDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_clear);
        init();
    }

    public void init(){
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is inside the null check, so without a listener neither text view closes
                // the dialog.
                if (listern!=null){
                    listern.cancle();
                    dismiss();
                }
            }
        });

        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listern!=null){
                    listern.sure();
                    dismiss();
                }
            }
        });
    }

    public void setContent(String value){

       tvContent.setText(value);
    }

    public interface OnClickResultListern {
       void sure();
       void cancle();
    }
}
