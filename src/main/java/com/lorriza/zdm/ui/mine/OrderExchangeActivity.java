/*
 * Loads the refund form once from onCreate and fills the order labels, the goods rows and the gift
 * list from it. If that load fails, submission is disabled. submit checks that a reason was typed,
 * locks the button, and posts the reason. A successful post closes the screen, and the button is
 * unlocked again only if the post fails. showGoods is static and package-visible, so
 * OrderExchangeControlDetailsActivity draws its goods rows the same way.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.GiftListViewAdapter;
import com.lorriza.zdm.bean.GiftArrayList;
import com.lorriza.zdm.bean.ImageFileBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单退款: asks for the refund of a whole paid, not yet shipped order (extra "order_id"). Shows
 * the order's goods, gifts and the amount refunded, takes the reason, and sends the request; the
 * store then handles it.
 */
public class OrderExchangeActivity extends BaseActivity {

    private MyShopApplication myApplication;
    private String orderId;
    private TextView tvOrderSn, tvStoreName, tvRefundAmount;
    private LinearLayout llGoods;
    private ListView lvGift;
    private EditText etBuyerMessage;
    private Button btnSubmit;
    /**
     * Backs lvGift; its list is replaced whole from each form response.
     */
    private GiftListViewAdapter giftAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_exchange);
        setCommonHeader("订单退款");
        myApplication = (MyShopApplication) getApplicationContext();
        orderId = getIntent().getStringExtra("order_id");
        tvOrderSn = (TextView) findViewById(R.id.tv_order_sn);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvRefundAmount = (TextView) findViewById(R.id.tv_refund_amount);
        llGoods = (LinearLayout) findViewById(R.id.ll_goods);
        lvGift = (ListView) findViewById(R.id.lv_gift);
        etBuyerMessage = (EditText) findViewById(R.id.et_buyer_message);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        giftAdapter = new GiftListViewAdapter(this);
        lvGift.setAdapter(giftAdapter);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loadForm();
    }

    private void loadForm() {
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_refund&op=refund_all_form",
                RequestParamsPool.getOrderFinishParams(myApplication.getLoginKey(), orderId),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        dismissDialog();
                        String json = responseData.getJson();
                        if (!success) {
                            ShopHelper.showApiError(OrderExchangeActivity.this, json);
                            // After a failed form load, nothing on this screen re-enables the
                            // button. The only setEnabled(true) is in submit's failure path, which
                            // needs a click.
                            btnSubmit.setEnabled(false);
                            return;
                        }
                        try {
                            JSONObject datas = new JSONObject(json);
                            JSONObject order = datas.optJSONObject("order");
                            // Without an "order" object, the three labels keep their layout text,
                            // while the goods and gifts below are still filled.
                            if (order != null) {
                                tvOrderSn.setText("订单编号：" + order.optString("order_sn"));
                                tvStoreName.setText(order.optString("store_name"));
                                tvRefundAmount.setText("退款金额：¥" + order.optString("allow_refund_amount"));
                            }
                            showGoods(llGoods, datas.optJSONArray("goods_list"), false);
                            // gift_list is handed over as its raw string, which is empty when the
                            // key is absent. The gift list view is hidden when the parsed list is
                            // empty.
                            ArrayList<GiftArrayList> gifts = GiftArrayList.newInstanceList(datas.optString("gift_list"));
                            giftAdapter.setList(gifts);
                            giftAdapter.notifyDataSetChanged();
                            lvGift.setVisibility(gifts.isEmpty() ? View.GONE : View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * One row per goods of a refund: picture, name, and price × number (or, with spec, its spec,
     * as OrderExchangeControlDetailsActivity shows them).
     */
    static void showGoods(LinearLayout llGoods, JSONArray goods, boolean spec) throws JSONException {
        // Clearing first means each call replaces the rows instead of adding to them.
        llGoods.removeAllViews();
        // A null array draws no rows. An element that is not an object throws JSONException to the
        // caller, leaving the rows added before it in place.
        for (int i = 0; goods != null && i < goods.length(); i++) {
            JSONObject item = goods.getJSONObject(i);
            // Inflating from the container's own context lets this static method work for any
            // activity that owns llGoods.
            View row = LayoutInflater.from(llGoods.getContext()).inflate(R.layout.listview_refund_goods_item, llGoods, false);
            MyImageLoader.displayDefaultImage(item.optString("goods_img_360"), (ImageView) row.findViewById(R.id.iv_goods));
            ((TextView) row.findViewById(R.id.tv_goods_name)).setText(item.optString("goods_name"));
            ((TextView) row.findViewById(R.id.tv_goods_price)).setText(spec ? item.optString("goods_spec")
                    : "¥" + item.optString("goods_price") + " ×" + item.optString("goods_num"));
            // Rows are added in array order. For example, a price of "12.50" and a number of "2"
            // render as "¥12.50 ×2".
            llGoods.addView(row);
        }
    }

    private void submit() {
        String message = etBuyerMessage.getText().toString().trim();
        // The text is trimmed first, so a reason made only of spaces is rejected like an empty
        // one.
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, "请填写退款说明", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request so that a second tap cannot post again while this request is
        // running.
        btnSubmit.setEnabled(false);
        showDialog();
        // An empty ImageFileBean list is passed, so this screen attaches none.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_refund&op=refund_all_post",
                RequestParamsPool.getOrderExchange(myApplication.getLoginKey(), orderId, message, new ArrayList<ImageFileBean>()),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        dismissDialog();
                        if (success) {
                            Toast.makeText(OrderExchangeActivity.this, "退款申请已提交", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Re-enabled only on failure, so the member can correct the input and
                            // try again. A success finishes the activity instead.
                            btnSubmit.setEnabled(true);
                            ShopHelper.showApiError(OrderExchangeActivity.this, responseData.getJson());
                        }
                    }
                });
    }
}
