/*
 * Final step of a password reset: it takes a phone number from the "phone" extra, lets the user
 * type a new password and posts both to the server. Each edit updates the submit button's
 * activated look, and the eye icon switches the field between plain and masked text. On submit the
 * password length must be 6 to 16, then a dialog is shown while the request runs. On success the
 * screen shows a toast, opens the login screen and finishes. On failure the response JSON goes to
 * ShopHelper.showApiError.
 */
package com.lorriza.zdm.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.mine.LoginActivity;

import org.apache.http.Header;

public class ForgetPassWorldSureActivity extends BaseActivity {
    private Button btnSubmit;
    private EditText etPassword;
    public ImageView eyeView;
    /**
     * Starts as "", but getStringExtra returns null when the intent has no "phone" extra, so this
     * can become null before the request is built.
     */
    private String phone="";
    /**
     * 眼睛是否显示如果字就true为显示如果为false为隐藏
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_sure_pwd);
        setCommonHeader("忘记密码");
        Intent intent=getIntent();
        if (null!=intent){
            phone=intent.getStringExtra("phone");
        }
        initView();
    }

    public void initView(){
        eyeView = (ImageView) findViewById(R.id.eyeView);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        eyeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换输入框的明文密文、切换图标
                if (!isShow) {
                    eyeView.setBackgroundResource(R.drawable.keshi);
                    // HideReturnsTransformationMethod shows the typed characters as plain text,
                    // and PasswordTransformationMethod masks them again.
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    eyeView.setBackgroundResource(R.drawable.bukeshi);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The flag is flipped only after the icon and mode change, so the next tap takes
                // the other branch.
                isShow = !isShow;
            }
        });
        /**
         * 点击确定
         */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               sureUpdate();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the button's activated state always matches whether
                // the field is empty.
                verActivated();
            }
        });
    }
    public void verActivated(){
        // Activation only changes the button's look and does not disable clicks, so sureUpdate
        // still runs its own length check on every tap.
        if(!etPassword.getText().toString().equals("")){
            btnSubmit.setActivated(true);
        }else {
            btnSubmit.setActivated(false);
        }
    }
    public void sureUpdate(){
        String password=etPassword.getText().toString();
        int length=password.length();
        // Counts characters: "abc12" (5) shows the message, a 16-character password is sent, and a
        // 17-character one is rejected.
        if (length<6||length>16){
            ShopHelper.showMessage(this, "请输入6-16位密码");
        }else {
            // The dialog is dismissed first thing in onResponse, for both outcomes.
            showDialog();
            String url = "https://www.shop.example/mobile/index.php?act=member_account_pwd&op=updatepwd2";
            // The request body comes from RequestParamsPool using the phone number from the intent
            // and the new password.
            WebRequestHelper.post(url, RequestParamsPool.getForgetUpdatePwd2(phone,password), new MyAsyncHttpResponseHandler(this){
                @Override
                public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean success) {
                    dismissDialog();
                    String json = response.getJson();
                    if (success){
                        Toast.makeText(ForgetPassWorldSureActivity.this,"密码修改成功",Toast.LENGTH_LONG).show();
                        // Finishing after opening the login screen takes this reset screen off the
                        // back stack.
                        Intent intent=new Intent(ForgetPassWorldSureActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        ShopHelper.showApiError(ForgetPassWorldSureActivity.this,json);
                    }
                }
            });
        }
    }
}
