/*
 * Shows the sign-in screen and sends the typed credentials to the shop's login endpoint. Any edit
 * to the username or password fields re-checks the login button, and a tap on it posts the
 * credentials. The login, loginQq, loginWeibo and loginWx paths all handle the reply the same way:
 * dismiss the progress dialog, then either pass the JSON to ShopHelper.login and close, or show
 * the API error. The register and forgot-password buttons open their screens and finish this one.
 */
package com.lorriza.zdm.ui.mine;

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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.LogHelper;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Login is gated by the button's activated state, not its enabled state. The button stays
	 * clickable, and btnLoginClick returns early while it is not activated.
	 */
	private Button btnLogin;
	public ImageView eyeView;

	private EditText etUsername;// 用户名
	private EditText etPassword;// 密码

	private MyShopApplication myApplication;
	/**
	 * True while the password shows as plain text. The eye icon's click handler swaps the icon and
	 * transformation method, then flips this flag.
	 */
	private boolean isShow = false;


	/** 微博授权信息 */
	private AuthInfo mAuthInfo;
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private String token;
	private String openid;

	private ImageView btnQQ,btnWeiXin,btnSina;
	private LinearLayout ThreebtnLogin;
	public static Tencent mTencent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		setCommonHeader("登录");

		// The cast assumes the application object is a MyShopApplication; otherwise it throws
		// ClassCastException.
		myApplication = (MyShopApplication) this.getApplicationContext();

		// One watcher serves both fields, so an edit to either one re-evaluates the login button
		// from both current texts.
		TextWatcher tw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setBtnLoginState();
			}
		};

		etUsername = (EditText) findViewById(R.id.etUsername);
		etUsername.addTextChangedListener(tw);

		etPassword = (EditText) findViewById(R.id.etPassword);
		etPassword.addTextChangedListener(tw);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		// Starts inactive. setBtnLoginState only runs after a text change, so a tap before any
		// edit is ignored.
		btnLogin.setActivated(false);

		btnQQ = (ImageView) findViewById(R.id.btnQQ);
		btnQQ.setOnClickListener(this);
		btnWeiXin = (ImageView) findViewById(R.id.btnWeiXin);
		btnWeiXin.setOnClickListener(this);
		btnSina = (ImageView) findViewById(R.id.btnSina);
		eyeView = (ImageView) findViewById(R.id.eyeView);

		eyeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the password is hidden, HideReturnsTransformationMethod shows its
				// characters; otherwise the password mask is restored.
				if(!isShow){
					eyeView.setBackgroundResource(R.drawable.keshi);
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else {
					eyeView.setBackgroundResource(R.drawable.bukeshi);
					etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isShow = !isShow;
			}
		});

		btnSina.setOnClickListener(this);
		ThreebtnLogin = (LinearLayout) findViewById(R.id.ThreebtnLogin);
	}

	@Override
	public void onClick(View v) {

	}
	
	public void btnBackClick(View view) {
		finish();
	}
	

	/**
	 * Finishing right after starting the register screen drops this screen from the back stack;
	 * btnFindPasswordClick does the same.
	 */
	public void btnRegisterClick(View view) {
		Intent intent = new Intent(this, RegistActivity.class);
		startActivity(intent);
		finish();
	}
	
    /**
     * Reads the fields only while the button is activated. The trim checks then reject input made
     * only of whitespace: three spaces in the username activate the button, but they fail here
     * with the empty-name toast.
     */
    public void btnLoginClick(View view) {
    	String userName = null;
    	String userPassword = null;
    	if(btnLogin.isActivated()){
    		userName = etUsername.getText().toString();
	    	userPassword = etPassword.getText().toString();
    	}else{
    		return;
    	}
		if(userName ==null || userName.trim().equals("")){
			Toast.makeText(this, "用户名不能为空",Toast.LENGTH_SHORT).show();
			return;
		}else if(userPassword ==null || userPassword.trim().equals("")){
			Toast.makeText(this, "密码不能为空",Toast.LENGTH_SHORT).show();
			return;
		}else{
			login(userName, userPassword);
		}
    }

    /**
     * Activated only when both fields hold at least one character. Whitespace counts as content
     * here; btnLoginClick rejects it later.
     */
    private void setBtnLoginState(){
    	if(etUsername.getText().toString().equals("") || etPassword.getText().toString().equals("")){
    		btnLogin.setActivated(false);
    	}else{
    		btnLogin.setActivated(true);
    	}
    }
    
    //登录事件
 	private void login(String userName, String userPassword) {
 		// The dialog shown here is dismissed in onResponse; each request path in this class pairs
 		// the two calls the same way.
 		showDialog();
		WebRequestHelper.post("https://shop.example/mobile/index.php?act=login", RequestParamsPool.getUserLoginParams(userName,userPassword),
				new MyAsyncHttpResponseHandler(this) {

					@Override
					public void onResponse(int statusCode, Header[] headers,
							ResponseData response, boolean success) {
						String json = response.getJson();
						LoginActivity.this.dismissDialog();

						if (success) {
							// ShopHelper.login receives the reply JSON and the application object.
							// The activity then finishes, so the user returns to the screen
							// beneath it.
							ShopHelper.login(LoginActivity.this, myApplication, json);
							LoginActivity.this.finish();
						} else {
							ShopHelper.showApiError(LoginActivity.this, json);
						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	//忘记密码
	public void btnFindPasswordClick(View view) {
		Intent intent = new Intent(this, ForgetPassWorldActivity.class);
		startActivity(intent);
		finish();
	}

	/*
	* 获取qq用户信息并登录
	* */
	private void loginQq(String access_token, String openid, String nickname,String avatar) {
		// The token, id, nickname and avatar go into the query string exactly as given, followed
		// by client=android.
		String url = "https://shop.example/mobile/index.php?act=connect&op=get_qq_info&token="+access_token+"&open_id="+openid+"&nickname="+nickname+"&avatar="+avatar+"&client=android";
		showDialog();
		WebRequestHelper.get(url, new MyAsyncHttpResponseHandler(this) {
			@Override
			public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean success) {
				LoginActivity.this.dismissDialog();
				LogHelper.d("qqlogin",response.toString());
				String json = response.getJson();
				if (success) {
					ShopHelper.login(LoginActivity.this, myApplication, json);
					LoginActivity.this.finish();
				} else {
					ShopHelper.showApiError(LoginActivity.this, json);
				}
			}
		});
	}

	/*
	*获取微博用户信息并登录
	* */
	private void loginWeibo(String accessToken, String userID) {
		String url = "https://shop.example/mobile/index.php?act=connect&op=get_sina_info&accessToken="+accessToken+"&userID="+userID+"&client=android";
		showDialog();
		WebRequestHelper.get(url, new MyAsyncHttpResponseHandler(this) {
			@Override
			public void onResponse(int statusCode, Header[] headers, ResponseData responses, boolean success) {
				LoginActivity.this.dismissDialog();
				LogHelper.d("weibo",responses.toString());
				String json = responses.getJson();
				if (success) {
					ShopHelper.login(LoginActivity.this, myApplication, json);
					LoginActivity.this.finish();
				} else {
					ShopHelper.showApiError(LoginActivity.this, json);
				}
			}
		});
	}

	private void loginWx(String accessToken, String userID){
		// Same flow as loginQq and loginWeibo, with the token sent as access_token and the id as
		// openid.
		String url = "https://shop.example/mobile/index.php?act=connect&op=get_wx_info&access_token="+accessToken+"&openid="+userID+"&client=android";
		showDialog();
		WebRequestHelper.get(url, new MyAsyncHttpResponseHandler(this) {

			@Override
			public void onResponse(int i, Header[] headers, ResponseData responseData, boolean b) {
				LoginActivity.this.dismissDialog();
				LogHelper.d("qqlogin",responseData.toString());
				String json = responseData.getJson();
				if (b) {
					ShopHelper.login(LoginActivity.this, myApplication, json);
					LoginActivity.this.finish();
				} else {
					ShopHelper.showApiError(LoginActivity.this, json);
				}
			}
		});
	}
}
