/*
 * Lets the member edit a personal signature of up to 30 characters. The editor is prefilled from
 * the "sign" intent extra and counts down the characters left. On creation the current member
 * profile is fetched into findHomeBean. Saving needs that profile, because the edit request
 * resends its nickname, sex and birthday along with the new signature. The activity finishes once
 * the edit request succeeds.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.FindHomeBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 个性签名
 */

public class SignSettingActivity extends BaseActivity {

    /**
     * Signature handed in by the caller under the "sign" extra; stays null when there is no intent
     * or extra, and is used only to prefill the editor.
     */
    public String sign = null;
    public EditText editText;
    public Button btnSave;
    public MyShopApplication myApplication;
    /**
     * Set only by a successful profile response, so it is null until then and save is blocked
     * while it is null.
     */
    public FindHomeBean findHomeBean;
    private TextView textnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_setting);
        setCommonHeader("个性签名");
        Intent intent = getIntent();
        if (intent != null) {
            sign = intent.getStringExtra("sign");
        }
        // The cast assumes the app's Application class is MyShopApplication; it supplies the login
        // key for both requests.
        myApplication = (MyShopApplication) this.getApplicationContext();
        init();
        loadingMemberInfoData();

    }

    public void init(){
        editText = (EditText) findViewById(R.id.edit_content);
        btnSave = (Button) findViewById(R.id.btn_save);

        textnum = (TextView) findViewById(R.id.textnum);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty text is rejected; text made only of spaces passes and is
                // sent.
                if (editText.getText().toString().equals("")) {
                    Toast.makeText(SignSettingActivity.this, "请输入个性签名", Toast.LENGTH_LONG).show();
                } else if (findHomeBean == null) {
                    Toast.makeText(SignSettingActivity.this, "请稍后再试", Toast.LENGTH_LONG).show();
                    loadingMemberInfoData();
                } else {
                    showDialog();
                    // A null avatar means no picture is sent; the other profile fields are resent
                    // as they were fetched.
                    editMemberInfo(null, findHomeBean.member_nickname, findHomeBean.member_sex, findHomeBean.member_birthday, editText.getText().toString());
                }

            }
        });
        if (!TextUtils.isEmpty(sign)) {
            editText.setText(sign);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // remaining characters out of 30
                textnum.setText(""+(30-editText.length()));

            }
        });
        // The watcher fires only on edits made after it is attached, and the prefill above ran
        // before that, so the first count is set here: a 12-character prefill shows 18.
        textnum.setText(""+(30-editText.length()));
    }

    /**
     * Posts the login parameters and, on a 200 code, parses the "member_info" object of the JSON
     * into findHomeBean; a parse error is only logged and leaves the previous value.
     */
    public void loadingMemberInfoData() {
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_index", RequestParamsPool.getLoginParams(myApplication.getLoginKey()),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        if (response.getCode() == 200) {

                            String json = response.getJson();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // optString gives an empty string when the key is absent, so Gson
                                // then gets no member object.
                                String member_info = jsonObject.optString("member_info");
                                findHomeBean = GsonUtils.fromJson(member_info,FindHomeBean.class);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the login key with all five profile fields in one request; callers must pass the
     * current values of fields they don't mean to change.
     */
    public void editMemberInfo(File member_avatar, String member_nickname, String member_sex, String member_birthday, String member_signature) {
        showDialog();
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_info&op=eidtMemberinfo", RequestParamsPool.getEditMember(myApplication.getLoginKey(), member_avatar, member_nickname, member_sex, member_birthday, member_signature),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        // The dialog is closed on every response, but only success closes the
                        // screen, so a failed save leaves the text for another try.
                        dismissDialog();
                        if (isSuccess) {
                            response.getJson();
                            finish();

                        }
                    }
                });
    }

}
