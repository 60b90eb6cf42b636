/*
 * Shows one order's details, lets the user act on it and lists recommended goods beneath it.
 * onCreate reads the order id and pickup code from the intent, binds the views in initView, and
 * loads the order; onResume loads it again along with the recommendations, so coming back from the
 * cashier, evaluation, refund or logistics screens shows fresh state. loadOrderDetails parses the
 * order_info object, fills the views, and chooses the tips, buttons and payment countdown from the
 * state_desc text; the two action buttons then act according to whatever label they carry. The
 * countdown state (handler, runnable, countdownTime, endTime) is shared between the runnable and
 * setTime. Requests that change the order go through loadingSaveOrderData, which reloads the
 * details when the server answers "1".
 */
package com.lorriza.zdm.ui.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.toolbox.TimeUtil;
import com.lorriza.library.view.FullyGridLayoutManager;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HomeHotSalesGridAdpter;
import com.lorriza.zdm.bean.GoodBean;
import com.lorriza.zdm.bean.OrderDetailsBean;
import com.lorriza.zdm.bean.OrderGoods;
import com.lorriza.zdm.common.MyExceptionHandler;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.type.EvaluateActivity;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses setCommonHeader, showDialog and dismissDialog from BaseActivity; the fields hold views
 * bound once in initView and order values cached by the latest loadOrderDetails response.
 */
public class OrderDetailsActivity extends BaseActivity {
    private TextView textWuLiu, textinvoice;
    private TextView remark;
    private TextView textOrderSn, textAddTime, integral_money, all_money;
    private RelativeLayout layoutWuLiu;
    private TextView textstate_desc;
    private TextView textreciver_name;
    private TextView textreciver_phone;
    private TextView textreciver_addr;
    private RelativeLayout layoutYouHui;
    private LayoutInflater inflater;
    private LinearLayout addViewID, layoutInvoice;
    private LinearLayout lll;
    private TextView textTips;
    private TextView textOrderStoreName, takeCode;
    private LinearLayout ll_chain_layout;
    private TextView chainName, chainPhone, chainAddress;//自提点
    private LinearLayout layoutMessage;
    private LinearLayout llBootom;
    private TextView textshipping_fee;
    private TextView textorder_amount;
    private TextView textFuKuanStyle;
    private TextView textChatMe;
    private TextView textCallMe;
    private Button textOrderOperation, btnTime;
    private RelativeLayout black_container;
    private TextView textpromotion;
    private TextView textmessage;
    private TextView textpayment_time;
    private TextView logistics_time;
    private TextView sale_type;
    private TextView textshipping_time;
    private TextView textfinnshed_time;
    private Button textOrderSure;
    /**
     * Application object that supplies the login key sent with every request on this screen.
     */
    private MyShopApplication myApplication;
    /**
     * Order id from the intent extra "order_id"; it is used for the details query, the logistics
     * queries and the refund/receipt actions.
     */
    private String orderId;
    private boolean isfinish = false;
    /**
     * Order number cached from the last successful load; copyInfos copies it, so before the first
     * response it copies an empty string.
     */
    private String orderSn = "";
    /**
     * paySn and price are handed to CashierDeskActivity by the pay button and stay empty until an
     * order has loaded.
     */
    private String paySn = "";
    private String price = "";
    /**
     * Pickup code passed in as "take_code"; it is displayed only when the order state is 待核销.
     */
    private String pickCode = "";
    private RecyclerView recyclerView;
    private HomeHotSalesGridAdpter adpter;
    /**
     * Raw list shared by reference with the recommendations adapter; every change to it in
     * loadLikeGood is followed by notifyDataSetChanged so the grid matches the list.
     */
    private ArrayList arrayList = new ArrayList();
    private LinearLayout llLikeGood;
    /**
     * countdownTime is the remaining payment time in milliseconds, set by setTime and decreased by
     * the runnable; endTime is the expiry timestamp in milliseconds and stays 0 until setTime
     * runs.
     */
    private long countdownTime = 0, endTime = 0;
    /**
     * Built with no Looper argument while the activity object is created, so it posts to the main
     * thread and the runnable may touch views directly.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        public void run() {
            // The check is ">= 0", so the last value drawn is "00:00"; the next tick finds a
            // negative value, shows the expired text and posts nothing more, which ends the chain.
            if (countdownTime >= 0) {
                // Example: 2,400,000 ms left is formatted as minutes and seconds and shows
                // "40:00"; one tick later it shows "39:59".
                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                String time = format.format(countdownTime);
                Log.i("----", time);
                btnTime.setText("付款" + time);
                // Each tick takes 1000 ms off the remaining time and the next tick is posted 1000
                // ms later, so the displayed value follows the wall clock.
                countdownTime = countdownTime - 1000;
                // This re-posts the same runnable; setTime removes any pending tick before it
                // starts a new chain on the shared handler.
                handler.postDelayed(this, 1000);
            } else
                btnTime.setText("订单失效");

        }
    };


    /**
     * Order matters here: the inflater and views must exist before loadOrderDetails, because its
     * callback writes to those views and inflates goods rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        MyExceptionHandler.getInstance().setContext(this);
        inflater = LayoutInflater.from(this);
        setCommonHeader("订单详情");
        myApplication = (MyShopApplication) this.getApplicationContext();
        // Both extras are read once; later reloads reuse these values instead of reading the
        // intent again.
        orderId = getIntent().getStringExtra("order_id");
        pickCode = getIntent().getStringExtra("take_code");
        initView();
        loadOrderDetails();
    }

    /**
     * Runs after onCreate as well, so the first display triggers a details load from each method;
     * it also refreshes the recommendations each time the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadOrderDetails();
        loadLikeGood();
    }

    /**
     * Binds every view used by the callbacks and sets up the pay button and the two-column
     * recommendations grid; it must run before any network callback arrives.
     */
    public void initView() {
        textstate_desc = (TextView) findViewById(R.id.textstate_desc);
        textreciver_name = (TextView) findViewById(R.id.textreciver_name);
        textreciver_phone = (TextView) findViewById(R.id.textreciver_phone);
        textreciver_addr = (TextView) findViewById(R.id.textreciver_addr);
        textinvoice = (TextView) findViewById(R.id.textinvoice);
        textOrderStoreName = (TextView) findViewById(R.id.textOrderStoreName);
        textshipping_fee = (TextView) findViewById(R.id.textshipping_fee);
        textorder_amount = (TextView) findViewById(R.id.textorder_amount);
        textChatMe = (TextView) findViewById(R.id.textChatMe);
        textCallMe = (TextView) findViewById(R.id.textCallMe);
        textOrderSn = (TextView) findViewById(R.id.textOrderSn);
        textAddTime = (TextView) findViewById(R.id.textAddTime);
        takeCode = (TextView) findViewById(R.id.takeCode);
        remark = (TextView) findViewById(R.id.remark);

        chainName = findViewById(R.id.chainName);
        chainPhone = findViewById(R.id.chainPhone);
        chainAddress = findViewById(R.id.chainAddress);

        textTips = (TextView) findViewById(R.id.textTips);
        lll = (LinearLayout) findViewById(R.id.lll);
        // Goods rows are added into addViewID, which is looked up inside lll rather than in the
        // whole window.
        addViewID = (LinearLayout) lll.findViewById(R.id.addViewID);
        textFuKuanStyle = (TextView) findViewById(R.id.textFuKuanStyle);
        textOrderOperation = (Button) findViewById(R.id.textOrderOperation);
        textWuLiu = (TextView) findViewById(R.id.textWuLiu);
        layoutWuLiu = (RelativeLayout) findViewById(R.id.layoutWuLiu);
        layoutYouHui = (RelativeLayout) findViewById(R.id.layoutYouHui);
        textpromotion = (TextView) findViewById(R.id.textpromotion);
        textpayment_time = (TextView) findViewById(R.id.textpayment_time);
        textshipping_time = (TextView) findViewById(R.id.textshipping_time);
        textfinnshed_time = (TextView) findViewById(R.id.textfinnshed_time);
        textOrderSure = (Button) findViewById(R.id.textOrderSure);
        layoutMessage = (LinearLayout) findViewById(R.id.layoutMessage);
        textmessage = (TextView) findViewById(R.id.textmessage);
        layoutInvoice = (LinearLayout) findViewById(R.id.layoutInvoice);
        llLikeGood = (LinearLayout) findViewById(R.id.ll_like_goods);
        recyclerView = (RecyclerView) findViewById(com.yindamen.ydm.R.id.recycleview);
        logistics_time = (TextView) findViewById(R.id.logistics_time);
        integral_money = findViewById(R.id.integral_money);
        all_money = findViewById(R.id.all_money);
        llBootom = findViewById(R.id.ll_bottom);
        sale_type = findViewById(R.id.sale_type);
        btnTime = findViewById(R.id.btn_time);
        black_container = (RelativeLayout) findViewById(R.id.black_container);
        ll_chain_layout = findViewById(R.id.ll_chain_layout);
        //点击立即付款跳转到支付页面
        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses paySn and price as cached at click time, so the cashier always receives the
                // values from the most recent details response.
                Intent intent = new Intent(OrderDetailsActivity.this, CashierDeskActivity.class);
                intent.putExtra("pay_sn", paySn);
                intent.putExtra("price", price);
                startActivity(intent);
            }
        });

        //为你推荐开始
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 2);
        // The grid uses two columns; the adapter below reads arrayList directly, so filling that
        // list is enough to populate the grid.
        recyclerView.setLayoutManager(manager);
        adpter = new HomeHotSalesGridAdpter(this, arrayList, "nohasmore");
        // Focus is cleared from the grid and requested again so the embedded list does not take
        // initial focus in the page.
        recyclerView.setFocusable(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(adpter);
        //为你推荐结束
    }

    /**
     * Fetches the order with a GET whose query carries the login key and orderId, then fills the
     * whole screen from the order_info object in one callback.
     */
    private void loadOrderDetails() {
        String url = "https://shop.example/mobile/index.php?act=member_order&op=order_info&key=" + myApplication.getLoginKey() + "&order_id=" + orderId;

        WebRequestHelper.get(url, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, final ResponseData response, boolean rspflag) {
                String jsonData = response.getJson();
                Log.i("OrderDetails", jsonData);
                // Only response code 200 is parsed; any other code hands the raw body to
                // ShopHelper.showApiError and changes no views.
                if (response.getCode() == 200) {
                    try {
                        // The outer object is kept because the goods loop below reads order_info
                        // from it again to find the "chain" entry.
                        final JSONObject object = new JSONObject(jsonData);
                        String json = object.getString("order_info");
                        // fastjson maps order_info into OrderDetailsBean; the string getters used
                        // below (state_desc, order_type, payment_time and others) are called
                        // without null checks.
                        final OrderDetailsBean orderDetails = com.alibaba.fastjson.JSONObject.parseObject(json, OrderDetailsBean.class);//解析数据
                        textstate_desc.setText(orderDetails.getState_desc());
                        textreciver_name.setText("收货人:" + orderDetails.getReciver_name());
                        textreciver_phone.setText("手机号:" + orderDetails.getReciver_phone());
                        textreciver_addr.setText("收货地址：" + orderDetails.getReciver_addr());
                        textOrderStoreName.setText(orderDetails.getStore_name());
                        textshipping_fee.setText("¥" + orderDetails.getShipping_fee());
                        textorder_amount.setText("¥" + orderDetails.getOrder_amount());
                        textFuKuanStyle.setText(orderDetails.getPayment_name());
                        textAddTime.setText("创建时间：" + orderDetails.getAdd_time());
                        textOrderSn.setText("订单编号：" + orderDetails.getOrder_sn());
                        orderSn = orderDetails.getOrder_sn();
                        paySn = orderDetails.getPay_sn();
                        price = orderDetails.getOrder_amount();
                        // takeCode is only made visible here and never hidden again, so once shown
                        // it stays for the life of the activity.
                        if (orderDetails.getState_desc().equals("待核销")) {
                            takeCode.setVisibility(View.VISIBLE);
                            takeCode.setText(pickCode);
                        }
                        // order_type "3" shows the pickup-point section; any other value hides it,
                        // and the section text is filled later from order_info.chain.
                        if (orderDetails.getOrder_type().equals("3")) {
                            ll_chain_layout.setVisibility(View.VISIBLE);
                        } else {
                            ll_chain_layout.setVisibility(View.GONE);
                        }
                        sale_type.setText(orderDetails.getStore_name());
                        // A null discount, tax price or goods amount is shown as "¥0.00" instead
                        // of "¥null".
                        textpromotion.setText("¥" + (orderDetails.getYh_price() == null ? "0.00" : orderDetails.getYh_price()));//活动优惠金额
                        integral_money.setText("¥" + (orderDetails.getOrder_tax_price() == null ? "0.00" : orderDetails.getOrder_tax_price()));//消费积分
                        all_money.setText("¥" + (orderDetails.getGoods_amount() != null ? orderDetails.getGoods_amount() : "0.00"));//全部商品总价

                        // Orders in the two states 待收货 and 交易完成 get the logistics row plus a
                        // request for its latest entry; other states leave the row as the layout
                        // set it.
                        if ((orderDetails.getState_desc().equals("待收货")) || (orderDetails.getState_desc().equals("交易完成"))) {
                            textTips.setVisibility(View.GONE);
                            layoutWuLiu.setVisibility(View.VISIBLE);
                            loadingDeliverData(orderId);
                        }
                        // The row always opens the logistics detail screen for this order's id,
                        // whatever the state.
                        layoutWuLiu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OrderDetailsActivity.this, OrderDeliverDetailsActivity.class);
                                intent.putExtra("order_id", orderDetails.getOrder_id());
                                startActivity(intent);
                            }
                        });
                        // The listener reads the button label at click time, so it may be attached
                        // before the state blocks below set the label; 确认收货 posts the receipt
                        // action and 评价订单 opens the evaluation screen.
                        textOrderSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (textOrderSure.getText().toString().equals("确认收货")) {
                                    loadingSaveOrderData("https://shop.example/mobile/index.php?act=member_order&op=order_receive", orderDetails.getOrder_id());
                                } else if (textOrderSure.getText().toString().equals("评价订单")) {
                                    Intent intent = new Intent(OrderDetailsActivity.this, EvaluateActivity.class);
                                    intent.putExtra("order_id", orderDetails.getOrder_id());
                                    startActivity(intent);
                                }
                            }
                        });

                        // Cancelling removes any pending countdown tick from an earlier load
                        // before hiding the pay button, so a stale chain stops updating the hidden
                        // button.
                        if (orderDetails.getState_desc().equals("已取消")) {
                            textTips.setVisibility(View.GONE);
                            textOrderOperation.setVisibility(View.GONE);
                            handler.removeCallbacks(runnable);
                            btnTime.setVisibility(View.GONE);
                        }
                        // Unpaid orders show the auto-close tip, the 取消订单 action and the bottom
                        // bar, then start the one-hour payment countdown from add_time.
                        if (orderDetails.getState_desc().equals("待付款")) {

                            textTips.setVisibility(View.VISIBLE);
                            String endtime = TimeUtil.stampToDate(endTime);
                            textTips.setText("如果您未对该笔订单进行支付操作,系统将于 " + endtime + " 自动关闭该订单");
                            textOrderOperation.setVisibility(View.VISIBLE);
                            llBootom.setVisibility(View.VISIBLE);
                            textOrderOperation.setText("取消订单");
                            // add_time must be in the form TimeUtil.dateToStamp parses; otherwise
                            // setTime catches the ParseException and the pay button stays visible
                            // with the layout's label.
                            setTime(orderDetails.getAdd_time());
                        }

                        // Awaiting receipt: the confirm button is labelled 确认收货, which routes its
                        // click to the receipt request.
                        if (orderDetails.getState_desc().equals("待收货")) {
                            textOrderOperation.setVisibility(View.GONE);
                            textOrderOperation.setText("查看物流");
                            textOrderSure.setVisibility(View.VISIBLE);
                            llBootom.setVisibility(View.VISIBLE);
                            textOrderSure.setText("确认收货");
                        }

                        // Completed: the same confirm button is relabelled 评价订单, so its click
                        // opens the evaluation screen instead.
                        if (orderDetails.getState_desc().equals("交易完成")) {
                            textOrderOperation.setVisibility(View.GONE);
                            textOrderOperation.setText("查看物流");
                            textOrderSure.setVisibility(View.VISIBLE);
                            llBootom.setVisibility(View.VISIBLE);
                            textOrderSure.setText("评价订单");
                            isfinish = true;
                        }

                        // The states 待放行, 待自提 and 待发货 all label the operation button 订单退款, which
                        // leads through a confirm dialog to OrderExchangeActivity.
                        if (orderDetails.getState_desc().equals("待放行")) {
                            textOrderOperation.setVisibility(View.VISIBLE);
                            textOrderOperation.setText("订单退款");
                        }

                        if (orderDetails.getState_desc().equals("待自提")) {
                            textOrderOperation.setVisibility(View.VISIBLE);
                            textOrderOperation.setText("订单退款");
                        }

                        if (orderDetails.getState_desc().equals("待发货")) {
                            textOrderOperation.setVisibility(View.VISIBLE);
                            textOrderOperation.setText("订单退款");
                        }

                        // Each of the three timestamps is shown only when its string is non-empty;
                        // the views are not hidden again by later loads.
                        if (!orderDetails.getPayment_time().isEmpty()) {
                            textpayment_time.setVisibility(View.VISIBLE);
                            textpayment_time.setText("付款时间：" + orderDetails.getPayment_time());
                        }

                        if (!orderDetails.getShipping_time().isEmpty()) {
                            textshipping_time.setVisibility(View.VISIBLE);
                            textshipping_time.setText("发货时间：" + orderDetails.getShipping_time());
                        }

                        if (!orderDetails.getFinnshed_time().isEmpty()) {
                            textfinnshed_time.setVisibility(View.VISIBLE);
                            textfinnshed_time.setText("完成时间：" + orderDetails.getFinnshed_time());
                        }

                        // The buyer message section appears only for a non-null, non-empty
                        // message.
                        if (!(orderDetails.getOrder_message() == null || orderDetails.getOrder_message().isEmpty())) {
                            layoutMessage.setVisibility(View.VISIBLE);
                            textmessage.setText(orderDetails.getOrder_message());
                        }

                        if (!(orderDetails.getInvoice() == null || orderDetails.getInvoice().equals(""))) {
                            layoutInvoice.setVisibility(View.GONE);
                            textinvoice.setText(orderDetails.getInvoice());
                        } else {
                            layoutInvoice.setVisibility(View.GONE);
                        }
                        // The remark is filled unless the message is null or the literal text
                        // "null".
                        if (!("null".equals(orderDetails.getOrder_message()) || orderDetails.getOrder_message() == null)) {
                            remark.setText(orderDetails.getOrder_message());
                        }
                        // Dispatches on the current label: 查看物流 opens logistics at once, while
                        // every other label first asks for confirmation.
                        textOrderOperation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String text = textOrderOperation.getText().toString();
                                if (text.equals("查看物流")) {//订单详情内部查詢物流

                                    Intent intent = new Intent(OrderDetailsActivity.this, OrderDeliverDetailsActivity.class);
                                    intent.putExtra("order_id", orderDetails.getOrder_id());
                                    startActivity(intent);

                                } else {
                                    // The negative button does nothing besides closing the dialog;
                                    // the positive button acts according to the label captured in
                                    // text when the click began.
                                    new AlertDialog.Builder(OrderDetailsActivity.this)
                                            .setTitle("操作提示")
                                            .setMessage("是否确认操作")
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                }
                                            })
                                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // 取消订单 posts the cancel action, whose success
                                                    // reloads the details; 订单退款 opens the refund screen
                                                    // with the order id.
                                                    if (text.equals("取消订单")) {
                                                        loadingSaveOrderData("https://shop.example/mobile/index.php?act=member_order&op=order_cancel", orderDetails.getOrder_id());
                                                    } else if (text.equals("订单退款")) {
                                                        Intent intent = new Intent(OrderDetailsActivity.this, OrderExchangeActivity.class);
                                                        intent.putExtra("order_id", orderDetails.getOrder_id());
                                                        startActivity(intent);
                                                    }
                                                }
                                            })
                                            .create().show();
                                }
                            }
                        });


                        // goods_list holds the goods as JSON text, which is parsed into OrderGoods
                        // items, one per row.
                        ArrayList goodArrayList = new ArrayList(JSONArray.parseArray(orderDetails.getGoods_list(), OrderGoods.class));
                        // Old rows are removed first, so each reload replaces the goods list
                        // instead of appending to it.
                        addViewID.removeAllViews();
                        // Fixed goods ids; the loop below compares each ordered item's goods id
                        // against them.
                        String goodId[] = {"36641", "36642", "36643", "36644", "36645", "36646", "36647", "36648", "36649", "36650", "36651", "36652",
                                "36653", "36654", "36655", "36656", "36657", "36658", "36671", "36672", "36673", "36674", "36675", "36676", "36677", "36678",
                                "36679", "36680", "36681", "36682", "36683", "36684", "36685", "36686", "36687", "36688", "36743", "36744", "36745", "36746",
                                "36747", "36748", "36749", "36750", "36751", "36752", "36753", "36754", "36755", "36756", "36757", "36758", "36759", "36760",
                                "36779", "36780", "36781", "36782", "36783", "36784", "36785", "36786", "36787", "36788", "36789", "36790", "36791", "36792",
                                "36793", "36794", "36795", "36796", "36635", "36636", "36637", "36638", "36639", "36640", "36659", "36660", "36661", "36662",
                                "36663", "36664", "36665", "36666", "36667", "36668", "36669", "36670", "36761", "36762", "36763", "36764", "36765", "36766",
                                "36767", "36768", "36769", "36770", "36771", "36772", "36773", "36774", "36775", "36776", "36777", "36778", "36797", "36798",
                                "36799", "36800", "36801", "36802", "36803", "36804", "36805", "36806", "36807", "36808", "36809", "36810", "36811", "36812",
                                "36813", "36814", "36864", "36865", "36866", "36867", "36868", "36616", "36617", "36618", "36619", "36620", "36621", "36622",
                                "36623", "36624", "36625", "36626", "36627", "36628", "36629", "36630", "36631", "36632", "36633", "36490", "36491", "36492",
                                "36493", "36494", "36495", "36496", "36497", "36498", "36499", "36500", "36501", "36502", "36503", "36504", "36505", "36506",
                                "36507", "36815", "36816", "36817", "36818", "36819", "36820", "36821", "36822", "36823", "36824", "36825", "36826", "36827",
                                "36828", "36829", "36830", "36831", "36832", "36833", "36834", "36835", "36836", "36837", "36838", "36839", "36840", "36841",
                                "36842", "36843", "36844", "36845", "36846", "36847", "36848", "36849", "36850", "36851", "36852", "36853", "36854", "36855",
                                "36856", "36857", "36858", "36859", "36860", "36861", "36862", "36863", "36367", "36368", "36369", "36370", "36371", "36372",
                                "36373", "36374", "36375", "36376", "36377", "36378", "36379", "36380", "36381", "36382", "36383", "36384", "36385", "36386",
                                "36387", "36388", "36389", "36390", "36391", "36392", "36393", "36394", "36395", "36396", "36397", "36398", "36399", "36400",
                                "36401", "36402", "36403", "36404", "36405", "36406", "36407", "36408", "36409", "36410", "36411", "36412", "36413", "36414",
                                "36415", "36416", "36417", "36418", "36419", "36420", "36689", "36690", "36691", "36692", "36693", "36694", "36695", "36696",
                                "36697", "36698", "36699", "36700", "36701", "36702", "36703", "36704", "36705", "36706", "36707", "36708", "36709", "36710",
                                "36711", "36712", "36713", "36714", "36715", "36716", "36717", "36718", "36719", "36720", "36721", "36722", "36723", "36724",
                                "36725", "36726", "36727", "36728", "36729", "36730", "36731", "36732", "36733", "36734", "36735", "36736", "36737", "36738",
                                "36739", "36740", "36741", "36742",};
                        //预定
                        for (int i = 0; i < goodArrayList.size(); i++) {
                            final OrderGoods ordergoodsList = (OrderGoods) goodArrayList.get(i);
                            // Each row is inflated with no parent and then added to addViewID, one
                            // row per ordered item.
                            View view = inflater.inflate(R.layout.listivew_order_goods_item, null);
                            addViewID.addView(view);
                            // Compares the item against indexes 0 to 323 of goodId; any match
                            // replaces the status text with 已预定 and shows black_container, which
                            // hidden() closes again.
                            for (int j = 0; j < 324; j++) {
                                final String s = goodId[j];
                                if (ordergoodsList.getGoods_id().equals(s)) {
                                    textstate_desc.setText("已预定");
                                    black_container.setVisibility(View.VISIBLE);
                                }
                            }
                            LinearLayout llItem = (LinearLayout) view.findViewById(R.id.ll_item);
                            ImageView imageGoodsPic = (ImageView) view.findViewById(R.id.imageGoodsPic);
                            TextView textGoodsName = (TextView) view.findViewById(R.id.textGoodsName);
                            TextView textGoodsPrice = (TextView) view.findViewById(R.id.textGoodsPrice);
                            TextView textGoodsNUM = (TextView) view.findViewById(R.id.textGoodsNUM);
                            View goods_view_line = view.findViewById(R.id.goods_view_line);
                            // The divider under the last row is hidden, so a single-item order
                            // shows no divider at all.
                            if (i == goodArrayList.size() - 1) {
                                goods_view_line.setVisibility(View.GONE);
                            }
                            TextView textGoodsSpec = (TextView) view.findViewById(R.id.textGoodsSPec);
                            LinearLayout llGift = (LinearLayout) view.findViewById(R.id.llGift);
                            LinearLayout llGiftList = (LinearLayout) view.findViewById(R.id.llGiftList);

                            textGoodsName.setText(ordergoodsList.getGoods_name());
                            textGoodsPrice.setText("¥" + ordergoodsList.getGoods_price());
                            textGoodsNUM.setText("×" + ordergoodsList.getGoods_num());
                            MyImageLoader.displayDefaultImage(ordergoodsList.getImage_url(), imageGoodsPic);
                            // A null spec hides the spec line; any other value, including an empty
                            // string, is written into it.
                            if (ordergoodsList.getGoods_spec() == null) {
                                textGoodsSpec.setVisibility(View.GONE);
                            } else {
                                textGoodsSpec.setText(ordergoodsList.getGoods_spec());
                            }

                            // Tapping a row opens the goods detail screen with the goods id and
                            // the order line's rec_id.
                            llItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(OrderDetailsActivity.this, GoodsDetailsActivity.class);
                                    intent.putExtra("goods_id", ordergoodsList.getGoods_id());
                                    intent.putExtra("order_goods_id", ordergoodsList.getRec_id());
                                    startActivity(intent);
                                }
                            });

                            textChatMe.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });

                            // Set again on every row, but each instance reads the same order's
                            // store phone, so the one that remains behaves like the others.
                            textCallMe.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A null store phone only shows a toast; no dialer is started.
                                    if (orderDetails.getStore_phone() == null) {
                                        Toast.makeText(OrderDetailsActivity.this, "商家店铺电话为空", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // ACTION_CALL is started only if CALL_PHONE is granted, as
                                        // in call(), and the activity then finishes.
                                        if (ActivityCompat.checkSelfPermission(OrderDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            Toast.makeText(OrderDetailsActivity.this, "未开启拨打电话权限！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderDetails.getStore_phone()));
                                        startActivity(intent);
                                        finish();
                                    }

                                }
                            });
                            // Reads order_info as a JSONObject from the response kept above,
                            // independently of the bean parsed earlier.
                            JSONObject orderInfo = object.getJSONObject("order_info");
                            // optJSONObject returns null when "chain" is missing, which the null
                            // check skips. The lookup also runs once per goods row.
                            JSONObject chainInfo = orderInfo.optJSONObject("chain");
                            if (chainInfo != null) {
                                // getString throws JSONException when a key is missing, which
                                // jumps to the catch and leaves the later goods rows unbuilt.
                                chainName.setText(chainInfo.getString("chain_name"));
                                chainPhone.setText(chainInfo.getString("chain_phone"));
                                chainAddress.setText(chainInfo.getString("area_info") + chainInfo.getString("chain_address"));
                            }
                        }


                    } catch (JSONException e) {
                        // A parse failure is only printed; views already set before the failure
                        // keep their new values.
                        e.printStackTrace();
                    }
                } else {
                    // The raw body is passed on so ShopHelper can show the server's error to the
                    // user.
                    ShopHelper.showApiError(OrderDetailsActivity.this, jsonData);
                }

            }
        });

    }

    //下单时间加一小时倒计时
    public void setTime(String creatTime) {
        // Example: an order created 20 minutes ago gives 3,600,000 - 1,200,000 = 2,400,000 ms, and
        // the first tick displays "付款40:00".
        try {
            //下單時間
            btnTime.setVisibility(View.VISIBLE);
            // Converts the creation time string into epoch milliseconds to compare with
            // System.currentTimeMillis.
            long payStartTime = TimeUtil.dateToStamp(creatTime);
            //當前時間
            long currentTime = System.currentTimeMillis();
            //过期时间
            endTime = payStartTime + 60 * 60 * 1000;
            //倒计时
            if (currentTime - payStartTime <= 60 * 60 * 1000) {
                // The window is one hour, 3,600,000 ms; an order exactly one hour old starts at 0
                // and shows "00:00" once before expiring.
                countdownTime = 60 * 60 * 1000 - (currentTime - payStartTime);
                // Removing any pending tick first keeps a single chain running; without it each
                // reload on resume would add another chain and the display would drop more than a
                // second per second.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            } else {
                // Orders older than the one-hour window hide the pay button and start no
                // countdown.
                btnTime.setVisibility(View.GONE);
            }

        } catch (ParseException e) {
            // On a parse failure no countdown starts and countdownTime keeps its previous value.
            e.printStackTrace();
        }
    }

    //订单物流更新
    public void loadNewWuLiuInfo() {
        // Posts the login key and order id and expects deliver_info to hold an object with
        // "context" and "time", which fill the logistics row.
        String url = "https://shop.example/mobile/index.php?act=member_order&op=get_current_deliver";
        WebRequestHelper.post(url, RequestParamsPool.getOrderFinishParams(myApplication.getLoginKey(), orderId), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, final ResponseData response, boolean rspflag) {
                String jsonData = response.getJson();
                // A response with rspflag false is ignored and the row keeps its earlier text.
                if (rspflag) {
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        String s = object.getString("deliver_info");
                        // getString returns the nested deliver_info value as text, which is parsed
                        // again as an object.
                        JSONObject object2 = new JSONObject(s);
                        textWuLiu.setText(object2.getString("context"));
                        // optString yields an empty string when "time" is absent, while a missing
                        // "context" throws and is caught below.
                        logistics_time.setText(object2.optString("time"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    //物流信息
    public void loadingDeliverData(String orderId) {
        // Posts the same login-key and order parameters and fills the logistics row from the first
        // entry of the deliver_info array.
        String url = "https://shop.example/mobile/index.php?act=member_order&op=search_deliver";
        WebRequestHelper.post(url, RequestParamsPool.getOrderFinishParams(myApplication.getLoginKey(), orderId), new MyAsyncHttpResponseHandler(OrderDetailsActivity.this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean rspflag) {
                String JsonData = response.getJson();
                if (rspflag) {
                    try {
                        JSONObject jsonObject = new JSONObject(JsonData);
                        org.json.JSONArray JsonArray = jsonObject.optJSONArray("deliver_info");
                        // A missing or empty deliver_info array leaves the logistics row as it
                        // was.
                        if (JsonArray != null && JsonArray.length() > 0) {
                            // Only index 0 is read, so the row shows just the first entry of the
                            // array.
                            String info = JsonArray.optString(0);
                            // Each logistics entry is split on a doubled "&nbsp;" separator into
                            // time then description. Entries with fewer than two parts leave the
                            // row unchanged.
                            String[] infos = info.split("&nbsp;&nbsp;");
                            if (infos == null || infos.length <= 1)
                                return;
                            logistics_time.setText(infos[0]);
                            textWuLiu.setText(infos[1]);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    ////Dialog操作
    public void loadingSaveOrderData(String urlString, String order_id) {
        // The progress dialog opens before the request and is dismissed first thing in the
        // callback, for success and failure alike.
        showDialog();
        WebRequestHelper.post(urlString, RequestParamsPool.getOrderFinishParams(myApplication.getLoginKey(), order_id), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, final ResponseData response, boolean rspflag) {
                dismissDialog();
                String jsonData = response.getJson();
                if (rspflag) {
                    // Success requires rspflag and a body of exactly "1"; then the details reload
                    // so buttons and state follow the change. Any other body with rspflag set does
                    // nothing.
                    if ((jsonData.equals("1"))) {
                        loadOrderDetails();
                        Toast.makeText(OrderDetailsActivity.this, "订单操作成功", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    String errorInfo;
                    try {
                        // On failure the body is read as JSON with an "error" field; if it is not
                        // JSON or lacks that field, the JSONException is printed and no message
                        // appears.
                        final JSONObject object2 = new JSONObject(jsonData);
                        errorInfo = object2.getString("error");
                        if (errorInfo != null) {
                            Toast.makeText(OrderDetailsActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //猜你喜欢数据
    private void loadLikeGood() {
        // Recommendations are loaded only with a non-null, non-empty login key; without one the
        // section is hidden and no request is sent.
        String loginKey = myApplication.getLoginKey();
        if (!(loginKey == null || loginKey.equals(""))) {
            llLikeGood.setVisibility(View.VISIBLE);
            // The list is cleared before the request and the adapter is told at once.
            arrayList.clear();
            adpter.notifyDataSetChanged();
            String url = "https://shop.example/mobile/index.php?act=likegoods";
            // Posts the login parameters and expects a top-level JSON array of goods in reply.
            WebRequestHelper.post(url, RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(OrderDetailsActivity.this) {
                @Override
                public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean rspflag) {
                    if (rspflag) {
                        try {
                            String json = response.getJson();
                            org.json.JSONArray array = new org.json.JSONArray(json);
                            // An empty array leaves the list as it was cleared before the request.
                            if (array.length() > 0) {
                                // Clearing again right before filling means a response that
                                // arrives after another one has already filled the list replaces
                                // it instead of doubling it.
                                arrayList.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    // Each array element is turned back into text and mapped to a
                                    // GoodBean with Gson.
                                    arrayList.add(GsonUtils.fromJson(array.optJSONObject(i).toString(), GoodBean.class));
                                }
                                adpter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else {
            // Logged-out users see no recommendation section; arrayList keeps whatever it held
            // before.
            llLikeGood.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the cached order number under the clip label "infos" and confirms with a toast; the
     * View argument is not used.
     */
    public void copyInfos(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("infos", orderSn);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, "复制成功!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Asks for confirmation before dialing a fixed service number; the negative button just closes
     * the dialog.
     */
    public void call(View view) {
        new AlertDialog.Builder(this)
                .setTitle("即将拨打电话")
                .setMessage("4000000000")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                        // Without the CALL_PHONE permission the dialer is not started and a toast
                        // is shown instead; the permission is not requested here.
                        if (ActivityCompat.checkSelfPermission(OrderDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(OrderDetailsActivity.this, "未开启拨打电话权限！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(intent);
                    }
                })
                .setNegativeButton("否", null)
                .show();

    }

    /**
     * Hides black_container, the overlay shown when an ordered item matches one of the goodId
     * values.
     */
    public void hidden(View view) {
        black_container.setVisibility(View.GONE);
    }
}
