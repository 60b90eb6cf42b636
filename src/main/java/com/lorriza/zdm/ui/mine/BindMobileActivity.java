package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * 绑定手机: the member types a mobile number, gets an SMS code for it (after the image captcha)
 * and binds the number with that code. Returns RESULT_OK once bound.
 */
public class BindMobileActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etSmsCaptcha;
    private Button btnGetSmsCaptcha, btnSubmit;
    private MyShopApplication myApplication;
    public VCodeDialog dialog = null;
    public String phoneNumber = "";
    /**
     * Seconds the code button counts down after a code has been sent, unless the server says
     * otherwise in sms_time.
     */
    private int smsTime = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        setCommonHeader("绑定手机");
        myApplication = (MyShopApplication) getApplicationContext();
        etPhone = (EditText) findViewById(R.id.etPhone);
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
                bindMobile();
            }
        });
    }

    private void getSmsCaptcha() {
        phoneNumber = etPhone.getText().toString();
        if (phoneNumber.length() != 11) {
            Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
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
                sendSmsCaptcha(phoneNumber, code, codeKey);
            }
        });
        dialog.show();
    }

    private void sendSmsCaptcha(String mobile, String captcha, String codeKey) {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_account&op=bind_mobile_step1",
                RequestParamsPool.getSmsCodeParams(myApplication.getLoginKey(), mobile, captcha, codeKey),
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
                            Toast.makeText(BindMobileActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                            ShopHelper.btnSmsCaptchaCountDown(BindMobileActivity.this, btnGetSmsCaptcha, smsTime);
                        } else {
                            ShopHelper.showApiError(BindMobileActivity.this, json);
                        }
                    }
                });
    }

    private void bindMobile() {
        String authCode = etSmsCaptcha.getText().toString().trim();
        if (etPhone.getText().toString().equals("")) {
            ShopHelper.showMessage(this, "请输入手机号码");
            return;
        }
        if (authCode.equals("")) {
            ShopHelper.showMessage(this, "请输入验证码");
            return;
        }
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_account&op=bind_mobile_step2",
                RequestParamsPool.getPhoneParams(myApplication.getLoginKey(), authCode),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        dismissDialog();
                        if (isSuccess) {
                            Toast.makeText(BindMobileActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ShopHelper.showApiError(BindMobileActivity.this, response.getJson());
                        }
                    }
                });
    }
}
