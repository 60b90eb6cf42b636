/*
 * Builds and drives a full-screen popup where a shopper picks a product variant, a quantity and a
 * fulfilment mode (pick-up at a chain point, or delivery), then buys or adds to the cart. The
 * constructor inflates the layout and wires the buttons. It then requests the pick-up points for
 * the goods ID and count, and the reply sets the starting mode and stock cap. Callers then pass
 * product data through setGoodsInfo and the variant groups through setSpecInfo, and call
 * showPopupWindow. The mode handlers, the point list, the quantity buttons and the purchase
 * buttons all share chooseType and the active cap goodsLimit, which is copied from pickGoodLimit
 * or sendGoodLimit. Variant clicks turn the chosen value IDs into a new goods ID and report it
 * through the string callback; quantity changes go through the number callback.
 */
package com.lorriza.zdm.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.readystatesoftware.viewbadger.BadgeView;
import com.lorriza.library.GradientTitle.NoScrollListView;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.StoreLocationAdapter;
import com.lorriza.zdm.bean.PickAddressListBean;
import com.lorriza.zdm.bean.Spec;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.common.T;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ncinterface.INCOnNumModify;
import com.lorriza.zdm.ncinterface.INCOnStringModify;
import com.lorriza.zdm.ui.type.BuyStep1Activity;
import com.lorriza.zdm.ui.type.VBuyStep1Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The popup window holds the inflated view for the life of this object. Listeners set in the
 * constructor and in setGoodsInfo read and write these fields directly rather than copying them,
 * so a change made by one handler is seen by the rest.
 */
public class NCGoodsSpecPopupWindow {
    private Context context;
    private INCOnNumModify incOnNumModify;
    private INCOnStringModify incOnStringModify;
    private MyShopApplication myApplication;
    private String storeMemberId;
    private String storeMemberName;
    private View popupView;
    private PopupWindow mPopupWindow;
    private ImageView ivGoodsImage;
    private TextView tvGoodsName, tvGoodsPrice, tvGoodsStorng;
    private LinearLayout llGoodsSpec;
    private Button btnAppCommonAdd;
    private Button btnAppCommonMinus;
    private TextView tvAppCommonCount;
    private TextView tvTaxAtion;
    private TextView tvSelect, tvDelete;
    private Button btnSure, btnBuy;
    private String specString;

    /**
     * Quantity given to the constructor and sent as goods_num in the pick-up point query;
     * setGoodsInfo overwrites it.
     */
    private int goodsNum;
    private String isFcode;
    private String ifCart;
    /**
     * Cap that the confirm and buy-now buttons compare the typed count against. It is copied from
     * pickGoodLimit in pick-up mode and from sendGoodLimit in delivery mode, and the plus button
     * recomputes it on every press.
     */
    private int goodsLimit;
    /**
     * Delivery stock cap, taken from the limitNum argument of setGoodsInfo.
     */
    private int sendGoodLimit;
    /**
     * Both purchase handlers read this with equals, so setGoodsInfo must have run before either
     * button is pressed; "1" routes to the virtual-goods order screen.
     */
    private String isVirtual;
    /**
     * Starts from the constructor, is reset by setGoodsInfo, and is replaced when a variant click
     * resolves a new combination.
     */
    private String goodsId;

    private HashMap<String, View> viewsSpec = new HashMap<String, View>();
    /**
     * Maps each spec group ID to the value ID chosen in that group. There is one entry per group,
     * so picking another value in the same group replaces the old one.
     */
    private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();// 规格
    /**
     * Value IDs copied from hashMap and sorted ascending to build the combination lookup key.
     */
    private int[] specListSort;
    // 是否选择自提点
    private Button pickBtn;
    private Button sendBtn;

    private NoScrollListView addressLV;
    private StoreLocationAdapter storeLocationAdapter;
    private ArrayList<PickAddressListBean> storeLocationBeans;
    /**
     * Holds the pick-up point list; the mode handlers show it in pick-up mode and hide it in
     * delivery mode.
     */
    private LinearLayout pickContainer;
    // 选中的店铺ID
    private String chooseStoreID = "";
    // 选中的自提点id
    private String chainID = "";
    // 选中的配送方式
    private String chooseType = "1";

    /**
     * Store ID to chosen chain ID, filled by clicks in the point list.
     */
    private Map<String, String> chooseAddressBeans = new HashMap<String, String>();
    /**
     * Store ID to mode; point list clicks always record "1" here.
     */
    private Map<String, String> chooseAddressType = new HashMap<String, String>();
    // 自提的库存
    private int pickGoodLimit;
    /**
     * setGoodsInfo replaces this. The confirm button buys on "buy", adds to the cart on "add", and
     * only closes on any other value.
     */
    private String type = "buy"; // 点击类型
    private BadgeView badge;
    private ScrollView scrollview;

    /**
     * Stores the IDs and count, builds the popup and its listeners, then starts the pick-up point
     * query. The reply can arrive before or after setGoodsInfo runs, so the delivery cap it copies
     * is whatever sendGoodLimit holds at that moment.
     */
    public NCGoodsSpecPopupWindow(Context context, final INCOnNumModify incOnNumModify,
                                  final INCOnStringModify incOnStringModify, String storeMemberId, String storeMemberName, String chooseStoreID, String goodsID, int num) {
        this.context = context;
        this.incOnNumModify = incOnNumModify;
        this.incOnStringModify = incOnStringModify;
        this.storeMemberId = storeMemberId;
        this.storeMemberName = storeMemberName;
        this.chooseStoreID = chooseStoreID;
        this.goodsId = goodsID;
        this.goodsNum = num;

        myApplication = (MyShopApplication) context.getApplicationContext();
        popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_goods_spec_view, null);
        // Full-screen and focusable, so the popup receives key input while it is shown.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        ((FrameLayout) popupView.findViewById(R.id.flBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        ivGoodsImage = (ImageView) popupView.findViewById(R.id.ivGoodsImage);
        tvGoodsName = (TextView) popupView.findViewById(R.id.tvGoodsName);
        tvGoodsPrice = (TextView) popupView.findViewById(R.id.tvGoodsPrice);
        tvGoodsStorng = (TextView) popupView.findViewById(R.id.tvGoodsStrong);

        scrollview = (ScrollView) popupView.findViewById(R.id.scrollview);
        addressLV = (NoScrollListView) popupView.findViewById(R.id.addressLV);
        pickBtn = (Button) popupView.findViewById(R.id.pickBtn);
        sendBtn = (Button) popupView.findViewById(R.id.sendBtn);
        pickContainer = (LinearLayout) popupView.findViewById(R.id.pickContainer);


        llGoodsSpec = (LinearLayout) popupView.findViewById(R.id.llGoodsSpec);
        btnAppCommonAdd = (Button) popupView.findViewById(R.id.btnAppCommonAdd);
        btnAppCommonMinus = (Button) popupView.findViewById(R.id.btnAppCommonMinus);
        tvAppCommonCount = (TextView) popupView.findViewById(R.id.tvAppCommonCount);
        tvTaxAtion = (TextView) popupView.findViewById(R.id.tv_taxation);
        tvSelect = (TextView) popupView.findViewById(R.id.tv_slelece);
        tvDelete = (TextView) popupView.findViewById(R.id.tv_close);
        btnSure = (Button) popupView.findViewById(R.id.btn_sure);
        btnBuy = (Button) popupView.findViewById(R.id.btn_buy);

        storeLocationBeans = new ArrayList<PickAddressListBean>();
        storeLocationAdapter = new StoreLocationAdapter(context, storeLocationBeans);
        // 关闭Dialog
        tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePoperWindow();
            }
        });
        // 确定
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type chooses the action, and the stock check runs only for "buy".
                if (type.equals("buy")) {
                    // Parses the counter text. With goodsLimit 3 and a counter of 4, it shows a
                    // toast with the cap and stops.
                    if (Integer.valueOf(tvAppCommonCount.getText().toString()) > goodsLimit) {
                        T.showShort(context, "库存不足，请重新选择" + goodsLimit);
                        return;
                    }
                    Intent it;
                    // When isLogin returns false, this handler does nothing further.
                    if (ShopHelper.isLogin(context, myApplication.getLoginKey()) == true) {
                        // 虚拟商品跳转虚拟商品提交订单页面
                        if (isVirtual.equals("1")) {
                            // Virtual goods pass the count as goodscount and the bare goods ID as
                            // cart_id, unlike the physical path below.
                            it = new Intent(context, VBuyStep1Activity.class);
                            it.putExtra("is_fcode", isFcode);
                            it.putExtra("ifcart", 0);
                            it.putExtra("goodscount", tvAppCommonCount.getText()
                                    .toString());
                            it.putExtra("cart_id", goodsId);
                            context.startActivity(it);
                        } else {
                            // In delivery mode the confirm button only closes; the buy-now button
                            // is the one shown for that mode.
                            if (chooseType == "0") {
                                closePoperWindow();
                            } else {
                                // 购买操作
                                it = new Intent(context, BuyStep1Activity.class);
                                it.putExtra("is_fcode", isFcode);
                                it.putExtra("ifcart", 0);
                                // cart_id joins the goods ID and count with a bar; goods 123 and
                                // count 2 give "123|2".
                                it.putExtra(
                                        "cart_id",
                                        goodsId + "|"
                                                + tvAppCommonCount.getText().toString());
                                it.putExtra("storeid", chooseStoreID);
                                // chainid is sent only when a pick-up point has been set.
                                if (chainID != "") {
                                    it.putExtra("chainid", chainID);
                                }
                                it.putExtra("chooseType", chooseType);
                                context.startActivity(it);
                            }
                        }
                    }
                } else if (type.equals("add")) {
                    if (ShopHelper.isLogin(context, myApplication.getLoginKey()) == true) {
                        // The request is only queued here. The broadcast with action "22" and the
                        // close run at once, and addCart sends "22" again when the reply succeeds.
                        addCart(context, myApplication, goodsId, tvAppCommonCount.getText().toString(), chooseType, chainID);
                        Intent startCartIntent = new Intent("22");
                        context.sendBroadcast(startCartIntent);
                        closePoperWindow();
                    }
                } else {
                    closePoperWindow();
                }
            }
        });
        // 立即购买按钮
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cap check as the confirm button. This button is visible only in delivery
                // mode, so the cap here is the delivery cap.
                if (Integer.valueOf(tvAppCommonCount.getText().toString()) > goodsLimit) {
                    T.showShort(context, "库存不足，请重新选择" + goodsLimit);
                    return;
                }
                Intent it;
                if (ShopHelper.isLogin(context, myApplication.getLoginKey()) == true) {
                    // 虚拟商品跳转虚拟商品提交订单页面
                    if (isVirtual.equals("1")) {
                        it = new Intent(context, VBuyStep1Activity.class);
                        it.putExtra("is_fcode", isFcode);
                        it.putExtra("ifcart", 0);
                        it.putExtra("goodscount", tvAppCommonCount.getText().toString());
                        it.putExtra("cart_id", goodsId);
                        context.startActivity(it);
                    } else {
                        // 购买操作
                        it = new Intent(context, BuyStep1Activity.class);
                        it.putExtra("is_fcode", isFcode);
                        it.putExtra("ifcart", 0);
                        it.putExtra("cart_id", goodsId + "|" + tvAppCommonCount.getText()
                                .toString());
                        // Unlike the confirm path, no chainid is added here.
                        it.putExtra("storeid", chooseStoreID);
                        it.putExtra("chooseType", chooseType);
                        context.startActivity(it);
                    }
                }
            }
        });
        //自提切换
        pickBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches to pick-up: shows the point list, applies the pick-up cap, hides
                // buy-now, then broadcasts action "78" after the state is set.
                sendBtn.setSelected(false);
                pickBtn.setSelected(true);
                pickContainer.setVisibility(View.VISIBLE);
                Intent it = new Intent("78");
                chooseType = "1";
                goodsLimit = pickGoodLimit;
                btnBuy.setVisibility(View.GONE);
                context.sendBroadcast(it);
            }
        });
        // 配送切换
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to delivery: applies the delivery cap, hides the point list, shows
                // buy-now, then broadcasts action "77".
                sendBtn.setSelected(true);
                pickBtn.setSelected(false);
                goodsLimit = sendGoodLimit;
                pickContainer.setVisibility(View.GONE);
                Intent it = new Intent("77");
                chooseType = "0";
                btnBuy.setVisibility(View.VISIBLE);
                context.sendBroadcast(it);
            }
        });
        //地址选择
        addressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter marks the row; the notify call after the state updates redraws the
                // list with that mark.
                storeLocationAdapter.setSelectedPosition(position);
                PickAddressListBean addressListBean = storeLocationBeans.get(position);
                // Remembers the chosen chain per store, and mode "1", for this store. Choosing a
                // point also replaces the pick-up stock cap, the cap in force since the list shows
                // only in pick-up mode, and getStock must parse as an int.
                chooseAddressBeans.put(chooseStoreID, addressListBean.getChain_id());
                chooseAddressType.put(chooseStoreID, "1");
                chainID = addressListBean.getChain_id();
                pickGoodLimit = Integer.parseInt(addressListBean.getStock());
                goodsLimit = pickGoodLimit;
                storeLocationAdapter.notifyDataSetChanged();
            }
        });
        addressLV.setAdapter(storeLocationAdapter);

        loadingGoodsDetailsData();
    }

    /**
     * Fetches the pick-up points for goodsId and goodsNum and sets the starting mode from the
     * reply. The list is cleared before any parsing, so entries from an earlier reply never carry
     * over.
     */
    public void loadingGoodsDetailsData() {
        WebRequestHelper.get(
                "https://www.mall.example/mobile/index.php?act=goods&op=avaiableChains&goods_id=" + goodsId + "&goods_num=" + goodsNum,
                new MyAsyncHttpResponseHandler(context) {
                    @Override
                    public void onResponse(int requestId, Header[] headers,
                                           ResponseData responseData, boolean rawJsonData) {
                        storeLocationBeans.clear();
                        String json = responseData.getJson();
                        if (responseData.getCode() == 200) {
                            try {
                                // An empty array means there are no points. Delivery mode is
                                // forced, and the parse below then loops zero times.
                                if (json.equals("[]")) {
                                    //无自提点，则设置为配送
                                    sendBtn.setSelected(true);
                                    pickBtn.setSelected(false);
                                    sendBtn.setVisibility(View.VISIBLE);
                                    pickBtn.setVisibility(View.GONE);
                                    Intent it = new Intent("77");
                                    chooseType = "0";
                                    goodsLimit = sendGoodLimit;
                                    btnBuy.setVisibility(View.VISIBLE);
                                    context.sendBroadcast(it);
                                }
                                // Walks the points in order. Example with stocks "0", "5", "3":
                                // the first forces delivery; the second switches to pick-up and
                                // seeds the chain and a cap of 5; the third keeps pick-up and
                                // leaves the seed alone. All three rows are listed.
                                JSONArray jsonArray = new JSONArray(json);
                                boolean hasPickStock = false;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    PickAddressListBean info = gson.fromJson(jsonObject.toString(), PickAddressListBean.class);
                                    // Entries with null or empty stock are neither listed nor
                                    // allowed to change the mode. A non-numeric stock throws, is
                                    // caught below, and ends the loop before the adapter is
                                    // notified.
                                    if (info.getStock() != null && !info.getStock().equals("")) {
                                        if (Integer.parseInt(info.getStock()) > 0) {
                                            pickBtn.setVisibility(View.VISIBLE);
                                            pickContainer.setVisibility(View.VISIBLE);
                                            pickBtn.setSelected(true);
                                            sendBtn.setSelected(false);
                                            Intent it = new Intent("78");
                                            chooseType = "1";
                                            // The first entry with stock seeds the default chain
                                            // and caps.
                                            if (!hasPickStock) {
                                                chainID = info.getChain_id();
                                                pickGoodLimit = Integer.parseInt(info.getStock());
                                                goodsLimit = pickGoodLimit;
                                                hasPickStock = true;
                                            }
                                            btnBuy.setVisibility(View.GONE);
                                            context.sendBroadcast(it);
                                        } else if (!hasPickStock) {
                                            //自提库存为0，则设置为配送
                                            sendBtn.setSelected(true);
                                            // Zero stock forces delivery only while no stocked
                                            // point has been seen, so a later zero entry cannot
                                            // undo pick-up.
                                            pickBtn.setSelected(false);
                                            sendBtn.setVisibility(View.VISIBLE);
                                            pickBtn.setVisibility(View.GONE);
                                            Intent it = new Intent("77");
                                            chooseType = "0";
                                            goodsLimit = sendGoodLimit;
                                            btnBuy.setVisibility(View.VISIBLE);
                                            context.sendBroadcast(it);
                                        }
                                        // Every entry that has a stock value is listed, including
                                        // entries with zero stock.
                                        storeLocationBeans.add(info);
                                    }
                                }
                                storeLocationAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Any non-200 reply shows the API error and falls back to delivery,
                            // with the same state changes as the empty-list case.
                            ShopHelper.showApiError(context, json);
                            //出现错误，则设置为配送
                            sendBtn.setSelected(true);
                            pickBtn.setSelected(false);
                            sendBtn.setVisibility(View.VISIBLE);
                            pickBtn.setVisibility(View.GONE);
                            Intent it = new Intent("77");
                            chooseType = "0";
                            goodsLimit = sendGoodLimit;
                            btnBuy.setVisibility(View.VISIBLE);
                            context.sendBroadcast(it);
                        }
                    }
                });
    }

    /*购物车添加*/
    public void addCart(final Context context, final MyShopApplication mMyShopApplication, String goodsId, String tv_num, String chooseType, String chainID) {
        //添加到购物车
        String url = "https://www.mall.example/mobile/index.php?act=member_cart&op=cart_add";
        // Posts the goods ID, login key, count, mode and chain. rawJsonData decides success:
        // success shows a toast, refreshes the cart count and broadcasts action "22"; otherwise
        // the API error is shown. The context parameter shadows the field.
        WebRequestHelper.post(
                url,
                RequestParamsPool.getAddCarParams(goodsId, mMyShopApplication.getLoginKey(), tv_num, chooseType, chainID),
                new MyAsyncHttpResponseHandler(context) {
                    @Override
                    public void onResponse(int requestId, Header[] headers,
                                           ResponseData responseData, boolean rawJsonData) {
                        String json = responseData.getJson();
                        if (rawJsonData) {
                            Toast.makeText(context, "添加购物车成功", Toast.LENGTH_SHORT).show();
                            setCartNumShow();
                            Intent startCartIntent = new Intent("22");
                            context.sendBroadcast(startCartIntent);
                        } else {
                            ShopHelper.showApiError(context, json);
                        }
                    }
                }
        );
    }

    public void setCartNumShow() {
        // Posts the login key to ask for the cart count. On a raw JSON reply it reads cart_count,
        // and a reply that is not a JSON object or lacks that key shows a failure toast.
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_cart&op=cart_count", RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(context) {
            @Override
            public void onResponse(int requestId, Header[] headers, ResponseData responseData, boolean rawJsonData) {
                String json = responseData.getJson();
                if (rawJsonData) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.getString("cart_count");
                    } catch (JSONException e) {
                        Toast.makeText(NCGoodsSpecPopupWindow.this.context, "获取购物车数量失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //设置normal商品信息
    public void setGoodsInfo(String strName, String strImage, String strPrice, String strStorng, String goodsId, String ifCart, int num, final int limitNum, String isFcode, String isVirtual, final String type, String tax, String spec) {
        // Stores the product state used by the purchase buttons. limitNum becomes the delivery cap
        // only; the pick-up cap comes from the point query and from point clicks.
        this.goodsId = goodsId;
        this.ifCart = ifCart;
        this.goodsNum = num;
        this.sendGoodLimit = limitNum;
        this.isFcode = isFcode;
        this.isVirtual = isVirtual;
        this.type = type;
        this.specString = spec;
        ShopHelper.loadImage(ivGoodsImage, strImage);
        tvGoodsName.setText(strName);
        // Prefixes the price with the currency string resource.
        tvGoodsPrice.setText(context.getText(R.string.text_rmb) + strPrice);
        tvGoodsStorng.setText("库存:" + strStorng + "件");
        tvTaxAtion.setText(tax);
        // A null or empty spec shows the default label.
        if (spec == null || spec.equals("")) {
            tvSelect.setText("已选:默认");
        } else {
            tvSelect.setText("已选:" + spec);
        }

        // The counter text is the single source of the quantity; every handler parses it back with
        // Integer.valueOf.
        tvAppCommonCount.setText(String.valueOf(num));
        // Each call sets these listeners again, replacing the earlier ones.
        btnAppCommonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = Integer.valueOf(tvAppCommonCount.getText().toString());
                // Recomputes the cap from the mode on every press, so a cap changed by a mode
                // switch or a point choice applies at once.
                if (chooseType.equals("1")) {
                    // 自提
                    goodsLimit = pickGoodLimit;
                } else {
                    // 配送
                    goodsLimit = sendGoodLimit;
                }
                // A cap of 0 blocks any increase. With a cap of 3, a count of 2 goes to 3, and a
                // count of 3 shows the maximum message.
                if (goodsLimit > 0 && quantity < goodsLimit) {
                    // The callback receives the new count before the text changes.
                    incOnNumModify.onModify(++quantity);
                    tvAppCommonCount.setText(String.valueOf(quantity));
                } else {
                    ShopHelper.showMessage(context, "最多购买" + String.valueOf(goodsLimit) + "件");
                }
            }
        });
        btnAppCommonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = Integer.valueOf(tvAppCommonCount.getText().toString());
                // The floor is 1; pressing minus at 1 does nothing.
                if (quantity > 1) {
                    incOnNumModify.onModify(--quantity);
                    tvAppCommonCount.setText(String.valueOf(quantity));
                }
            }
        });
    }

    //设置规格
    public void setSpecInfo(final String specListString, String spec_name, String spec_value, String spec_value1) {
        // Rebuilds the groups from scratch. spec_name maps group ID to label, and spec_value maps
        // group ID to a JSON object of value ID to value name. The keys of spec_value1 are the
        // preselected value IDs. The literal string "null" in either of the first two skips
        // building.
        llGoodsSpec.removeAllViews();
        if (!spec_name.equals("null") && !spec_value.equals("null")) {
            LayoutInflater mLayoutInflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            try {
                JSONObject jsonObjectName = new JSONObject(spec_name);
                JSONObject jsonObjectValue = new JSONObject(spec_value);
                Iterator jsonObjectIdsT = jsonObjectName.keys();

                while (jsonObjectIdsT.hasNext()) {
                    // The scroll area is shown only once at least one group exists.
                    scrollview.setVisibility(View.VISIBLE);
                    ArrayList<Spec> bizCircleList = new ArrayList<Spec>();
                    final String specID = jsonObjectIdsT.next().toString();
                    String specKey = jsonObjectName.getString(specID);
                    String specValue = jsonObjectValue.getString(specID);
                    JSONObject bizCircleObject = new JSONObject(specValue);
                    Iterator BizCircleT = bizCircleObject.keys();
                    LinearLayout ll_select_classify = null;
                    // Each group gets one inflated row with its label and grid.
                    ll_select_classify = (LinearLayout) mLayoutInflater
                            .inflate(R.layout.goods_spec_list_view, null);
                    TextView specNameTV = (TextView) ll_select_classify
                            .findViewById(R.id.specNameID);
                    GridView gv_level2 = (GridView) ll_select_classify
                            .findViewById(R.id.gridview);
                    specNameTV.setText(specKey);
                    while (BizCircleT.hasNext()) {
                        final String values = BizCircleT.next().toString();
                        final String valueName = bizCircleObject.getString(values);
                        final Spec bizCircle = new Spec();
                        bizCircle.setSpecID(values);
                        bizCircle.setSpecName(valueName);
                        bizCircleList.add(bizCircle);

                        // spec_value1 is parsed again for each value. A matching key marks that
                        // value selected and records it in hashMap for its group.
                        if (spec_value1 != null && !spec_value1.equals("") && !spec_value1.equals("null")) {
                            JSONObject jsonObjectTT = new JSONObject(spec_value1);
                            Iterator jsonObjectT = jsonObjectTT.keys();
                            while (jsonObjectT.hasNext()) {
                                String tempString = jsonObjectT.next().toString();
                                if (tempString.equals(values)) {
                                    bizCircle.setIsSelect(true);
                                    hashMap.put(specID, Integer.parseInt(tempString));
                                }
                            }
                        }
                    }
                    // Each group's adapter keeps its own group ID and the shared combination table
                    // specListString.
                    SpecAdatpter adapter = new SpecAdatpter(bizCircleList, specID, specListString, mLayoutInflater);

                    gv_level2.setAdapter(adapter);
                    llGoodsSpec.addView(ll_select_classify);
                }
            } catch (JSONException e) {
                // Malformed JSON stops building at that point; groups already added stay on
                // screen.
                e.printStackTrace();
            }
        }
    }

    /*显示PopWindow*/
    public void showPopupWindow() {
        // The screen's window gives the token; the popup's own view has none until shown.
        mPopupWindow.showAtLocation(context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : popupView, Gravity.CENTER, 0, 0);
    }

    /*关闭ppw*/
    public void closePoperWindow() {
        mPopupWindow.dismiss();
    }

    public void setAddBtn(Boolean aBoolean) {
        btnAppCommonAdd.setEnabled(!aBoolean);//false则enable
    }

    /**
     * Grid adapter for one spec group. Each cell is a button, and a click records the choice for
     * the group and resolves the full combination to a goods ID.
     */
    public class SpecAdatpter extends BaseAdapter {
        public ArrayList<Spec> list = null;
        public LayoutInflater inflater = null;
        public String specID = "";
        public String specListString = "";

        public SpecAdatpter(ArrayList<Spec> list, String id, String specListString, LayoutInflater mLayoutInflater) {
            this.list = list;
            this.specID = id;
            this.inflater = mLayoutInflater;
            this.specListString = specListString;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh cell on each call. Selected values get the selected state and the
            // theme text color.
            Spec classInfo = list.get(position);
            LinearLayout mCircleLayout = (LinearLayout) inflater
                    .inflate(R.layout.spec_list_item_view, null);
            Button btnTemp = (Button) mCircleLayout
                    .findViewById(R.id.specValuesID);
            btnTemp.setText(classInfo.getSpecName());
            if (classInfo.getIsSelect()) {
                btnTemp.setSelected(true);
                btnTemp.setTextColor(context.getResources().getColor(
                        R.color.ThemeColor));
            } else {
                btnTemp.setSelected(false);
            }
            btnTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the choice for this group, then collects one value ID per group.
                    // Sorting makes the key independent of HashMap order. For example, choices 12
                    // and 7 sort to [7, 12] and build "|7|12", and replaceFirst drops the leading
                    // bar to leave "7|12".
                    hashMap.put(specID, Integer.parseInt(classInfo.getSpecID()));
                    Iterator iter = hashMap.keySet().iterator();
                    int j = 0;
                    specListSort = new int[hashMap.size()];
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        specListSort[j] = hashMap.get(key);
                        j++;
                    }

                    // 按规格值ID升序拼接成"id|id"形式的键，查找对应商品ID
                    Arrays.sort(specListSort);
                    String keyTemp = "";
                    for (int i = 0; i < specListSort.length; i++) {
                        keyTemp = keyTemp + "|" + specListSort[i];
                    }

                    keyTemp = keyTemp.replaceFirst("\\|", "");

                    // The key is looked up in specListString. A hit replaces goodsId and reports
                    // it with the current type; a miss throws, is printed, and leaves goodsId
                    // unchanged.
                    try {
                        JSONObject specJsonObject = new JSONObject(specListString);
                        goodsId = specJsonObject.getString(keyTemp);
                        incOnStringModify.onModify(goodsId, type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return mCircleLayout;
        }
    }
}
