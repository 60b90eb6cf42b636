/*
 * Chooses between the return and refund endpoints from the "type" extra. Only the exact value
 * "goods" selects return; anything else, null included, selects refund. That one choice also picks
 * the header, the request parameters, the JSON key that is read back and the number label. A
 * successful response fills nine labels and redraws the goods rows through
 * OrderExchangeActivity.showGoods in spec mode. A failure only shows the API error.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款详情 / 退货详情: one refund (extra type "money") or return (type "goods") given by extra
 * "id": its number, amount, reason and the member's words, how the store and the platform have
 * handled it, and the goods it covers.
 */
public class OrderExchangeControlDetailsActivity extends BaseActivity {

    private MyShopApplication myApplication;
    private String type;
    private String id;
    private TextView tvRefundSn, tvRefundAmount, tvReason, tvBuyerMessage, tvSellerState, tvSellerMessage,
            tvAdminState, tvAdminMessage, tvAddTime;
    private LinearLayout llGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_exchange_control_details);
        // Either extra may be absent. type is only compared with "goods", and id goes unchanged
        // into the request parameters.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        // Calling equals on the literal keeps a null type from throwing, and a null type gives the
        // refund header.
        setCommonHeader("goods".equals(type) ? "退货详情" : "退款详情");
        myApplication = (MyShopApplication) getApplicationContext();
        tvRefundSn = (TextView) findViewById(R.id.tv_refund_sn);
        tvRefundAmount = (TextView) findViewById(R.id.tv_refund_amount);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tvBuyerMessage = (TextView) findViewById(R.id.tv_buyer_message);
        tvSellerState = (TextView) findViewById(R.id.tv_seller_state);
        tvSellerMessage = (TextView) findViewById(R.id.tv_seller_message);
        tvAdminState = (TextView) findViewById(R.id.tv_admin_state);
        tvAdminMessage = (TextView) findViewById(R.id.tv_admin_message);
        tvAddTime = (TextView) findViewById(R.id.tv_add_time);
        llGoods = (LinearLayout) findViewById(R.id.ll_goods);
        loadDetails();
    }

    private void loadDetails() {
        // Stored in a final local variable, so the callback reads the same choice that the request
        // was built with.
        final boolean isReturn = "goods".equals(type);
        String url;
        RequestParams params;
        if (isReturn) {
            url = "https://www.shop.example/mobile/index.php?act=member_return&op=get_return_info";
            params = RequestParamsPool.getOrderReturnIdParams(myApplication.getLoginKey(), id);
        } else {
            url = "https://www.shop.example/mobile/index.php?act=member_refund&op=get_refund_info";
            params = RequestParamsPool.getOrderRefundParams(myApplication.getLoginKey(), id);
        }
        showDialog();
        WebRequestHelper.post(url, params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                dismissDialog();
                String json = responseData.getJson();
                if (!success) {
                    ShopHelper.showApiError(OrderExchangeControlDetailsActivity.this, json);
                    return;
                }
                try {
                    JSONObject datas = new JSONObject(json);
                    // The response nests the record under "return" or "refund" to match the
                    // endpoint that was called.
                    JSONObject refund = datas.optJSONObject(isReturn ? "return" : "refund");
                    // When the object is missing, every label keeps its layout text, but the goods
                    // rows below are still drawn.
                    if (refund != null) {
                        // Both kinds read their number from "refund_sn"; only the prefix differs.
                        tvRefundSn.setText((isReturn ? "退货编号：" : "退款编号：") + refund.optString("refund_sn"));
                        tvRefundAmount.setText("退款金额：¥" + refund.optString("refund_amount"));
                        tvReason.setText("原因：" + refund.optString("reason_info"));
                        tvBuyerMessage.setText("说明：" + refund.optString("buyer_message"));
                        tvSellerState.setText("商家处理：" + refund.optString("seller_state"));
                        tvSellerMessage.setText("商家备注：" + refund.optString("seller_message"));
                        tvAdminState.setText("平台处理：" + refund.optString("admin_state"));
                        tvAdminMessage.setText("平台备注：" + refund.optString("admin_message"));
                        tvAddTime.setText("申请时间：" + refund.optString("add_time"));
                    }
                    // With spec set to true, each row shows the goods' spec instead of the price
                    // and number.
                    OrderExchangeActivity.showGoods(llGoods, datas.optJSONArray("goods_list"), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
