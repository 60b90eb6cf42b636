/*
 * First step of password recovery: the user enters an 11-character phone number, requests an SMS
 * code, types it in and submits both for server verification. Text watchers on both fields keep
 * btnRegSubmit activated only while both are non-empty, and btnVerVcode does nothing unless it is
 * activated. A successful code request starts ShopHelper's countdown on the code button. A
 * successful verification opens ForgetPassWorldSureActivity with the phone number and closes this
 * screen.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.home.ForgetPassWorldSureActivity;

import org.apache.http.Header;

// 忘记密码
public class ForgetPassWorldActivity extends BaseActivity {
    private EditText etSmsCaptcha, etPhone;
    private Button btnGetSmsCaptcha, btnRegSubmit;
    private MyShopApplication myApplication;
    /**
     * Countdown length handed to ShopHelper.btnSmsCaptchaCountDown; it is not changed here.
     */
    private int smsTime = 60;//验证码倒计时
    /**
     * Phone number from the last code request or submission, and the value passed on to the next
     * screen.
     */
    public String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passworld);
        setCommonHeader(getString(R.string.forget_passworld));
        myApplication = (MyShopApplication) getApplicationContext();
        initView();
    }

    public void initView() {
        etPhone = (EditText) findViewById(R.id.etPhone);
        btnGetSmsCaptcha = (Button) findViewById(R.id.btnGetSmsCaptcha);
        btnRegSubmit = (Button) findViewById(R.id.btnRegSubmit);
        etSmsCaptcha = (EditText) findViewById(R.id.etSmsCaptcha);
        // The code button starts activated; its click handler sends a request only while it stays
        // activated.
        btnGetSmsCaptcha.setActivated(true);
        etSmsCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the code field rechecks whether submitting is allowed.
                verActivated();
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Edits to the phone field trigger the same recheck, so either field can enable or
                // disable submission.
                verActivated();
            }
        });


        btnGetSmsCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = etPhone.getText().toString();
                ForgetPassWorldActivity.this.phoneNumber = phoneNumber;
                // Only the length is tested here, so any 11-character entry passes; the empty
                // check is covered by the length test as well.
                if (phoneNumber.equals("") || phoneNumber.length() != 11) {
                    Toast.makeText(ForgetPassWorldActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (!btnGetSmsCaptcha.isActivated()) {
                        return;
                    }
                    sendVCode(phoneNumber);


                }
            }
        });


        btnRegSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnVerVcode();
            }
        });

    }

    /**
     * Activates btnRegSubmit only when neither field is empty; btnVerVcode reads this state as its
     * gate.
     */
    public void verActivated() {
        if (etPhone.getText().toString().equals("") || etSmsCaptcha.getText().toString().equals("")) {
            btnRegSubmit.setActivated(false);
        } else {
            btnRegSubmit.setActivated(true);
        }
    }

    /**
     * Posts the phone number for a reset code; success starts the button countdown, and failure
     * shows the server's error. No progress dialog is shown for this request.
     */
    public void sendVCode(String phone) {
        // post请求
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_account_pwd&op=updatepwdcode", RequestParamsPool.getForgetVCode(phone), new MyAsyncHttpResponseHandler(ForgetPassWorldActivity.this) {
            @Override
            public void onResponse(int httpCode, Header[] heads, ResponseData response, boolean isSuccess) {


                String json = response.getJson();

                if (isSuccess) {
                    ShopHelper.btnSmsCaptchaCountDown(ForgetPassWorldActivity.this, btnGetSmsCaptcha, smsTime);

                } else {
                    ShopHelper.showApiError(ForgetPassWorldActivity.this, json);
                }

            }


        });
    }

    /**
     * Does nothing while btnRegSubmit is deactivated; otherwise it rereads both fields, checks the
     * phone first and then the code, and posts them for verification.
     */
    public void btnVerVcode() {

        if (btnRegSubmit.isActivated()) {

            // Rereads the field, replacing any number stored by the code request with what is
            // typed now.
            phoneNumber = etPhone.getText().toString();
            String vcode = etSmsCaptcha.getText().toString();

            if (phoneNumber == null || phoneNumber.equals("")) {
                ShopHelper.showMessage(this, "请输入手机号码");
            } else {
                if (vcode == null || vcode.equals("")) {
                    ShopHelper.showMessage(this, "请输入验证码");
                } else {
                    showDialog();
                    WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_account_pwd&op=updatepwd1", RequestParamsPool.getForgetUpdatePwd1(phoneNumber, vcode), new MyAsyncHttpResponseHandler(ForgetPassWorldActivity.this) {
                        @Override
                        public void onResponse(int httpCode, Header[] heads, ResponseData response, boolean isSuccess) {
                            String json = response.getJson();

                            // The dialog is dismissed before either branch so it never stays up
                            // after a response.
                            ForgetPassWorldActivity.this.dismissDialog();
                            if (isSuccess) {
                                Intent intent = new Intent(ForgetPassWorldActivity.this, ForgetPassWorldSureActivity.class);
                                // Passes the verified number to the next screen under the "phone"
                                // extra.
                                intent.putExtra("phone", phoneNumber);
                                ForgetPassWorldActivity.this.startActivity(intent);
                                // Finishing removes this screen, so going back from the next one
                                // does not return here.
                                ForgetPassWorldActivity.this.finish();
                            } else {
                                ShopHelper.showApiError(ForgetPassWorldActivity.this, json);
                            }
                        }
                    });

                }
            }


        }
    }

}
