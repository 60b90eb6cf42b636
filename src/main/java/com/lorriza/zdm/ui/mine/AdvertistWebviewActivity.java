/*
 * Shows an advertisement page from the "url" extra in a WebView with JavaScript on, zoom off and
 * caching disabled. Product detail links are intercepted and opened natively in
 * GoodsDetailsActivity, and load errors swap in a bundled error page. Both the on-screen back view
 * and the hardware back key go to MainFragmentManager and finish this activity.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.MainFragmentManager;
import com.lorriza.zdm.R;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;

public class AdvertistWebviewActivity extends BaseActivity {
	
	public String url;
	public String title;
	public LinearLayout llBack;
	private WebView webviewID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_webview);
		
		Intent intent = this.getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
		}
		
		webviewID = (WebView) this.findViewById(R.id.webviewID);
		//返回
		llBack=(LinearLayout)findViewById(R.id.ll_back);
		// The back view opens the main screen instead of returning to whatever screen launched
		// this one.
		llBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					Intent intent=new Intent();
					intent.setClass(AdvertistWebviewActivity.this, MainFragmentManager.class);
					startActivity(intent);
					finish();
			}
		});
		WebSettings webSettings = webviewID.getSettings();
		
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		
		webSettings.setJavaScriptEnabled(true);
		
		// No HTTP cache and no app cache, so each visit loads the page from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		
		webviewID.loadUrl(url);
		
		webviewID.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//判断是否是商品  
				if (url.contains("wap/tmpl/product_detail.html") && url.contains("goods_id=")) {
					// Only the part before the first "&" is searched. For
					// product_detail.html?goods_id=12&from=ad the first part ends in goods_id=12,
					// so "12" is sent. If goods_id comes after another parameter, nothing opens,
					// yet the link is still consumed by returning true.
					String[] tmpstr = url.split("&");
					if (tmpstr.length>0) {
						String iStr = tmpstr[0];
						if (iStr.contains("goods_id=")) {
							String[] gds = iStr.split("goods_id=");
							if (gds.length>1) {
								String goodsid = gds[1];
								Intent intent = new Intent(AdvertistWebviewActivity.this, GoodsDetailsActivity.class);
								intent.putExtra("goods_id", goodsid);
								startActivity(intent);
							}
							
						} 
					}
					
					//是商品
					return true;
				}
				//不做处理
				return false;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
				// Any reported load error replaces the page with the bundled error.html asset.
				view.loadUrl("file:///android_asset/error.html");
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the main screen rather than stepping back through the WebView's history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			intent.setClass(AdvertistWebviewActivity.this, MainFragmentManager.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
