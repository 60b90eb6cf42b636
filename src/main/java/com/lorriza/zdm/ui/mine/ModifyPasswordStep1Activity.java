/*
 * Runs a chain of member_account requests whose op names are the op field plus a step number. A
 * subclass therefore only sets kind, op and done in its constructor, which runs before onCreate
 * reads them. The SMS button hands step 2 to BindMobileActivity.sendSmsCaptcha. submit validates
 * the form on the device, then sends step 3, and only on success does savePassword send step 4.
 * The progress dialog opened in submit stays up across both requests and is closed by whichever
 * request ends the chain.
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
 * 修改登录密码: an SMS code is sent to the bound mobile (extra "mobile", after the image captcha);
 * with that code the member sets a new login password, typed twice. Step 2 of the server sends the
 * code, step 3 checks it, step 4 stores the new login password. ModifyPaypwdStep1Activity does the
 * same for the pay password.
 */
public class ModifyPasswordStep1Activity extends BaseActivity {

    /** Which password ("登录"), the op of its steps and the toast once it is stored. */
    String kind = "登录", op = "modify_password_step", done = "密码修改成功";

    private TextView tvMobile;
    private EditText etSmsCaptcha, etPassword, etPassword1;
    private Button btnGetSmsCaptcha, btnSubmit;
    /**
     * Hides the inherited myApplication field. This class reads only its own copy, which is set in
     * onCreate.
     */
    private MyShopApplication myApplication;
    /**
     * Stays empty unless the intent carries "mobile". Here it is only shown in tvMobile.
     */
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // The header follows kind: for example "修改登录密码" here, or "修改支付密码" in the pay-password
        // subclass.
        setCommonHeader("修改" + kind + "密码");
        myApplication = (MyShopApplication) getApplicationContext();
        if (getIntent() != null && getIntent().getStringExtra("mobile") != null) {
            mobile = getIntent().getStringExtra("mobile");
        }
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvMobile.setText(mobile);
        etSmsCaptcha = (EditText) findViewById(R.id.etSmsCaptcha);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword1 = (EditText) findViewById(R.id.etPassword1);
        etPassword.setHint("新" + kind + "密码(6-16位)");
        etPassword1.setHint("再次输入新" + kind + "密码");
        btnGetSmsCaptcha = (Button) findViewById(R.id.btnGetSmsCaptcha);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnGetSmsCaptcha.setActivated(true);
        btnGetSmsCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, op + "2" gives "modify_password_step2". The last argument is passed
                // as null.
                BindMobileActivity.sendSmsCaptcha(ModifyPasswordStep1Activity.this, btnGetSmsCaptcha, op + "2", null);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String authCode = etSmsCaptcha.getText().toString().trim();
        // Passwords are not trimmed, so spaces count toward the length and must match exactly
        // between the two fields.
        final String password = etPassword.getText().toString();
        final String password1 = etPassword1.getText().toString();
        if (authCode.equals("")) {
            ShopHelper.showMessage(this, "请输入验证码");
            return;
        }
        // For example, a 5-character password is rejected, 6 and 16 characters pass, and 17 is
        // rejected.
        if (password.length() < 6 || password.length() > 16) {
            ShopHelper.showMessage(this, "请输入6-16位密码");
            return;
        }
        if (!password.equals(password1)) {
            ShopHelper.showMessage(this, "两次输入的密码不一致");
            return;
        }
        // This dialog is not closed on the success path of step 3; savePassword closes it.
        showDialog();
        // The code is checked first; only then is the new password sent.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_account&op=" + op + "3",
                RequestParamsPool.getPhoneParams(myApplication.getLoginKey(), authCode),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        if (isSuccess) {
                            // Both typed values go to step 4, and they are already known to be
                            // equal at this point.
                            savePassword(password, password1);
                        } else {
                            dismissDialog();
                            ShopHelper.showApiError(ModifyPasswordStep1Activity.this, response.getJson());
                        }
                    }
                });
    }

    private void savePassword(String password, String password1) {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_account&op=" + op + "4",
                RequestParamsPool.getUpdatePassworldParams(myApplication.getLoginKey(), password, password1),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        // Closed on every outcome, because this is the last request in the chain.
                        dismissDialog();
                        if (isSuccess) {
                            Toast.makeText(ModifyPasswordStep1Activity.this, done, Toast.LENGTH_SHORT).show();
                            // RESULT_OK lets the screen that started this one know the password
                            // was stored.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ShopHelper.showApiError(ModifyPasswordStep1Activity.this, response.getJson());
                        }
                    }
                });
    }
}
