/*
 * Shows the order amount and a list of payment options, then hands the chosen option to a payment
 * helper along with the pay_sn from the launching intent. onCreate reads pay_sn and price, builds
 * the list from two parallel string-array resources, wires clicks, requests the server's payment
 * list and registers a receiver for the actions "7" and "13". On those broadcasts, the receiver
 * opens the payment-success screen or the order list and closes this one; it is unregistered in
 * onDestroy. The server response is parsed and logged, while the shown list comes from the
 * resources.
 */
package com.lorriza.zdm.ui.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.CashierListAdapter;
import com.lorriza.zdm.bean.PayPlatform;
import com.lorriza.zdm.common.GeneralUtils;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.store.PaySuccessActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashierDeskActivity extends Activity implements View.OnClickListener {
	private static LinearLayout contain;
	private TextView order_sum_number;
	private ListView cashier_list;
	private LayoutInflater inflater;
	private TextView right_item;
	/**
	 * getStringExtra returns null for a missing extra, so these "" defaults are replaced by null
	 * whenever the intent lacks them.
	 */
	private String pay_sn = "", price = "";
	private MyShopApplication myApplication;
	private ArrayList<PayPlatform> payPlatforms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashier_desk);
		myApplication = (MyShopApplication) getApplicationContext();
		Intent intent = getIntent();
		if (intent != null) {
			pay_sn = intent.getStringExtra("pay_sn");
			price = intent.getStringExtra("price");
		}
		initView();
		initDatas();
		setClicks();
		loadingPaymentListData();
		// Registration happens on every onCreate, and that lets onDestroy unregister
		// unconditionally; unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		registerBoradcastReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	private ImageButton ibBack = null;
	private void initView() {
		order_sum_number = (TextView) findViewById(R.id.order_sum_number);
		cashier_list = (ListView) findViewById(R.id.cashier_list);
		right_item = (TextView) findViewById(R.id.right_item);
		ibBack = (ImageButton) findViewById(R.id.left_item);
		ibBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CashierDeskActivity.this.finish();
			}
		});
		
		
	}

	private void initDatas() {
		right_item.setText("订单中心");
		order_sum_number.setText(price);
		payPlatforms = new ArrayList<>();
		
		String[] payPlatformIcons = getResources().getStringArray(
				R.array.payPlatformIcons);
		
		String[] payPlatformNames = getResources().getStringArray(
				R.array.payPlatformNames);
		// The icon array drives the loop, so the names array must be at least as long or indexing
		// throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<payPlatformIcons.length;i++){
			PayPlatform payPlatform = new PayPlatform();
			payPlatform.patformIcon = payPlatformIcons[i];
			payPlatform.platformName = payPlatformNames[i];
			payPlatforms.add(payPlatform);
		}
		
		cashier_list.setAdapter(new CashierListAdapter(payPlatforms));
	}

	private void setClicks() {
		cashier_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Positions follow the resource array order: 0 goes to the Alipay helper and 1 to
				// the WeChat helper, while 2 and 3 only show a toast. Reordering the arrays means
				// changing these cases too.
				switch (position) {
				case 0:
					GeneralUtils.loadingAlipayNativePaymentData(pay_sn, CashierDeskActivity.this);
					break;
				case 1:
					GeneralUtils.loadingWXPaymentData(pay_sn, CashierDeskActivity.this);
					break;
				case 2:
					Toast.makeText(CashierDeskActivity.this, "网银支付", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(CashierDeskActivity.this, "首信易支付", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});

		right_item.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_item:
			// An empty state_type is passed to the order list, as the receiver's "13" branch also
			// does.
			Intent intent = new Intent(this, OrderListActivity.class);
			intent.putExtra("state_type", "");
			startActivity(intent);
			break;
		}
	}
	
	// 定义一个BroadcastReceiver对象
		private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The filter admits only "7" and "13". "7" leads to PaySuccessActivity carrying
				// pay_sn, and "13" to the order list; either way this screen then finishes.
				if (action.equals("7")) { // action与接收器相同
					Intent intent2 = new Intent(context,
							PaySuccessActivity.class);
					intent2.putExtra("pay_sn", pay_sn);
					// Started from this screen, as the "13" branch does: the receiver's context
					// need not be an activity.
					CashierDeskActivity.this.startActivity(intent2);
					CashierDeskActivity.this.finish();
				}else if(action.equals("13")){
					Intent intent3 = new Intent(CashierDeskActivity.this,
							OrderListActivity.class);
					intent3.putExtra("state_type", "");
					startActivity(intent3);
					CashierDeskActivity.this.finish();
				}
			}
		};
		
		
		/*********** 动态注册广播接收者 *********************/
		public void registerBoradcastReceiver() {
			IntentFilter myIntentFilter = new IntentFilter();
			// RECEIVER_NOT_EXPORTED keeps other apps from reaching the receiver, so these actions
			// come from broadcasts sent inside the app.
			myIntentFilter.addAction("7");
			myIntentFilter.addAction("13");
			// 注册广播
			ContextCompat.registerReceiver(this, mBroadcastReceiver, myIntentFilter,
					ContextCompat.RECEIVER_NOT_EXPORTED);
		}
		
		
		/*****************支付方式列表*********************/
		public void loadingPaymentListData() {
			// The request carries the login key, and the handler is bound to this activity.
			WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_payment&op=payment_list",
					RequestParamsPool.getPayItemParams(myApplication
							.getLoginKey()),
					new MyAsyncHttpResponseHandler(this) {

						@Override
						public void onResponse(int statusCode, Header[] headers,
								ResponseData responseData, boolean isSuccess) {
							String json = responseData.getJson();
							// The switch uses the code inside the response, not the HTTP status;
							// 200 here is that server code. "payment_list" is read as a string and
							// reparsed as an array, and a JSONException is only printed.
							switch (responseData.getCode()) {
							case 200:
								try {
									JSONObject	 jsonObject = new JSONObject(json);
									String path =	jsonObject.getString("payment_list");
									JSONArray array = new JSONArray(path);
									Log.d("huting====pay", array.toString());
									for (int i = 0;i<array.length();i++){

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							default:
								break;
							}
						}
					});
		}
}
