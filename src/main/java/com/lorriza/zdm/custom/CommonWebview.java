package com.lorriza.zdm.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriza.library.toolbox.URLAnalysis;
import com.lorriza.zdm.ui.mine.LoginActivity;
import com.lorriza.zdm.ui.pingtuan.PingTuanHomeActivtiy;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CommonWebview {
    /**
     * For the pt_index path this context is cast to Activity and finished, so it must be an
     * Activity there.
     */
    public Context context;
    public ShareResult shareResult;
    /**
     * Tells whether the share entry should show for the current page; cleared at each page start
     * and passed back through shareIsVisiable.
     */
    public boolean isShow = false;
    public CommonWebview(Context context){
        this.context = context;
    }
    public void setShareResult(ShareResult shareResult){
        this.shareResult = shareResult;
    }
    /**
     * Disables zoom and caching, enables JavaScript, and installs the client that maps URLs to
     * native actions.
     */
    public void initWebview(WebView common_webview, final String fromWap){
        WebSettings ws = common_webview.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //适应内容
        ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        ws.setSupportZoom(false); // 设置不支持缩放
        ws.setBuiltInZoomControls(false); //隐藏原生的缩放控件
        ws.setJavaScriptEnabled(true); //支持js
        // Together with the disabled app cache, pages are fetched from the network on every load.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAppCacheEnabled(false);
        common_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Product detail links carrying goods_id open GoodsDetailsActivity with the parsed
                // id instead of loading; returning true here skips the shareIsVisiable call at the
                // end.
                if (url.contains("wap/tmpl/product_detail.html")&&url.contains("goods_id=")){
                    Map request = URLAnalysis.URLRequest(url);
                    String goodId = (String) request.get("goods_id");
                    Intent intent = new Intent(context,GoodsDetailsActivity.class);
                    intent.putExtra("goods_id",goodId);
                    context.startActivity(intent);
                    isShow = true;
                    return  true;
                }
                // Matching pt_buyMall only marks the share as visible; control continues and the
                // page still loads through the false return below.
                if (url.contains("wap/tmpl/indexpt/pt_buyMall.html")){
                    isShow = true;
                }
                // The pt_index page is replaced by the native PingTuanHomeActivtiy and the current
                // Activity is finished, so back navigation does not return to it.
                if (url.contains("wap/tmpl/indexpt/pt_index.html")){
                    Intent intent = new Intent(context, PingTuanHomeActivtiy.class);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                    return  true;
                }
                // Login pages open LoginActivity instead; returning true keeps the WebView on its
                // current page.
                if (url.contains("wap/tmpl/member/login.html")){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return  true;
                }
                // The pay scheme's pay_sn, order_sn and pay_price parameters feed a
                // PaySelectPopuWind, and the order number is also handed to ShareResult through
                // resutlOrderSn.
                if (url.contains("lorriza://pintuan/pay")){
                    Map request = URLAnalysis.URLRequest(url);
                    String paySn = (String) request.get("pay_sn");
                    String orderSn = (String) request.get("order_sn");
                    String payPrice = (String) request.get("pay_price");
                    PaySelectPopuWind paySelectPopuWind = new PaySelectPopuWind(context,orderSn,paySn,payPrice);
                    paySelectPopuWind.showPopuWinds();
                    paySelectPopuWind.showPopupWindow();
                    if(shareResult!=null){
                        shareResult.resutlOrderSn(orderSn);
                    }
                    isShow = true;
                    return  true;
                }
                // Each parsed field is decoded after parsing so that encoded share fields come
                // through readable.
                if (url.contains("lorriza://pintuan/share")){
                    // isShow is set before parsing, so even when decoding fails the later report
                    // still says visible.
                    isShow = true;
                    // If decoding throws, the exception is printed and control falls through to
                    // the checks below, ending in a false return that leaves the scheme URL to the
                    // WebView.
                    try {
                       Map<String, String> share = new HashMap<String, String>();
                       for (Map.Entry<String, String> entry : URLAnalysis.URLRequest(url).entrySet()) {
                           share.put(URLDecoder.decode(entry.getKey(),"utf-8"), URLDecoder.decode(entry.getValue(),"utf-8"));
                       }
                        if (shareResult!=null){
                            shareResult.result(share);
                            shareResult.shareIsVisiable(isShow);
                        }
                        return  true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (url.contains("wap/tmpl/indexpt/pt_success.html")){
                    isShow = true;
                }
                // Every URL reaching this point is left to the WebView after the current isShow is
                // reported.
                if (shareResult!=null){
                    shareResult.shareIsVisiable(isShow);
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page first clears isShow so a previous page's value does not carry
                // over; only the paths checked below turn it back on.
                isShow = false;
                if (url.contains("wap/tmpl/product_detail.html")&&url.contains("goods_id=")){
                    isShow = true;
                }
                if (url.contains("wap/tmpl/indexpt/pt_buyMall.html")){
                    isShow = true;
                }

                if (url.contains("wap/tmpl/indexpt/pt_success.html")){
                    isShow = true;
                }
                if (url.contains("wap/tmpl/indexpt/pt_index.html")){

                }
                if (url.contains("wap/tmpl/member/login.html")){

                }
                if (url.contains("lorriza://pintuan/pay")){
                    isShow = true;
                }
                if (url.contains("lorriza://pintuan/share")){
                    isShow = true;
                }
                // The caller receives the visibility at every page start, whether or not it
                // changed.
                if (shareResult!=null){
                    shareResult.shareIsVisiable(isShow);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error reported here replaces the content with the bundled error page
                // from the app's assets.
                view.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    public interface ShareResult{
        void result(Map data);
        void resutlOrderSn(String value);
        void shareIsVisiable(boolean isShow);
    }
}
