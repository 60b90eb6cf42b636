/*
 * Two-button confirmation dialog built from the dialog_title_common layout with a title and a
 * message, reporting the choice to OnClickResultListern. init runs in the constructor, so setTitle
 * and setContent work right after construction. Taps are ignored and the dialog stays open until
 * setListern supplies a listener; afterwards each tap calls the listener and then dismisses.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorriza.zdm.R;

public class CommonTitleDialog extends Dialog{
    public TextView tvContent,tvCancle,tvSure,tvTitle;
    public OnClickResultListern listern;

    public void setListern(OnClickResultListern listern) {
        this.listern = listern;
    }

    public CommonTitleDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_title_common);
        init();
    }

    public void init(){
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener this tap neither reports nor dismisses, since both calls sit
                // inside the check.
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

    /**
     * A String argument selects this overload over Dialog.setTitle(CharSequence), so the text goes
     * to the tv_title view rather than the window title.
     */
    public void setTitle(String value){
       // Null or empty input is ignored, keeping tv_title's current text instead of blanking it.
       if(!TextUtils.isEmpty(value)){
           tvTitle.setText(value);
       }
    }

    public interface OnClickResultListern {
       void sure();
       void cancle();
    }
}
