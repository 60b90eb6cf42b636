package com.lorriza.zdm.common;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lorriza.zdm.custom.CommonWebview;

/**
 * Sets up a WebView for the group-buy web pages of the member given by its login key: the key
 * goes to the pages as the "key" cookie, and CommonWebview routes the links the pages use to
 * reach the app.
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

    /**
     * Call before a page loads, because the cookies are set here.
     */
    public void init() {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        if (!TextUtils.isEmpty(key)) {
            // With no key, no key cookie is set for the pages.
            cm.setCookie(WAP_URL, "key=" + key);
        }
        // Set on every call, logged in or not.
        cm.setCookie(WAP_URL, "app=1");

        new CommonWebview(activity).initWebview(webView, "");
    }
}
