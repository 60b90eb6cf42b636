/*
 * Two-button confirmation dialog from the dialog_common layout with message text, an optional
 * title and a relabelable confirm button, reporting the choice through OnClickResultListern. The
 * constructor runs init, so every setter works right after construction and before show. A tap
 * does nothing and leaves the dialog open until setListern has given a listener; then the listener
 * is called before dismiss.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorriza.zdm.R;

public class CommonDialog extends Dialog{
    public TextView tvContent,tvCancle,tvSure,tvTitle;
    public OnClickResultListern listern;

    public void setListern(OnClickResultListern listern) {
        this.listern = listern;
    }

    public CommonDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_common);
        init();
    }

    public void init(){
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTitle = (TextView) findViewById(R.id.tv_common_title);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss lives inside the null check, so a dialog shown without a listener is not
                // closed by either button.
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
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so text goes to
     * tv_common_title, which is made visible on every call, not to the window title.
     */
    public void setTitle(String value){
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(value);
    }

   /**
    * Changes only the confirm label; the cancel view keeps its layout text.
    */
   public void setRight(String value){
       tvSure.setText(value);
   }
    public interface OnClickResultListern {
       void sure();
       void cancle();
    }
}
