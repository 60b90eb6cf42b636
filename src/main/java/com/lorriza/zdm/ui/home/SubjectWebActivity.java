package com.lorriza.zdm.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.custom.CommonWebview;

/**
 * 专题 / 网页: shows the web page a home module links to. Extras: "data" the page address,
 * "title" the header text (without it the page's own title is shown), "ishome" = "true" marks a
 * third-party link (such pages are shown the same way as the shop's special pages). Links in the page to
 * goods, group buying or login open the app's own screens.
 */
public class SubjectWebActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_web);

        url = getIntent().getStringExtra("data");
        title = getIntent().getStringExtra("title");
        // With no title extra the header stays empty until the page reports its own title.
        setCommonHeader(TextUtils.isEmpty(title) ? "" : title);

        webView = (WebView) findViewById(R.id.webView);
        CommonWebview commonWebview = new CommonWebview(this);
        commonWebview.initWebview(webView, "");
        // Set after initWebview, so this client replaces any chrome client set there.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A title extra always wins over the page's own title.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    setCommonHeader(pageTitle);
                }
            }
        });
        // Without an address the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back walks the page history first
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The view must not be used after destroy.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
