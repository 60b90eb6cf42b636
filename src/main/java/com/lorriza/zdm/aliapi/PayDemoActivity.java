package com.lorriza.zdm.aliapi;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Alipay payment entry: built with the signed order string the server returns
 * (member_payment alipay_native_pay, datas.signStr) and asked to pay it.
 *
 * Payment is not rebuilt: no Alipay SDK is served, so doPay only tells the member that Alipay
 * is not available here. The order stays unpaid.
 */
public class PayDemoActivity extends Activity {

	private Context context;
	private String orderInfo;

	/**
	 * The platform creates an Activity through this public no-argument constructor. context then
	 * stays null and doPay shows nothing.
	 */
	public PayDemoActivity() {
	}

	public PayDemoActivity(Context context, String orderInfo) {
		this.context = context;
		this.orderInfo = orderInfo;
	}

	/**
	 * The order's pay_sn; unused, as payment is not rebuilt.
	 */
	public PayDemoActivity setOrderId(String orderId) {
		return this;
	}

	/**
	 * Would hand orderInfo to the Alipay SDK; without it the order is left unpaid.
	 */
	public void doPay() {
		// With no context, doPay does nothing at all.
		if (context != null) {
			Toast.makeText(context, "暂不支持支付宝支付，订单未支付", Toast.LENGTH_SHORT).show();
		}
	}
}
