/*
 * Lets the user choose how to pay an order whose pay serial and price arrive as intent extras.
 * onCreate reads those extras, initView binds the views, and initData shows the price and requests
 * the list of payment codes from the server. LoadPayItem adds one row per code and tags each row
 * with its code. Tapping a row switches on that tag: wxpay fetches signed parameters and sends a
 * PayReq through the WeChat open SDK, alipay opens PayMentWebActivity with pay_sn, and
 * alipay_native fetches a signed string and hands it to PayDemoActivity.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.Utils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.aliapi.PayDemoActivity;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoicePayMethodActivity extends BaseActivity {


    /**
     * Every payment action in the click handler is skipped while this is null or empty, so a
     * launch without the extra yields rows that do nothing when tapped.
     */
    private String pay_sn = null;
    private String price = null;
    private TextView tvPrice = null;
    /**
     * Receives one inflated row per payment code; assigned in initView before any rows are added.
     */
    private static LinearLayout contain;
    private  LayoutInflater inflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        setCommonHeader(getString(R.string.order_pay));
        Intent api = getIntent();
        if(api != null){
            pay_sn = api.getStringExtra("pay_sn");
            price = api.getStringExtra("price");
        }
        // initView must run before initData, because initData writes to tvPrice and the later row
        // loading needs inflater and contain.
        initView();
        initData("");
    }

    public void initView() {
        inflater = LayoutInflater.from(this);
        contain = (LinearLayout)findViewById(R.id.confirm_order_pay_items);
        tvPrice =  (TextView)findViewById(R.id.confirm_order_bottom_tprice);
    }

    @Override
    public void initData(String requestType) {
        tvPrice.setText(price);
        loadingPaymentListData();
    }

    public void loadingPaymentListData(){
        // The server reply is expected to hold a payment_list of code strings, for example
        // ["wxpay","alipay"], which produces two rows in that order; any other response code shows
        // the raw body through an error toast.
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_payment&op=payment_list", RequestParamsPool.getPayItemParams(MyShopApplication.getInstance().getLoginKey()), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isLoadMoreSuccess) {
                String json = responseData.getJson();// 获得json
                if(responseData.getCode() == 200){
                    try {
                        JSONObject jsobject = new JSONObject(json);//load item json data
                        // A missing payment_list key or a non-array value throws JSONException,
                        // which is caught and logged, so the screen is left with no rows.
                        String itemStr = jsobject.getString("payment_list");
                        JSONArray payMethod = new JSONArray(itemStr);
                        Log.d("huting====pay",payMethod.toString());
                        LoadPayItem(payMethod);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Utils.ShowErrorToast(ChoicePayMethodActivity.this, json);
                }
            }
        });
    }

    public void LoadPayItem(final JSONArray payMethod){
        // A null array is treated as empty, so no rows are added.
        int payLen = payMethod==null?0:payMethod.length();
        View ll_root = null;
        RelativeLayout payItem = null;
        ImageView payIcon = null;
        TextView payName = null;
        String pay = null;
        for(int i = 0;i<payLen;i++){
            // A code that matches none of the three known values still gets a row, with the
            // layout's default icon and name, and its click falls through to the default case.
            pay = payMethod.optString(i);
            ll_root = inflater.inflate(R.layout.activity_order_pay_item,null);
            // The code is stored as the row's tag so each listener reads back its own payment type
            // in onClick, instead of relying on the loop variable that is reused across
            // iterations.
            payItem = (RelativeLayout) ll_root.findViewById(R.id.confirm_order_pay_wechat);
            payItem.setTag(pay);
            payIcon = (ImageView) ll_root.findViewById(R.id.confirm_order_pay_icon);
            payName =  (TextView)ll_root.findViewById(R.id.confirm_order_pay_name);

            payItem.setOnClickListener(new View.OnClickListener() {//创建一个监听事件
                @Override
                public void onClick(View view) {
                    String payType = (String)view.getTag();
                    switch (payType) {
                        case "wxpay":
                            if(pay_sn!=null && !pay_sn.equals("")){
                                loadingWXPaymentData(pay_sn);
                            }
                            break;

                        case "alipay":

                            if(pay_sn!=null && !pay_sn.equals("")){
                                Intent intent = new Intent(ChoicePayMethodActivity.this, PayMentWebActivity.class);
                                intent.putExtra("pay_sn",pay_sn);
                                startActivity(intent);
                            }
                            break;

                        case "alipay_native":
                            if(pay_sn!=null && !pay_sn.equals("")){
                                loadingAlipayNativePaymentData(pay_sn);
                            }
                            break;

                        default:
                            break;
                    }
                }
            });

            // Only the icon and label depend on the code here; the click behaviour was fixed above
            // from the tag.
            if(pay.equals("wxpay")){
                payIcon.setImageResource(R.drawable.sns_weixin_icon);
                payName.setText("微信支付");
            }else if(pay.equals("alipay")){
                payIcon.setImageResource(R.drawable.zhifubao_appicon);
                payName.setText("支付宝");
            }else if(pay.equals("alipay_native")){
                payIcon.setImageResource(R.drawable.pay);
                payName.setText("支付宝网页支付");

            }
            // Rows are appended in the order the server listed them.
            contain.addView(ll_root);
        }
    }

    public void loadingWXPaymentData(String pay_sns){
        // Sends the login key and pay_sn using the same parameter builder as the native Alipay
        // request. On success the reply must carry all seven fields read below, because a single
        // missing one throws JSONException and no payment is started.
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_payment&op=wx_app_pay3", RequestParamsPool.getAliPayParams(MyShopApplication.getInstance().getLoginKey(),pay_sns), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isSuccess) {
                String json = responseData.getJson();
                if(isSuccess){
                    try {
                        JSONObject jsobject = new JSONObject(json);
                        String appid = jsobject.getString("appid");
                        String noncestr = jsobject.getString("noncestr");
                        String packageValue = jsobject.getString("package");
                        String partnerid = jsobject.getString("partnerid");
                        String prepayid = jsobject.getString("prepayid");
                        String sign = jsobject.getString("sign");
                        String timestamp = jsobject.getString("timestamp");
                        IWXAPI api;
                        // The SDK handle is built from the appid in the reply, and each PayReq
                        // field is copied one-to-one from the same reply before sendReq hands it
                        // on.
                        api = WXAPIFactory.createWXAPI(ChoicePayMethodActivity.this, appid);
                        PayReq req = new PayReq();
                        req.appId = appid;
                        req.partnerId = partnerid;
                        req.prepayId = prepayid;
                        req.nonceStr = noncestr;
                        req.timeStamp =timestamp;
                        req.packageValue = packageValue;
                        req.sign = sign;
                        req.extData = "app data";
                        Log.d("huting----------", req.toString());
                        Toast.makeText(ChoicePayMethodActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                        api.sendReq(req);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }



                }else {
                    // On failure the body is parsed for an error key. If the body is not JSON or
                    // lacks that key, the exception is only logged and the user sees no message.
                    try {
                        JSONObject jsobject = new JSONObject(json);
                        String msg = jsobject.getString("error");
                        if(msg != null){
                            Toast.makeText(ChoicePayMethodActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    public void loadingAlipayNativePaymentData(String pay_sns){
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_payment&op=alipay_native_pay", RequestParamsPool.getAliPayParams(MyShopApplication.getInstance().getLoginKey(),pay_sns), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isSuccess) {
                String json = responseData.getJson();
                if(isSuccess){
                    JSONObject jsobject = null;
                    try {
                        jsobject = new JSONObject(json);
                        // optString does not throw when signStr is absent, so this path reaches
                        // doPay even without that key, unlike the WeChat path, which fails on any
                        // missing field.
                        String signStr = jsobject.optString("signStr");
                        Log.d("-----aliPay",signStr);
                        // The signed order string is passed to PayDemoActivity exactly as the
                        // server returned it, and doPay is called at once with this activity as
                        // context.
                        PayDemoActivity activity = new PayDemoActivity(ChoicePayMethodActivity.this,signStr);
                        activity.doPay();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        JSONObject jsobject = new JSONObject(json);
                        String msg = jsobject.getString("error");
                        if(msg != null){
                            Toast.makeText(ChoicePayMethodActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
