/*
 * Shows a rules page in a WebView from intent extras: the "url" extra when non-empty, else the
 * "content" extra as HTML. A loading dialog is shown before loading and dismissed when a page
 * finishes, and the header title comes from the "title" extra.
 */
package com.lorriza.zdm.ui.mine;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.LoadingDialog;

/**
 * 功能: 签到规则
 */
public class SignGeneralActivity extends BaseActivity {

	private WebView webView_sign_general;					    // 签到规则编辑项

	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_general);

		initView();

        initDatas();
	}

	public void initView(){

		// Created here so initDatas, called next, can show it.
		mDialog = LoadingDialog.createLoadingDialog(this, "查看规则中......");
		webView_sign_general = (WebView)findViewById(R.id.webView_sign_general);
		webView_sign_general.getSettings().setSupportZoom(true);
		webView_sign_general.getSettings().setBuiltInZoomControls(true);
		webView_sign_general.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	public void initDatas(){
		mDialog.show();
        String title = getIntent().getStringExtra("title");
        String tempUrl = getIntent().getStringExtra("url");
        String tempContent = getIntent().getStringExtra("content");

		// A null or empty url falls back to rendering content with a null base URL.
		if (!TextUtils.isEmpty(tempUrl)) {
			webView_sign_general.loadUrl(tempUrl);
		}else{
			webView_sign_general.loadDataWithBaseURL(null, tempContent, "text/html", "utf8", null);
		}

		webView_sign_general.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView instead of another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mDialog.dismiss();
			}

			// Errors are ignored, so the dialog closes only through onPageFinished.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

		});
		setCommonHeader(title);
	}

}
