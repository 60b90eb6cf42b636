/*
 * Shows a full-screen popup where the user picks a payment method for an order and then starts
 * that payment with pay_sn. showPopuWinds inflates the layout, wires the back, close and confirm
 * controls, and requests the enabled payment methods. The response handler fills arrayList, makes
 * its first entry the default payInfo and adds one row per method through setPayItem. Row clicks
 * go through mPayListener, which updates payInfo and the row marks. showPopuWinds must run before
 * showPopupWindow, because it creates mPopupWindow.
 */
package com.lorriza.zdm.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.GeneralUtils;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySelectPopuWind {

	public PopupWindow mPopupWindow;
	public Context context;
	public LayoutInflater inflater;

	public String order_sn, pay_sn;

	public String price;
	public View popupView;
	public MyShopApplication myShopApplication;
	public LinearLayout contian;
	/**
	 * Tag of the chosen method, "alipay" or "wxpay"; it stays null until the list loads or a row
	 * is clicked, and while null, confirming only dismisses the popup.
	 */
	public String payInfo;
	/**
	 * Accepted method tags in the order the server listed them; rows are built from it, and its
	 * first entry becomes the default.
	 */
	public ArrayList<String> arrayList = new ArrayList<String>();

	public PaySelectPopuWind(Context context, String order_sn, String pay_sn,
			String price) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.order_sn = order_sn;
		this.pay_sn = pay_sn;
		this.price = price;
		myShopApplication = (MyShopApplication) context
				.getApplicationContext();
	}

	public void showPopuWinds() {
		popupView = inflater.inflate(R.layout.popuwind_pay_select, null);
		mPopupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// Giving the popup a background, even an empty one, is what lets outside touches and the
		// back key dismiss it on older Android releases.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context
				.getResources(), (Bitmap) null));

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {

			}
		});

		FrameLayout flBack = (FrameLayout) popupView.findViewById(R.id.flBack);

		flBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		contian = (LinearLayout) popupView.findViewById(R.id.contain);
		TextView tv_price = (TextView) popupView.findViewById(R.id.tv_price);
		// Prefixes the price with the ¥ sign; price is shown exactly as the caller passed it.
		tv_price.setText("\u00a5"+price);
		Button btn_sure = (Button) popupView.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The two checks are independent; a payInfo matching neither tag starts no
				// payment, and the popup closes either way.
				if ("wxpay".equals(payInfo)) {
					GeneralUtils.loadingWXPaymentData(pay_sn, context);
				}
				if ("alipay".equals(payInfo)) {
					GeneralUtils.loadingAlipayNativePaymentData(pay_sn, context);
				}
				mPopupWindow.dismiss();
			}
		});
		ImageView iv_close = (ImageView)popupView.findViewById(com.yindamen.ydm.R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		loadingPaymentListData();
	}

	public void showPopupWindow() {
		// The screen's window gives the token; the popup's own view has none until shown.
		mPopupWindow.showAtLocation(context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : popupView, Gravity.CENTER, 0, 0);

	}

	private View.OnClickListener mPayListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Only rows built by setPayItem carry a tag, so other clicks are ignored. Every row's
			// checkbox is cleared before the clicked one is marked, which keeps exactly one
			// marked; the mark uses the selected state, not the checked state.
			if (v.getTag() != null) {
				String tag = (String) v.getTag();
				payInfo = tag;
				int childCount = contian.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View child = contian.getChildAt(i);
					CheckBox cb = (CheckBox) child
							.findViewById(R.id.checkbox);
					cb.setSelected(false);
				}
				CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
				cb.setSelected(true);
			}
		}
	};

	/**
	 * 加载支付列表数据
	 */
	public void loadingPaymentListData() {
		WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_payment&op=payment_list", RequestParamsPool
				.getPayItemParams(myShopApplication.getLoginKey()),
				new MyAsyncHttpResponseHandler(context) {

					@Override
					public void onResponse(int statusCode, Header[] headers,
							ResponseData responseData, boolean isCache) {
						String json = responseData.getJson();
						// Only a 200 code is parsed; any other code leaves the list empty with no
						// message.
						if (responseData.getCode() == 200) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								JSONArray jsonArray = jsonObject
										.optJSONArray("payment_list");
								// Keeps only the two known tags and drops the rest; for example,
								// ["wxpay","cash","alipay"] yields ["wxpay","alipay"], so "wxpay"
								// becomes the default.
								for (int i = 0; i < jsonArray.length(); i++) {
									if (jsonArray.optString(i).equals("alipay")) {
										arrayList.add("alipay");
									}
									if (jsonArray.optString(i).equals("wxpay")) {
										arrayList.add("wxpay");
									}
								}
								for (int i = 0; i < arrayList.size(); i++) {
									// The default is set before the first row is built so that
									// setPayItem marks that row.
									if (i == 0) {
										payInfo = arrayList.get(i);
									}
									setPayItem(arrayList.get(i));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	public void setPayItem(String type) {
		View payItem = inflater.inflate(R.layout.pay_select_item, null);
		TextView payText = (TextView) payItem.findViewById(R.id.tv_pay_name);
		ImageView iv_pay = (ImageView) payItem.findViewById(R.id.iv_pay);
		CheckBox checkBox = (CheckBox) payItem.findViewById(R.id.checkbox);
		// Any tag other than "alipay" gets the "wxpay" icon and label.
		if (type.equals("alipay")) {
			iv_pay.setImageResource(R.drawable.icon_zhifubao);
			payText.setText("支付宝");
		} else {
			iv_pay.setImageResource(R.drawable.icon_weixin);
			payText.setText("微信");
		}
		// Marks the row only if it matches the current default, so just the first row starts
		// marked.
		if (type.equals(payInfo)) {
			checkBox.setSelected(true);
		}
		contian.addView(payItem);
		payItem.setOnClickListener(mPayListener);
		// The tag carries the method name that mPayListener copies into payInfo.
		payItem.setTag(type);
	}
}
