/*
 * Requests the delivery data once from onCreate and builds the screen from that single response.
 * The carrier and waybill go into two labels, then one inflated row per tracking string goes into
 * llDeliverList. Rows are added in the order the array gives them, with no sorting here. A failed
 * request only shows the API error and leaves the screen as laid out.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流详情: the carrier and waybill of the order given by extra "order_id", and every tracking
 * entry, newest first. Each entry comes as "time&nbsp;&nbsp;where/what".
 */
public class OrderDeliverDetailsActivity extends BaseActivity {

    private MyShopApplication myApplication;
    private TextView tvExpressName, tvShippingCode, tvEmpty;
    private LinearLayout llDeliverList;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_deliver_details);
        setCommonHeader("物流详情");
        myApplication = (MyShopApplication) getApplicationContext();
        // Passed unchanged into the request parameters.
        orderId = getIntent().getStringExtra("order_id");
        tvExpressName = (TextView) findViewById(R.id.tv_express_name);
        tvShippingCode = (TextView) findViewById(R.id.tv_shipping_code);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llDeliverList = (LinearLayout) findViewById(R.id.ll_deliver_list);
        loadDeliver();
    }

    private void loadDeliver() {
        // The dialog is closed first thing in the callback, before either outcome is handled.
        showDialog();
        WebRequestHelper.post("https://shop.example/mobile/index.php?act=member_order&op=search_deliver",
                RequestParamsPool.getOrderFinishParams(myApplication.getLoginKey(), orderId),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        dismissDialog();
                        String json = responseData.getJson();
                        if (!success) {
                            ShopHelper.showApiError(OrderDeliverDetailsActivity.this, json);
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optString returns an empty string for a missing key, so a label then
                            // shows only its prefix.
                            tvExpressName.setText("物流公司：" + jsonObject.optString("express_name"));
                            tvShippingCode.setText("运单编号：" + jsonObject.optString("shipping_code"));
                            JSONArray infos = jsonObject.optJSONArray("deliver_info");
                            // Clearing first means a repeated load replaces the rows instead of
                            // adding a second copy.
                            llDeliverList.removeAllViews();
                            LayoutInflater inflater = LayoutInflater.from(OrderDeliverDetailsActivity.this);
                            // An absent "deliver_info" array counts as zero entries, so the loop
                            // is skipped and tvEmpty is shown.
                            int count = infos == null ? 0 : infos.length();
                            for (int i = 0; i < count; i++) {
                                // With a limit of 2, only the first separator splits the string.
                                // For example, "10:05&nbsp;&nbsp;Arrived&nbsp;&nbsp;hub" gives the
                                // time "10:05" and the text "Arrived&nbsp;&nbsp;hub". A string
                                // without the separator gives one part, which is shown whole as
                                // the text with an empty time.
                                String[] parts = infos.optString(i).split("&nbsp;&nbsp;", 2);
                                // The row is inflated against llDeliverList for its layout params
                                // but not attached; addView below attaches it.
                                View row = inflater.inflate(R.layout.listview_deliver_item, llDeliverList, false);
                                TextView tvTime = (TextView) row.findViewById(R.id.tv_time);
                                TextView tvContext = (TextView) row.findViewById(R.id.tv_context);
                                tvTime.setText(parts.length > 1 ? parts[0] : "");
                                tvContext.setText(parts.length > 1 ? parts[1] : parts[0]);
                                llDeliverList.addView(row);
                            }
                            // Reached only when parsing succeeds. A JSONException leaves tvEmpty
                            // in whatever state the layout or an earlier load gave it.
                            tvEmpty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
