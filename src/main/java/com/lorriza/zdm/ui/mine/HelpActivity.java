/*
 * Builds the WebView once in onCreate and keeps it in a field, so that the back key can step
 * through the pages opened inside it before the screen closes.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;

/**
 * 帮助中心: the shop's help page in a WebView; links open in the same WebView, a page that fails
 * to load is replaced by the bundled error page.
 */
public class HelpActivity extends BaseActivity {

    private static final String HELP_URL = "https://www.shop.example/wap/tmpl/member/member_feedback.html";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setCommonHeader("帮助中心");
        webView = (WebView) findViewById(R.id.webview_help);
        WebSettings settings = webView.getSettings();
        // Pages run their scripts, and LOAD_NO_CACHE makes the WebView fetch every page from the
        // network instead of serving it from its cache.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl("file:///android_asset/error.html");
            }
        });
        webView.loadUrl(HELP_URL);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, and the activity closes only when there is
        // no earlier page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
