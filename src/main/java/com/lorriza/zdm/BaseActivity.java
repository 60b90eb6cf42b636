package com.lorriza.zdm;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorriza.zdm.common.LoadingDialog;
import com.lorriza.zdm.common.MyShopApplication;

/**
 * Base of the screens with the common header (layout include_common_header): the title, the
 * back button and an optional right-hand action; plus a loading dialog and the app in
 * myApplication.
 */
public class BaseActivity extends RootActivity implements View.OnClickListener {

    public MyShopApplication myApplication;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyShopApplication) getApplication();
    }

    /**
     * Sets the header title (call after setContentView) and makes the back button close the
     * screen.
     */
    public void setCommonHeader(String title) {
        View header = findViewById(R.id.common_header);
        if (header != null) {
            header.setVisibility(View.VISIBLE);
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_common_header_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View back = findViewById(R.id.left_item);
        if (back != null) {
            // Its own listener, so subclasses that override onClick keep a working back button.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Shows the header's right-hand action with this text and listener.
     */
    public void setRithtTextListen(String text, View.OnClickListener listener) {
        TextView right = (TextView) findViewById(R.id.right_item);
        if (right != null) {
            right.setText(text);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener);
        }
    }

    /**
     * Shows the loading dialog (one at a time).
     */
    public void showDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoadingDialog(this, null);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Closes the loading dialog if it is up.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Subclasses handle their clicks here and pass the rest on with super.onClick; the header's
     * back button closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_item) {
            finish();
        }
    }

    /**
     * Hook for loading the screen's data; requestType tells subclasses which load is meant.
     */
    public void initData(String requestType) {
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
