/*
 * Shows the number passed in by the launching screen and wires two buttons: one asks for an SMS
 * code through BindMobileActivity's static helper, the other posts the trimmed code with the login
 * key. The server's answer decides the outcome: success closes the screen with RESULT_OK, and
 * failure shows the API error and leaves the screen open so the code can be retried.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;

/**
 * 解绑手机: shows the bound number (extra "mobile"), sends an SMS code to it (after the image
 * captcha) and unbinds it with that code. Returns RESULT_OK once unbound.
 */
public class UnbindMobileActivity extends BaseActivity {

    private TextView tvMobile;
    private EditText etSmsCaptcha;
    private Button btnGetSmsCaptcha, btnSubmit;
    private MyShopApplication myApplication;
    /**
     * Defaults to "" so the TextView gets an empty string rather than null when the extra is
     * absent.
     */
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_mobile);
        setCommonHeader("解绑手机");
        myApplication = (MyShopApplication) getApplicationContext();
        if (getIntent() != null && getIntent().getStringExtra("mobile") != null) {
            mobile = getIntent().getStringExtra("mobile");
        }
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvMobile.setText(mobile);
        etSmsCaptcha = (EditText) findViewById(R.id.etSmsCaptcha);
        btnGetSmsCaptcha = (Button) findViewById(R.id.btnGetSmsCaptcha);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // The button starts in the activated state before any code is requested.
        btnGetSmsCaptcha.setActivated(true);
        btnGetSmsCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button object itself is passed to the helper, along with the step name
                // "modify_mobile_step2" and a null last argument; submit then posts step 3 of the
                // same flow.
                BindMobileActivity.sendSmsCaptcha(UnbindMobileActivity.this, btnGetSmsCaptcha, "modify_mobile_step2", null);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindMobile();
            }
        });
    }

    private void unbindMobile() {
        String authCode = etSmsCaptcha.getText().toString().trim();
        // Whitespace-only input trims to "" and is rejected here, before any dialog opens or any
        // request is sent.
        if (authCode.equals("")) {
            ShopHelper.showMessage(this, "请输入验证码");
            return;
        }
        // onResponse dismisses the dialog first, on success and on failure alike.
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_account&op=modify_mobile_step3",
                RequestParamsPool.getPhoneParams(myApplication.getLoginKey(), authCode),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        dismissDialog();
                        if (isSuccess) {
                            Toast.makeText(UnbindMobileActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells the caller the number is unbound. On failure the
                            // screen stays open, so the user can request and enter a new code.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ShopHelper.showApiError(UnbindMobileActivity.this, response.getJson());
                        }
                    }
                });
    }
}
