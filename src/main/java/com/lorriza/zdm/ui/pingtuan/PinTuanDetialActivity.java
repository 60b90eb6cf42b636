/*
 * Shows a group-buy product page in a WebView for the goods_id passed in the intent, with a back
 * button and a share button. CommonWebview callbacks control whether the share button is visible,
 * store the page's share data in hashMap and store an order number in order_sn. A share click
 * builds shareLink, shareTitle and shareImageUrl from that map, depending on which page is loaded.
 * A broadcast receiver, registered in onCreate and unregistered in onDestroy, reloads the page or
 * opens the success page for order_sn. The back key steps through WebView history before closing
 * the activity.
 */
package com.lorriza.zdm.ui.pingtuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.custom.CommonWebview;

import java.util.HashMap;
import java.util.Map;

public class PinTuanDetialActivity extends BaseActivity {

  /**
   * Read from the "goods_id" extra; if the extra is absent, it stays null and is appended to url
   * as it is.
   */
  public String goods_id;
  public String url;
  public WebView webView;
  public ImageView ivShare;
  public LinearLayout llBack;
  public String shareLink, shareTitle, shareImageUrl;
  public String order_sn;
  /**
   * ShareResult.result replaces this whole map, and the share click reads the keys linkUrl, title,
   * imgUrl, id and gid from it.
   */
  public Map hashMap = new HashMap();
  public MyShopApplication myShopApplication;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pintuan_detial);
    myShopApplication = (MyShopApplication) getApplication();
    Intent intent = getIntent();
    if (intent != null) {
      goods_id = intent.getStringExtra("goods_id");
    }
    initView();
    // Registering here pairs with unregisterReceiver in onDestroy.
    registerBoradcastReceiver();
  }

  public void initView() {
    // Product page address, with goods_id appended as the id parameter.
    url =
        "https://www.shop.example"
            + "/wap/tmpl/indexpt/pt_product.html?&id="
            + goods_id;
    TextUtils.isEmpty(myShopApplication.getLoginKey());
    webView = (WebView) findViewById(R.id.webView);
    ivShare = (ImageView) findViewById(R.id.iv_share);
    ivShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (hashMap != null) {
          shareLink = (String) hashMap.get("linkUrl");
          if (shareLink != null) {
            String url = webView.getUrl();
            // Each branch needs both the shared link and the loaded page to match; linkUrl "a?x"
            // with id "7" gives "a?x&id=7", and the buy and success pages append gid instead.
            if (shareLink.contains("wap/tmpl/indexpt/pt_product.html")
                && url.contains("wap/tmpl/indexpt/pt_product.html")) {
              shareTitle = (String) hashMap.get("title");
              shareImageUrl = (String) hashMap.get("imgUrl");
              shareLink =
                  (String) hashMap.get("linkUrl") + "&id=" + hashMap.get("id");
            } else if (shareLink.contains("wap/tmpl/indexpt/pt_buyMall.html")
                && url.contains("wap/tmpl/indexpt/pt_buyMall.html")) {
              shareTitle = (String) hashMap.get("title");
              shareImageUrl = (String) hashMap.get("imgUrl");
              shareLink =
                  (String) hashMap.get("linkUrl") + "&gid=" + hashMap.get("gid");
            } else if (shareLink.contains("wap/tmpl/indexpt/pt_buyMall.html")
                && url.contains("wap/tmpl/indexpt/pt_success.html")) {
              shareTitle = (String) hashMap.get("title");
              shareImageUrl = (String) hashMap.get("imgUrl");
              shareLink =
                  (String) hashMap.get("linkUrl") + "&gid=" + hashMap.get("gid");
            }
          }
        }
      }
    });
    llBack = (LinearLayout) findViewById(R.id.ll_back);
    llBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // The helper is given the WebView and goods_id, and its callbacks below feed the share and
    // order state.
    CommonWebview commonWebview = new CommonWebview(PinTuanDetialActivity.this);
    commonWebview.initWebview(webView, goods_id);
    commonWebview.setShareResult(new CommonWebview.ShareResult() {
      @Override
      public void result(Map result) {
        hashMap = result;
      }

      @Override
      public void shareIsVisiable(boolean isVisiable) {
        if (isVisiable){
          ivShare.setVisibility(View.VISIBLE);
        }else{
          ivShare.setVisibility(View.GONE);
        }

      }

      @Override
      public void resutlOrderSn(String orderSn) {
        // Kept so that broadcast "14" can open the success page for this order.
        order_sn = orderSn;
      }

    });
    webView.loadUrl(url);

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(mBroadcastReceiver);
  }

  private BroadcastReceiver mBroadcastReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          String action = intent.getAction();
          // Actions "14" and "15" only act once an order number has arrived, while "2" reloads in
          // every case.
          if(order_sn!=null){
            if (action.equals("14")) {
              webView.loadUrl("https://www.shop.example/wap/tmpl/indexpt/pt_success.html?order_sn="+order_sn);
            } else if (action.equals("15")) {

            }
          }

          if(action.equals("2")){
            webView.reload();
          }

        }
      };

  public void registerBoradcastReceiver() // 注册广播接收器
  {
    IntentFilter myIntentFilter = new IntentFilter();
    myIntentFilter.addAction("14");
    myIntentFilter.addAction("15");
    myIntentFilter.addAction("2");
    // 注册广播
    registerReceiver(mBroadcastReceiver, myIntentFilter);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();// 返回前一个页面
      } else {
        finish();
      }
      // Returning false after handling the back key skips the superclass, so the default back
      // action does not also run.
      return false;
    }

    return super.onKeyDown(keyCode, event);
  }
}
