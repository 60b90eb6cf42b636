/*
 * Opens a screen that loads the "url" extra or, when it is empty, renders the "content" extra as
 * HTML, with the "title" extra in the common header. JavaScript is on and zoom is off. The back
 * key first walks back through the view's history. The WebView is destroyed together with the
 * screen.
 */
package com.lorriza.zdm.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;

/**
 * Shows a web page, or a piece of HTML, under the common header. Extras: "title" the header text,
 * "url" the page to load, or, when there is no url, "content" the HTML to show.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        String content = getIntent().getStringExtra("content");
        // A missing title extra gives an empty header rather than null text.
        setCommonHeader(title == null ? "" : title);

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links open in this same view
                view.loadUrl(url);
                // Returning true tells the WebView that this code has handled the load, so the
                // view does not start one of its own.
                return true;
            }
        });

        // url wins over content; with neither, the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(content)) {
            // With a null base URL the HTML is loaded as about:blank, so relative links inside it
            // have nothing to resolve against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen only once the page has no earlier history entry.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
