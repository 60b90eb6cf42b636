/*
 * Opens the server's Alipay payment page for the pay_sn extra in a WebView, passing the member's
 * login key in the URL, and lets Back walk through the page's history before it leaves the screen.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;

/**
 * Alipay web payment of one order (extra pay_sn): shows the server's payment page for it
 * (act=member_payment&op=pay_new, payment_code=alipay) in a WebView.
 */
public class PayMentWebActivity extends BaseActivity {

    private WebView webView;
    private String pay_sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web);
        setCommonHeader("支付宝支付");
        Intent intent = getIntent();
        if (intent != null) {
            pay_sn = intent.getStringExtra("pay_sn");
        }
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // The payment page runs with JavaScript and DOM storage enabled.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps redirects inside this WebView rather than handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        String key = ((MyShopApplication) getApplicationContext()).getLoginKey();
        webView.loadUrl("https://www.mall.example/mobile/index.php?act=member_payment&op=pay_new&key=" + key
                + "&pay_sn=" + pay_sn + "&payment_code=alipay");
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through the payment pages; the screen closes only when no earlier
        // page is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
