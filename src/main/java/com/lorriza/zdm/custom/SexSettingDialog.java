/*
 * Shows a two-option picker dialog. Tapping either row swaps the selected and unselected images
 * between the two rows and records "1" or "2" in select. The confirm button hands the current
 * value to the listener. The dialog never dismisses itself; the listener decides what happens
 * next, and it must be set through setListener before confirm is tapped.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorriza.zdm.R;

/**
 * @Description 性别选择弹出框
 */

public class SexSettingDialog extends Dialog {

    public RelativeLayout rlMan = null;
    public RelativeLayout rlWoman = null;
    public ImageView ivMan = null;
    public ImageView ivWoman = null;
    public TextView btnSure = null;
    /**
     * Starts as "1", so confirming without tapping either row reports the first option.
     */
    public String select = "1";

    public OnSureClickListener listener = null;

    public SexSettingDialog(final Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_sex_setting);
        rlMan = (RelativeLayout) findViewById(R.id.rl_man);
        rlWoman = (RelativeLayout) findViewById(R.id.rl_woman);
        ivMan = (ImageView) findViewById(R.id.iv_man);
        ivWoman = (ImageView) findViewById(R.id.iv_woman);
        btnSure = (TextView) findViewById(R.id.tv_sure);
        rlMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivMan.setImageResource(R.drawable.xuanzhong);
                ivWoman.setImageResource(R.drawable.weixuanze);
                select = "1";
            }
        });
        rlWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivMan.setImageResource(R.drawable.weixuanze);
                ivWoman.setImageResource(R.drawable.xuanzhong);
                select = "2";
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener directly with no null check, so setListener must run first;
                // select is passed as a string code, "1" or "2".
                listener.restult(select);
            }
        });
    }

    public void setListener(OnSureClickListener listener) {
        this.listener = listener;
    }

    public interface OnSureClickListener {
        void restult(String select);
    }
}
