/*
 * Shows a dialog built from the dialog_agreement layout whose text may hold tappable links, and
 * reports a yes or no press to one registered OnClickResultListern. The constructor inflates the
 * layout and runs init, so the views and button handlers are ready once construction returns.
 * Until setListern supplies a listener, a press neither reports nor closes the dialog; with one
 * set, each press calls it and then dismisses.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorriza.zdm.R;

public class AgreementDialog extends Dialog{
    public TextView tvContent;
    public OnClickResultListern listern;
    public Button btnYes,btnNo;
    public void setListern(OnClickResultListern listern) {
        this.listern = listern;
    }

    public AgreementDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_agreement);
        init();
    }

    public void init(){
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnYes = (Button)findViewById(R.id.btn_yes);
        btnNo = (Button)findViewById(R.id.btn_no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal sits inside the null check, so without a listener this button leaves
                // the dialog open.
                if (listern!=null){
                    listern.sure();
                    dismiss();
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listern!=null){
                    listern.cancel();
                    dismiss();
                }
            }
        });
    }

    public void setContent(SpannableString value){
        // LinkMovementMethod makes clickable spans in the SpannableString respond to taps; without
        // it they would draw but ignore touches.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(value);
    }

    public interface OnClickResultListern {
       void sure();
       void cancel();
    }
}
