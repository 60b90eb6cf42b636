/*
 * Binding a phone number to the logged-in member takes two requests: step1 sends an SMS code to
 * the number typed in etPhone, and step2 submits that code. The static sendSmsCaptcha does step1
 * behind an image-captcha dialog and starts the button's countdown, and the button's activated
 * state decides whether a new request may start. bindMobile does step2, keeps the activity's
 * loading dialog open while it waits, and finishes with RESULT_OK on success.
 */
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
    /**
     * This holds the number last checked by getSmsCaptcha; bindMobile reads the text field again
     * rather than this value.
     */
    public String phoneNumber = "";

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
        // sendSmsCaptcha ignores taps while the button is not activated, so the button has to
        // start out activated.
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
        // Only the length is checked, so any 11 characters pass this test.
        if (phoneNumber.length() != 11) {
            Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        sendSmsCaptcha(this, btnGetSmsCaptcha, "bind_mobile_step1", phoneNumber);
    }

    /**
     * Asks the image captcha, then has the server (act=member_account, op) send an SMS code: to
     * mobile, or to the bound number where mobile is null. The button then counts down the seconds
     * the server says in sms_time (60 unless it says otherwise). UnbindMobileActivity and
     * ModifyPasswordStep1Activity send their codes the same way.
     */
    static void sendSmsCaptcha(final BaseActivity activity, final Button button, final String op, final String mobile) {
        // Not activated while the countdown runs.
        if (!button.isActivated()) return;
        // The SMS request waits for the captcha: it is posted only from sureResult, with the code
        // and codeKey that the dialog returns.
        final VCodeDialog dialog = new VCodeDialog(activity);
        dialog.setListern(new VCodeDialog.OnClickResultListern() {
            @Override
            public void cancleResult() {
                dialog.dismiss();
            }

            @Override
            public void sureResult(String code, String codeKey) {
                dialog.dismiss();
                // The login key is read when the user confirms, from the activity's application.
                String key = activity.myApplication.getLoginKey();
                // With a null mobile the params overload without a number is used; otherwise the
                // given number is sent along.
                WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_account&op=" + op, mobile == null
                                ? RequestParamsPool.getSmsCodeParams(key, code, codeKey) : RequestParamsPool.getSmsCodeParams(key, mobile, code, codeKey),
                        new MyAsyncHttpResponseHandler(activity) {
                            @Override
                            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                                String json = response.getJson();
                                if (isSuccess) {
                                    int smsTime;
                                    try {
                                        // optString gives "60" when sms_time is missing. A
                                        // non-numeric value, or text that is null or not JSON,
                                        // throws and also ends at 60. For example,
                                        // {"sms_time":"90"} gives a 90-second countdown.
                                        smsTime = Integer.parseInt(new JSONObject(json).optString("sms_time", "60"));
                                    } catch (Exception e) {
                                        smsTime = 60;
                                    }
                                    Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                                    // The countdown starts only after the server reports success;
                                    // on an error the button is not touched, so it stays activated
                                    // for another try.
                                    ShopHelper.btnSmsCaptchaCountDown(activity, button, smsTime);
                                } else {
                                    ShopHelper.showApiError(activity, json);
                                }
                            }
                        });
            }
        });
        dialog.show();
    }

    private void bindMobile() {
        String authCode = etSmsCaptcha.getText().toString().trim();
        // The phone field is only checked for being empty here. The number itself is not part of
        // the step2 params, which carry just the login key and the code.
        if (etPhone.getText().toString().equals("")) {
            ShopHelper.showMessage(this, "请输入手机号码");
            return;
        }
        if (authCode.equals("")) {
            ShopHelper.showMessage(this, "请输入验证码");
            return;
        }
        // The loading dialog opened here is closed first in onResponse, before either outcome is
        // handled.
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_account&op=bind_mobile_step2",
                RequestParamsPool.getPhoneParams(myApplication.getLoginKey(), authCode),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        dismissDialog();
                        if (isSuccess) {
                            Toast.makeText(BindMobileActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells the screen that started this one that the number is
                            // now bound.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ShopHelper.showApiError(BindMobileActivity.this, response.getJson());
                        }
                    }
                });
    }
}
