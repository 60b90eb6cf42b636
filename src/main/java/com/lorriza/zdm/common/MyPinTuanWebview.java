package com.lorriza.zdm.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriza.library.toolbox.URLAnalysis;
import com.lorriza.zdm.custom.PaySelectPopuWind;
import com.lorriza.zdm.ui.mine.LoginActivity;
import com.lorriza.zdm.ui.pingtuan.PingTuanHomeActivtiy;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;

import java.util.Map;

/**
 * Sets up a WebView for the group-buy web pages of the member given by its login key: the key
 * goes to the pages as the "key" cookie, and the links the pages use to reach the app open the
 * app's own screens (goods detail, group-buy home, login, the payment popup for
 * "lorriza://pintuan/pay?pay_sn=&order_sn=&pay_price=").
 */
public class MyPinTuanWebview {

    public static final String WAP_URL = "https://www.shop.example/wap/";

    private WebView webView;
    private Activity activity;
    private String key;

    public MyPinTuanWebview(WebView webView, Activity activity, String key) {
        this.webView = webView;
        this.activity = activity;
        this.key = key;
    }

    public void init() {
        WebSettings ws = webView.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        if (!TextUtils.isEmpty(key)) {
            cm.setCookie(WAP_URL, "key=" + key);
        }
        cm.setCookie(WAP_URL, "app=1");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("wap/tmpl/product_detail.html") && url.contains("goods_id=")) {
                    Map<String, String> request = URLAnalysis.URLRequest(url);
                    Intent intent = new Intent(activity, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", request.get("goods_id"));
                    activity.startActivity(intent);
                    return true;
                }
                if (url.contains("wap/tmpl/indexpt/pt_index.html")) {
                    activity.startActivity(new Intent(activity, PingTuanHomeActivtiy.class));
                    return true;
                }
                if (url.contains("wap/tmpl/member/login.html")) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return true;
                }
                if (url.contains("lorriza://pintuan/pay")) {
                    Map<String, String> request = URLAnalysis.URLRequest(url);
                    PaySelectPopuWind paySelectPopuWind = new PaySelectPopuWind(activity,
                            request.get("order_sn"), request.get("pay_sn"), request.get("pay_price"));
                    paySelectPopuWind.showPopuWinds();
                    paySelectPopuWind.showPopupWindow();
                    return true;
                }
                if (url.startsWith("lorriza://")) {
                    // other app links (sharing) have nothing to load in the page
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl("file:///android_asset/error.html");
            }
        });
    }
}
