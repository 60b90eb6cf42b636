/*
 * Screen shown after a payment: onCreate reads the "pay_sn" extra into orderId, binds the views in
 * init, then sends two POST requests at once. loadOrderDetails fills the consignee, phone, address
 * and price, stores order_amount, and may reveal the all_bg overlay. loadLikeGood fills the
 * two-column recommendation grid through arrayList, which it shares with the adapter. getAward
 * later sends orderId and order_amount, so it depends on the details response having arrived
 * first. know hides the overlay again.
 */
package com.lorriza.zdm.ui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.view.FullyGridLayoutManager;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.MainFragmentManager;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HomeHotSalesGridAdpter;
import com.lorriza.zdm.bean.GoodBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.mine.OrderListActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功的界面
 */
public class PaySuccessActivity extends BaseActivity {
    public Button btnLookOrder,btnGo;
    public TextView tvName,tvPhone,tvAddress,tvPrice;
    /**
     * Raw list passed to the adapter by reference, so adding GoodBean items here and calling
     * notifyDataSetChanged is how the grid gets its data.
     */
    public ArrayList arrayList = new ArrayList<>();
    /**
     * Holds the "pay_sn" extra and is sent with both the order-details and award requests. It
     * stays null when the screen was started without that extra.
     */
    public String orderId;
    /**
     * Set only inside the order-details callback. Until that response arrives, getAward sends null
     * here.
     */
    public String order_amount;
    public HomeHotSalesGridAdpter adpter;
    public RecyclerView recyclerView;
    private LinearLayout get_award_bg,prepare_award_bg,award_bg;
    private RelativeLayout all_bg;
    private TextView award_title,award_price,award_type;

    private MyShopApplication myApplication;// 自己的Application

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_pay_success);
        setCommonHeader("支付成功");

        // getIntent is checked for null before the extra is read, so orderId simply stays null if
        // there is no intent.
        Intent intent = getIntent();
        if (null != intent) {
            orderId = intent.getStringExtra("pay_sn");
        }

        myApplication = (MyShopApplication) getApplicationContext();
        // init must run before the two loads, because both callbacks write into views and into the
        // adapter that init assigns.
        init();
        loadOrderDetails();
        loadLikeGood();
    }

    public void init(){
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        award_title = (TextView) findViewById(R.id.award_title);
        award_price = (TextView) findViewById(R.id.award_price);
        award_type = (TextView) findViewById(R.id.award_type);
        award_bg = (LinearLayout) findViewById(R.id.award_bg);
        all_bg = (RelativeLayout) findViewById(R.id.all_bg);
        prepare_award_bg = (LinearLayout) findViewById(R.id.prepare_award_bg);
        recyclerView = (RecyclerView) findViewById(com.yindamen.ydm.R.id.recycleview);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(
                this, 2);
        recyclerView.setLayoutManager(manager);
        // The adapter is created once over the still-empty arrayList. Later items only appear
        // after notifyDataSetChanged.
        adpter =
                new HomeHotSalesGridAdpter(PaySuccessActivity.this, arrayList,"nohasmore");
        recyclerView.setAdapter(adpter);

        get_award_bg = (LinearLayout) findViewById(R.id.get_award_bg);

        btnLookOrder = (Button) findViewById(R.id.btn_look_order);
        btnLookOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaySuccessActivity.this, OrderListActivity.class);
                intent.putExtra("state_type","");
                startActivity(intent);
                // Finishing here takes this screen off the back stack, so pressing back from the
                // order list does not return to it.
                finish();
            }
        });
        btnGo = (Button) findViewById(R.id.btn_go);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaySuccessActivity.this,MainFragmentManager.class);
                // Sends a broadcast whose action is the literal "9", then opens the main screen
                // and closes this one.
                Intent intent1 = new Intent("9");
                sendBroadcast(intent1);
                startActivity(intent);
                finish();

            }
        });
    }

    private void loadOrderDetails() {
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_buy&op=pay_sn", RequestParamsPool
                        .getOrderDetialParams(myApplication.getLoginKey(), orderId),
                new MyAsyncHttpResponseHandler(this) {

                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response,
                                           boolean isJsonData) {
                        String json = response.getJson();
                        Log.i("QIN",json);
                        // Only code 200 is handled. Any other code leaves the views unchanged
                        // without notice.
                        if(response.getCode()==200){

                            try {
                                JSONObject temp = new JSONObject(json);
                                JSONObject jsonobj = temp.getJSONObject("order_info");

                                // optJSONObject gives null when "address" is absent, which skips
                                // the consignee block. A missing "order_draw" or "order_amount"
                                // makes getString throw instead, and the catch ends the handler.
                                JSONObject object = jsonobj.optJSONObject("address");
                                String draw = jsonobj.getString("order_draw");
                                order_amount = jsonobj.getString("order_amount");
                                // The overlay appears only when the draw flag is "1" and the
                                // amount is strictly greater. For example, order_amount "120.00"
                                // with draw_amount "100" shows it, while "100" against "100" does
                                // not.
                                if(draw.equals("1")){
                                    if(Float.parseFloat(jsonobj.getString("order_amount"))>Float.parseFloat(jsonobj.getString("draw_amount"))){
                                        all_bg.setVisibility(View.VISIBLE);
                                    }

                                }
                                if(null != object){
                                    tvName.setText("收货人:"+jsonobj.optString("buyer_name"));
                                    tvPhone.setText(object.optString("phone"));
                                    tvAddress.setText(object.optString("address"));
                                    // The amount is shown with a yuan prefix, for example
                                    // "¥120.00".
                                    tvPrice.setText("¥"+jsonobj.optString("order_amount"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    private void loadLikeGood() {
        // The list is emptied when the request is sent, not when the response comes back, so the
        // shared list is empty while the request is in flight.
        arrayList.clear();
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=likegoods", RequestParamsPool.getLoginParams(myApplication
                        .getLoginKey()),
                new MyAsyncHttpResponseHandler(this) {

                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response,
                                           boolean isJsonData) {
                        // The body is expected to be a top-level JSON array. Each element is
                        // turned back into a string and mapped to a GoodBean by Gson.
                        if (isJsonData) {
                            try {
                                String json = response.getJson();
                                JSONArray temp = new JSONArray(json);
                                // An empty array skips notifyDataSetChanged, so the adapter is not
                                // told about the cleared list.
                                if (temp.length() > 0) {
                                    for (int i = 0; i < temp.length(); i++) {
                                        JSONObject jsonobj = temp.optJSONObject(i);
                                        GoodBean gc = GsonUtils.fromJson(jsonobj.toString(),
                                                GoodBean.class);
                                        arrayList.add(gc);
                                    }
                                    adpter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the login key, orderId and the stored order_amount to the draw endpoint, then swaps
     * the prepare panel for the result panel.
     */
    public void getAward(View view){
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=prize_after_order&op=choujiang", RequestParamsPool
                        .getOrderAwardParams(myApplication.getLoginKey(), orderId,order_amount),
                new MyAsyncHttpResponseHandler(this) {

                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response,
                                           boolean isJsonData) {
                        String json = response.getJson();
                        Log.i("QIN",json);
                        if(response.getCode()==200){

                            try {
                                // The panels are swapped before the JSON is parsed. A reply that
                                // fails to parse therefore still shows the result panel with
                                // whatever text the layout already holds.
                                prepare_award_bg.setVisibility(View.GONE);
                                get_award_bg.setVisibility(View.VISIBLE);
                                JSONObject jsonobj = new JSONObject(json);
                                String card_type = jsonobj.getString("card_type");
                                // For "0" (no prize), the view uses a drawable background, narrows
                                // the box to 150dp and hides both the price and type texts. For
                                // "1", "2" and "3", the title is set and card_name is shown. Only
                                // "2" fills award_type; the others hide it. Any other value only
                                // gets the panel swap.
                                if(card_type.equals("0")){
                                    award_bg.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.red_bag));
                                    LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) award_bg.getLayoutParams();
                                    // The width is converted from dp to pixels through dip2px. At
                                    // density 2.0 it becomes 300 px.
                                    linearParams.width= dip2px(PaySuccessActivity.this,150);
                                    award_bg.setLayoutParams(linearParams);
                                    award_title.setText("真遗憾没中奖~再接再厉");
                                    award_type.setVisibility(View.GONE);
                                    award_price.setVisibility(View.GONE);
                                }else if(card_type.equals("1")){
                                    award_title.setText("红包已放入您的账户");
                                    award_price.setText(jsonobj.getString("card_name"));
                                    award_type.setVisibility(View.GONE);
                                }else if(card_type.equals("2")){
                                    award_title.setText("代金券已放入您的账户");
                                    award_price.setText(jsonobj.getString("card_name"));
                                    award_type.setText("无门槛代金券");
                                }else if(card_type.equals("3")){
                                    award_title.setText("积分已放入您的账户");
                                    award_price.setText(jsonobj.getString("card_name"));
                                    award_type.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }
    public void click(View view) {
    }
    /**
     * Only hides the overlay. It sends no request and does not touch the award panels.
     */
    public void know(View view){
        all_bg.setVisibility(View.GONE);
    }
    /**
     * Scales dp by the screen density and adds 0.5 before the int cast, which rounds positive
     * results to the nearest pixel. For example, 150dp at density 1.5 is 225 + 0.5 = 225.5, which
     * becomes 225. At density 1.75 it is 262.5 + 0.5 = 263.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
