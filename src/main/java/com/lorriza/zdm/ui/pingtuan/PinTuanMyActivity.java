/*
 * Hosts the group-buy member page in a WebView and wires it to a CommonWebview helper. The
 * helper's callbacks fill shared fields: a map of share data, the share icon's visibility and an
 * order number. The share icon reads that map to build a title, image and link, and it picks the
 * case by both the share link and the page currently shown. A broadcast receiver is registered in
 * onCreate and removed in onDestroy, and it uses the stored order number or reloads the page. The
 * back key walks the WebView history before closing.
 */
package com.lorriza.zdm.ui.pingtuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.custom.CommonWebview;

import java.util.HashMap;
import java.util.Map;

/**
 *  拼团
 */
public class PinTuanMyActivity extends BaseActivity{
    public WebView webView;
    public ImageView ivShare;
    public LinearLayout llBack;
    public String shareLink,shareTitle,shareImageUrl,order_sn;
    /**
     * Replaced as a whole by the CommonWebview result callback, so it holds only what the latest
     * reporting page sent; it starts empty, so a click finds no linkUrl until a page supplies one.
     */
    public Map hashMap = new HashMap();
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The order number arrives only through the resutlOrderSn callback, so action 14 has
            // no effect until the loaded page has reported one.
            if (order_sn!=null){
                if (action.equals("14")){
                    webView.loadUrl("https://www.shop.example/wap/tmpl/indexpt/pt_success.html?"
                            +"order_sn="+order_sn);
                }else if (action.equals("15")){

                }
            }
            // Checked apart from the order number, so action 2 reloads whatever page is showing
            // even when no order exists.
            if (action.equals("2")){
                webView.reload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pintuan_detial);
        initView();
        registerBoradcastReceiver();
    }

    public void initView(){
        webView = findViewById(R.id.webView);
        ivShare = findViewById(R.id.iv_share);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hashMap != null) {
                    shareLink = (String) hashMap.get("linkUrl");
                    // shareLink first holds the raw linkUrl only so the branches below can test
                    // which page it points at; each matching branch then overwrites it with the
                    // full link.
                    if (shareLink != null) {
                        String currentUrl = webView.getUrl();
                        // 拼团商品
                        if (shareLink.contains("wap/tmpl/indexpt/pt_product.html") && currentUrl.contains("wap/tmpl/indexpt/pt_product.html")) {
                            shareTitle = (String) hashMap.get("title");
                            shareImageUrl = (String) hashMap.get("imgUrl");
                            shareLink = (String) hashMap.get("linkUrl")+"&id="+hashMap.get("id");
                        }
                        // 拼团店铺分享
                        else if(shareLink.contains("wap/tmpl/indexpt/pt_buyMall.html") && currentUrl.contains("wap/tmpl/indexpt/pt_buyMall.html")){
                            // Shop sharing appends gid instead of id, in the same way as the
                            // product case above.
                            shareTitle = (String) hashMap.get("title");
                            shareImageUrl = (String) hashMap.get("imgUrl");
                            shareLink = (String) hashMap.get("linkUrl")+"&gid="+hashMap.get("gid");
                        }
                        // 拼团成功页面
                        else if (shareLink.contains("wap/tmpl/indexpt/pt_buyMall.html") && currentUrl.contains("wap/tmpl/indexpt/pt_success.html")){
                            // Here the link points at the shop page while the WebView shows the
                            // success page, so a finished group shares the shop link with its gid.
                            shareTitle = (String) hashMap.get("title");
                            shareImageUrl = (String) hashMap.get("imgUrl");
                            shareLink = (String) hashMap.get("linkUrl")+"&gid="+hashMap.get("gid");
                        }
                    }
                }

            }
        });
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        CommonWebview commonWebview = new CommonWebview(PinTuanMyActivity.this);
        // Setup and callbacks are attached before the loadUrl at the end of this method, so they
        // are in place for the first page.
        commonWebview.initWebview(webView,"");
        commonWebview.setShareResult(new CommonWebview.ShareResult() {
            @Override
            public void result(Map hashMap) {
                PinTuanMyActivity.this.hashMap = hashMap;
            }

            @Override
            public void shareIsVisiable(boolean isVisiable) {
                // The helper decides per page whether sharing applies; GONE rather than INVISIBLE
                // also removes the icon's space from the layout.
                if (isVisiable){
                    ivShare.setVisibility(View.VISIBLE);
                }else {
                    ivShare.setVisibility(View.GONE);
                }
            }

            @Override
            public void resutlOrderSn(String orderSn) {
                order_sn = orderSn;
            }
        });
        webView.loadUrl("https://www.shop.example/wap/tmpl/indexpt/pt_member.html?");
    }

    protected void onDestroy() {
        // Unregistering pairs with the registration made in onCreate; a receiver left registered
        // would keep this destroyed activity referenced.
        super.onDestroy();
        // 取消广播注册
        unregisterReceiver(mBroadcastReceiver);
    }

    public void registerBoradcastReceiver(){
        // Actions are bare strings, so any broadcast sent with one of these exact action names
        // reaches the receiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("14");
        myIntentFilter.addAction("15");
        //开发者自定义的广播动作，需要在这个类中的广播接收器中进行接收
        myIntentFilter.addAction("2");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // 点击返回按钮
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            // Back is consumed here in both cases and super is not called, so the activity's
            // default back handling never starts for this key.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
