/*
 * About screen that shows the installed version name and offers two buttons: one checks the server
 * for a newer APK and the other opens the user registration agreement in WebViewActivity. onCreate
 * reads the version name into code before building the views. versionUpdate fetches JSON with
 * version and url fields, compares the server version with the installed one, and either passes
 * the download URL to UpdateManager or shows a toast.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.Utils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.SystemHelper;
import com.lorriza.zdm.common.WebViewActivity;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

	public AboutActivity() {
	}

	public TextView txtVersion = null;
	public Button btnCheck = null;
	public Button btnFuwu = null;
	
	/**
	 * Installed version name, read in onCreate and shown by initData.
	 */
	public String code = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.more_about);
		
		this.setCommonHeader("关于我们");
		code = SystemHelper.getAppVersionName(this);
		// initView must run first, because initData writes into txtVersion, which initView looks
		// up.
		this.initView();
		this.initData();
		
	}
	
	private void initView() {
		
		txtVersion = (TextView) this.findViewById(R.id.txt_version);
		btnCheck = (Button) this.findViewById(R.id.btn_update);
		btnCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				versionUpdate();
				
			}
		});
		
		btnFuwu = (Button) this.findViewById(R.id.btn_fuwu);
		btnFuwu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(AboutActivity.this, WebViewActivity.class);
				mIntent.putExtra("url", "https://www.shop.example/wap/tmpl/member/document.html");
				mIntent.putExtra("title", "用户注册协议");
				startActivity(mIntent);
			}
		});
	}

	private void initData() {
		txtVersion.setText("版本号:"+code);
	}
	public void versionUpdate(){
        String url = "https://www.shop.example/mobile/index.php?act=index&op=apk_version";
        WebRequestHelper.get(url, new MyAsyncHttpResponseHandler(this){


            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response,
                                   boolean isSuccess) {
                // Unsuccessful responses are dropped without any message to the user.
                if(isSuccess){
                    String json = response.getJson();
                    try {
                        JSONObject jo = new JSONObject(json);
                        // getString throws JSONException if version or url is missing; the catch
                        // below only prints the stack trace, so the user sees no result.
                        String version = jo.getString("version");
                        String downurl= jo.getString("url");
                        // A positive comparison result is treated as the server version being
                        // newer, which passes downurl to UpdateManager; any other result shows the
                        // already-latest toast.
                        int a = Utils.compareVersion(version, SystemHelper.getAppVersionName(AboutActivity.this));
                        if (a > 0) {
                        	UpdateManager mUpdateManager = new UpdateManager(AboutActivity.this, downurl);
                            // 调用版本更新
                        	mUpdateManager.checkUpdateInfo();
                        } else {
                            Toast.makeText(AboutActivity.this, "已是最新版本了!",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
	}
}
