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
import com.lorriza.zdm.custom.VCodeDialog;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 解绑手机: shows the bound number (extra "mobile"), sends an SMS code to it (after the image
 * captcha) and unbinds it with that code. Returns RESULT_OK once unbound.
 */
public class UnbindMobileActivity extends BaseActivity {

    private TextView tvMobile;
    private EditText etSmsCaptcha;
    private Button btnGetSmsCaptcha, btnSubmit;
    private MyShopApplication myApplication;
    public VCodeDialog dialog = null;
    private String mobile = "";
    private int smsTime = 60;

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
        btnGetSmsCaptcha.setActivated(true);
        btnGetSmsCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsCaptcha();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindMobile();
            }
        });
    }

    private void getSmsCaptcha() {
        // Not activated while the countdown runs.
        if (!btnGetSmsCaptcha.isActivated()) return;
        dialog = new VCodeDialog(this);
        dialog.setListern(new VCodeDialog.OnClickResultListern() {
            @Override
            public void cancleResult() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void sureResult(String code, String codeKey) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                sendSmsCaptcha(code, codeKey);
            }
        });
        dialog.show();
    }

    private void sendSmsCaptcha(String captcha, String codeKey) {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_account&op=modify_mobile_step2",
                RequestParamsPool.getSmsCodeParams(myApplication.getLoginKey(), captcha, codeKey),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        String json = response.getJson();
                        if (isSuccess) {
                            try {
                                smsTime = Integer.parseInt(new JSONObject(json).optString("sms_time", "60"));
                            } catch (Exception e) {
                                smsTime = 60;
                            }
                            Toast.makeText(UnbindMobileActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                            ShopHelper.btnSmsCaptchaCountDown(UnbindMobileActivity.this, btnGetSmsCaptcha, smsTime);
                        } else {
                            ShopHelper.showApiError(UnbindMobileActivity.this, json);
                        }
                    }
                });
    }

    private void unbindMobile() {
        String authCode = etSmsCaptcha.getText().toString().trim();
        if (authCode.equals("")) {
            ShopHelper.showMessage(this, "请输入验证码");
            return;
        }
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_account&op=modify_mobile_step3",
                RequestParamsPool.getPhoneParams(myApplication.getLoginKey(), authCode),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        dismissDialog();
                        if (isSuccess) {
                            Toast.makeText(UnbindMobileActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ShopHelper.showApiError(UnbindMobileActivity.this, response.getJson());
                        }
                    }
                });
    }
}
