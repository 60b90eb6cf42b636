/*
 * Drives phone-number sign-up: three text fields, a show-password toggle and an agreement switch
 * gate the submit button, and a captcha dialog must be confirmed before an SMS code is requested.
 * Text watchers keep the submit button's activated flag in step with whether all three fields hold
 * text. The shared phoneNumber field is filled on a code-request click and read again when the
 * dialog is confirmed. On a successful registration the returned key and user id go into the
 * application object, the push alias, the socket and the WebView cookies before a broadcast is
 * sent and the screen closes.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.Login;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.common.WebViewActivity;
import com.lorriza.zdm.custom.VCodeDialog;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.service.TagAliasOperatorHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

	private EditText etPhone;
	private EditText etSmsCaptcha;
	private EditText etPassword;
	private ImageButton btnAgree;
	private Button btnGetSmsCaptcha, btnRegSubmit;
	/**
	 * Seconds for the resend countdown; starts at 60 but is replaced by the server's sms_time on
	 * each successful code request.
	 */
	private int smsTime =60;
	private MyShopApplication myApplication;

	public ImageView eyeView;//小眼睛

	public VCodeDialog dialog = null;

	public String phoneNumber = "";
	/**
	 * False means the password is masked; the eye click handler flips it after swapping the icon
	 * and transformation.
	 */
	private boolean isShow = false;//开切关闭eye


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setCommonHeader("注册");
		myApplication = (MyShopApplication)getApplicationContext();
		// The header's right-hand text opens the login screen and finishes this one, so the two
		// screens do not stack.
		setRithtTextListen("登录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		init();
	}

	

	public void init() {
		etPhone = (EditText) findViewById(R.id.etPhone);
		btnGetSmsCaptcha = (Button) findViewById(R.id.btnGetSmsCaptcha);
		btnRegSubmit = (Button) findViewById(R.id.btnRegSubmit);
		etSmsCaptcha = (EditText) findViewById(R.id.etSmsCaptcha);
		etPassword = (EditText) findViewById(R.id.etPassword);
		btnAgree = (ImageButton) findViewById(R.id.btnAgree);
		// btnGetSmsCaptchaClick ignores clicks while this button is not activated, so it must
		// start activated or no code could ever be requested.
		btnGetSmsCaptcha.setActivated(true);
		eyeView = (ImageView) findViewById(R.id.eyeView);
		eyeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isShow){
					//当前隐藏密码则点击显示密码
					eyeView.setBackgroundResource(R.drawable.keshi);
					// HideReturnsTransformationMethod shows the plain text;
					// PasswordTransformationMethod in the other branch masks it again.
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					//当前显示密码则点击隐藏密码
					eyeView.setBackgroundResource(R.drawable.bukeshi);
					etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isShow=!isShow;
			}
		});



		// All three watchers call verActivated after every edit, so clearing any one field
		// deactivates submit at once.
		etSmsCaptcha.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				verActivated();
			}
		});
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				verActivated();
			}
		});
		etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				verActivated();
			}
		});

	}

	public void verActivated(){
		// Only checks for non-empty text. For example, phone and code filled but password empty
		// leaves submit inactive; length and agreement rules are checked later in
		// btnRegSubmitClick.
		if(!etPhone.getText().toString().equals("") &&!etPassword.getText().toString().equals("") && !etSmsCaptcha.getText().toString().equals("")){
			btnRegSubmit.setActivated(true);
		}else{
			btnRegSubmit.setActivated(false);
		}
	}

	public void btnAgreeClick(View v) {
		// Flips the selected state on each click; btnRegSubmitClick refuses to submit unless it is
		// selected.
		if(btnAgree.isSelected()){
			btnAgree.setSelected(false);
		}else {
			btnAgree.setSelected(true);
		}
	}

	public void btnMemberDocumentClick(View v){
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "用户协议");
		intent.putExtra("url", "file:///android_asset/web/agreement.html");
		startActivity(intent);
	}
	public void btnMemberDocumentClick2(View v){
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "隐私政策");
		intent.putExtra("url", "file:///android_asset/web/privacy.html");
		startActivity(intent);
	}

	public void btnGetSmsCaptchaClick(View v) {
		phoneNumber =etPhone.getText().toString();
		// Exactly 11 characters are required; the length test alone already rejects an empty
		// string, and no digit check is made.
		if(phoneNumber.equals("") || phoneNumber.length() !=11){
			Toast.makeText(RegistActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!btnGetSmsCaptcha.isActivated())return;

		dialog = new VCodeDialog(RegistActivity.this);
		dialog.setListern(new VCodeDialog.OnClickResultListern() {
			@Override
			public void cancleResult() {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}

			@Override
			public void sureResult(String uuid, String capcode) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				// Uses the phoneNumber field as it stands when the dialog is confirmed, together
				// with the uuid and code the dialog returns.
				sendVCode(phoneNumber, capcode, uuid);
			}
		});
		dialog.show();
	}

	public void sendVCode(String phone, String capcode, String uuid){
		// GET request carrying phone, captcha code and uuid; only a successful response starts the
		// countdown.
		WebRequestHelper.get("https://www.shop.example/mobile/index.php?act=connect&op=get_sms_captcha", RequestParamsPool.getCodeParams(phone,capcode,uuid), new MyAsyncHttpResponseHandler(this) {
			@Override
			public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isSuccess) {
				String result = responseData.getJson();
				if (isSuccess) {
					try {
						JSONObject jobj = new JSONObject(result);
						// sms_time is read as a string and parsed to int, e.g. "60" gives a
						// 60-second countdown on the code button.
						smsTime = Integer.parseInt(jobj.getString("sms_time"));
						ShopHelper.btnSmsCaptchaCountDown(RegistActivity.this, btnGetSmsCaptcha, smsTime);
					} catch (JSONException e) {
						// A response missing sms_time or not valid JSON ends here, and no
						// countdown starts.
						Toast.makeText(RegistActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					ShopHelper.showApiError(RegistActivity.this, result);
				}
			}
		});
	}

	public void btnRegSubmitClick(View v) {
		// Inactive means at least one field is empty, per verActivated, so the click does nothing.
		if(!btnRegSubmit.isActivated())return;
		phoneNumber =etPhone.getText().toString();
		final String password =etPassword.getText().toString();
		String smsCaptcha = etSmsCaptcha.getText().toString();
		if(phoneNumber ==null || phoneNumber.equals("")){
			ShopHelper.showMessage(this, "请输入手机号码");
			return;
		}else if(smsCaptcha ==null || smsCaptcha.equals("")){
			ShopHelper.showMessage(this, "请输入验证码");
			return;
		}
		else{
			int len =password.length();
			// Bounds are inclusive: 5 characters are rejected, while 6 and 16 are accepted.
			if(len <6 || len >16){
				ShopHelper.showMessage(this, "请输入6-16位密码");
				return;
			}
			if(!btnAgree.isSelected()){
				ShopHelper.showMessage(this, "请同意用户注册协议");
				return;
			}
		}
		// The progress dialog shown here is dismissed first thing in the response handler, whether
		// the call succeeds or fails.
		showDialog();
		WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=connect&op=sms_register", RequestParamsPool.getRegistParams(phoneNumber, smsCaptcha, password), new MyAsyncHttpResponseHandler(this) {
			@Override
			public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isSuccess) {
				String result = responseData.getJson();
				dismissDialog();
				if (isSuccess) {
					Login mLogin = Login.newInstanceList(result);
					// Key, name and member id are stored in the application object before
					// loadingUserInfo runs with the same key and id.
					myApplication.setLoginKey(mLogin.getKey());
					myApplication.setUserName(mLogin.getUsername());
					myApplication.setMemberID(mLogin.getUserid());
					myApplication.loadingUserInfo(mLogin.getKey(), mLogin.getUserid());


					TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
					// Registers the new user id as the push alias through the helper, using action
					// 2 and request code 100010.
					tagAliasBean.action = 2;
					tagAliasBean.isAliasAction = true;

					tagAliasBean.alias = mLogin.getUserid();
					TagAliasOperatorHelper.getInstance().handleAction(RegistActivity.this, 100010, tagAliasBean);

					myApplication.getmSocket().connect();
					myApplication.UpDateUser();

					CookieManager cm = CookieManager.getInstance();
					cm.setAcceptCookie(true);  //保存cookie
					// Puts the login key and app flag into WebView cookies for the wap path, so
					// web pages opened later send them with their requests.
					cm.setCookie("https://www.shop.example/wap/", "key=" + mLogin.getKey());
					cm.setCookie("https://www.shop.example/wap/", "app=1");
					// Broadcasts action "2" to any registered receivers, then closes the screen.
					Intent mIntent = new Intent("2");
					sendBroadcast(mIntent);
					finish();
				} else {
					ShopHelper.showApiError(RegistActivity.this, result);
				}
			}
		});
	}

}
