/*
 * Confirms and places the order for one virtual goods. onCreate reads the goods id and count and
 * calls loadOrderInfo, which shows the goods, the total and the member's mobile number and keeps
 * the total in orderAmount. submitOrder checks the phone number and posts the order with the same
 * id and count. On success it passes pay_sn and the amount to CashierDeskActivity and closes this
 * screen. The submit button is disabled from the post until its answer, so a second tap cannot
 * post again while the first is pending.
 */
package com.lorriza.zdm.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.mine.CashierDeskActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单 for a virtual goods (no delivery: the code goes to the buyer's phone). Extras: cart_id
 * (the goods id), goodscount, ifcart (int 0), is_fcode.
 *
 * act=member_vr_buy&op=buy_step2 (key, goods_id, quantity) → datas {goods_info{goods_name,
 * goods_price, goods_image_url, goods_total, store_name}, member_info{member_mobile}};
 * op=buy_step3 makes the order, unpaid, → datas {pay_sn, order_amount}; then the cashier.
 */
public class VBuyStep1Activity extends BaseActivity {

    private MyShopApplication myApplication;
    /**
     * Comes from the "cart_id" extra, which holds the goods id here.
     */
    private String goodsId;
    /**
     * Kept as text: it is parsed to int for buy_step2 and sent unchanged to buy_step3; a missing
     * or empty extra becomes "1".
     */
    private String goodsCount;
    /**
     * Set from buy_step2's goods_total; used only if buy_step3's answer has no order_amount, and
     * "" until buy_step2 has answered.
     */
    private String orderAmount = "";
    private ImageView ivGoodsImage;
    private TextView tvStoreName, tvGoodsName, tvGoodsPrice, tvGoodsCount, tvOrderTotal;
    private EditText etBuyerPhone;
    private Button btnSubmitOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vbuy_step1);
        setCommonHeader("确认订单");
        myApplication = (MyShopApplication) getApplicationContext();
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("cart_id");
        goodsCount = intent.getStringExtra("goodscount");
        if (goodsCount == null || goodsCount.equals("")) {
            goodsCount = "1";
        }

        ivGoodsImage = (ImageView) findViewById(R.id.ivGoodsImage);
        tvStoreName = (TextView) findViewById(R.id.tvStoreName);
        tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
        tvGoodsPrice = (TextView) findViewById(R.id.tvGoodsPrice);
        tvGoodsCount = (TextView) findViewById(R.id.tvGoodsCount);
        tvOrderTotal = (TextView) findViewById(R.id.tvOrderTotal);
        etBuyerPhone = (EditText) findViewById(R.id.etBuyerPhone);
        btnSubmitOrder = (Button) findViewById(R.id.btnSubmitOrder);
        btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        loadOrderInfo();
    }

    private void loadOrderInfo() {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_vr_buy&op=buy_step2",
                RequestParamsPool.getGoodsisFastBuyParams(myApplication.getLoginKey(), goodsId, Integer.parseInt(goodsCount)),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        String json = response.getJson();
                        if (isSuccess) {
                            try {
                                JSONObject datas = new JSONObject(json);
                                JSONObject goodsInfo = datas.getJSONObject("goods_info");
                                ShopHelper.loadImage(ivGoodsImage, goodsInfo.optString("goods_image_url"));
                                tvStoreName.setText(goodsInfo.optString("store_name"));
                                tvGoodsName.setText(goodsInfo.optString("goods_name"));
                                tvGoodsPrice.setText(getString(R.string.text_rmb) + goodsInfo.optString("goods_price"));
                                // The count shown is the local goodsCount, not a value from the
                                // response.
                                tvGoodsCount.setText("x" + goodsCount);
                                orderAmount = goodsInfo.optString("goods_total");
                                tvOrderTotal.setText(getString(R.string.text_rmb) + orderAmount);
                                JSONObject memberInfo = datas.optJSONObject("member_info");
                                // The member's mobile is filled in only while the field is still
                                // empty, so a number the buyer already typed is kept.
                                if (memberInfo != null && etBuyerPhone.getText().toString().equals("")) {
                                    etBuyerPhone.setText(memberInfo.optString("member_mobile"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(VBuyStep1Activity.this, json);
                        }
                    }
                });
    }

    /**
     * 提交订单: the code is sent to an 11-digit mobile number.
     */
    private void submitOrder() {
        String phone = etBuyerPhone.getText().toString().trim();
        // The whole string must be "1" followed by exactly ten digits: "12345678901" passes, while
        // "2345678901" and "1234567890a" fail.
        if (!phone.matches("1\\d{10}")) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled and the dialog shown before the post; the answer undoes both
        // before anything else.
        btnSubmitOrder.setEnabled(false);
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_vr_buy&op=buy_step3",
                RequestParamsPool.getVbuyConfirmParams(myApplication.getLoginKey(), goodsId, goodsCount, phone, "0", "0", ""),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        dismissDialog();
                        btnSubmitOrder.setEnabled(true);
                        String json = response.getJson();
                        if (isSuccess) {
                            try {
                                JSONObject datas = new JSONObject(json);
                                Intent intent = new Intent(VBuyStep1Activity.this, CashierDeskActivity.class);
                                // getString throws when pay_sn is missing; that is only logged,
                                // and the buyer stays here with the button enabled again.
                                intent.putExtra("pay_sn", datas.getString("pay_sn"));
                                // The amount comes from the server's order_amount, falling back to
                                // the total shown from buy_step2.
                                intent.putExtra("price", datas.optString("order_amount", orderAmount));
                                startActivity(intent);
                                // This screen closes once the cashier starts, so going back from
                                // the cashier does not return to the confirmed order.
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(VBuyStep1Activity.this, json);
                        }
                    }
                });
    }
}
