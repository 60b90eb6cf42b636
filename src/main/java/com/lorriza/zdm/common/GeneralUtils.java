/*
 * Static helpers tied to the application context: resource lookups by name or ID, and two payment
 * starters. Each starter posts an order code together with the stored login key. When the request
 * succeeds, it hands the returned fields to the WeChat SDK or to the Alipay helper activity; when
 * it fails, it shows the server's error text as a toast. Both requests are asynchronous, so
 * payment begins only once the response handler runs.
 */
package com.lorriza.zdm.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.aliapi.PayDemoActivity;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.xrefresh.utils.LogUtils;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的工具类，这里提供一个公共的方法求上下文对象
 */
public class GeneralUtils {
	

	
	
	
	public static Context getContext(){
		return MyShopApplication.getContext();
	}
	/**
	 * 通过一个字符串，获取drawable图片id
	 * @param string
	 * @return
	 */
	public static int getDrawResourceID(String string) {
		// Looks up a drawable by resource name in this app's package and returns 0, not an
		// exception, when no drawable has that name.
		return MyShopApplication.getContext().getResources().getIdentifier(string, "drawable", MyShopApplication.getContext().getPackageName());
	}
	
	/**
	 * 从string.xml文件中获取一个string字符串数组
	 * @return
	 */
	public static String[] getStringArray(int iDNumber){
		// Resources throws NotFoundException if the ID is not a string-array resource.
		return getContext().getResources().getStringArray(iDNumber);
	}
	
	/**
     * 加载微信支付数据
     */
	public static void loadingWXPaymentData(String payment_code, final Context context) {
        // The login key is read by casting the application context to MyShopApplication, so
        // getContext must return that application object. The same parameter builder as the Alipay
        // path is used, with the payment code as the order value.
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_payment&op=wx_app_pay3",
                RequestParamsPool.getAliPayParams(((MyShopApplication)getContext()).getLoginKey(), payment_code),
                new MyAsyncHttpResponseHandler(context) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean requestSuccess) {
                String json = response.getJson();
                if(requestSuccess) {
                    try {
                        // All seven fields are required; if any is missing, getString throws
                        // JSONException, sendReq is skipped, and the raw response text is shown as
                        // a toast.
                        JSONObject jsonObject = new JSONObject(json);
                        String appid2 = jsonObject.getString("appid");
                        String noncestr2 = jsonObject.getString("noncestr");
                        String package2 = jsonObject.getString("package");
                        String partnerid = jsonObject.getString("partnerid");
                        String prepayid2 = jsonObject.getString("prepayid");
                        String sign2 = jsonObject.getString("sign");
                        String timestamp2 = jsonObject.getString("timestamp");

                        // The API handle is created with the app ID returned by the server, and
                        // the PayReq fields are copied one to one from the response before sendReq
                        // passes the request to WeChat.
                        IWXAPI api = WXAPIFactory.createWXAPI(context, appid2);
                        PayReq request = new PayReq();
                        request.appId = appid2;
                        request.partnerId = partnerid;
                        request.prepayId = prepayid2;
                        request.nonceStr = noncestr2;
                        request.timeStamp = timestamp2;
                        request.packageValue = package2;
                        request.sign = sign2;
                        Log.d("huting----------", request.toString());
                        api.sendReq(request);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    try {
                        // If the body does not parse or has no error field, only the stack trace
                        // is printed and the user sees nothing.
                        String error = new JSONObject(json).getString("error");
                        if(error!=null) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });




    }

    /**
     * 加载支付宝支付数据
     *
     * @param pay_sn
     * @param context
     */
    public static void loadingAlipayNativePaymentData(String pay_sn, final Context context) {
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_payment&op=alipay_native_pay",
                RequestParamsPool.getAliPayParams(((MyShopApplication) getContext()).getLoginKey(), pay_sn),
                new MyAsyncHttpResponseHandler(context) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean requestSuccess) {
                String json = response.getJson();
                if (requestSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String signStr = jsonObject.getString("signStr");
                        // unescapeJava turns any Java escape sequences in the returned string back
                        // into plain characters before it reaches the payment helper.
                        signStr = StringEscapeUtils.unescapeJava(signStr);
                        LogUtils.e("------------aliPay" + signStr);
                        // PayDemoActivity is built directly with the context, not started through
                        // an intent, and gets pay_sn as its order ID before doPay runs.
                        PayDemoActivity activity = new PayDemoActivity(context, signStr);
                        activity.setOrderId(pay_sn);
                        activity.doPay();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Unlike the WeChat path, any failure to read the error field, including a
                        // missing field, shows a generic toast asking the user to contact the
                        // administrator.
                        String code = new JSONObject(json).getString("error");
                        if(code!=null) {
                            Toast.makeText(context, code, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "未知异常，请联系管理员！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });

    }

	
}
