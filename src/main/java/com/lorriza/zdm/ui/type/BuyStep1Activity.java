/*
 * Runs checkout as a loop. The user's choices live in per-store maps keyed by store id (shipping
 * type, pick-up point, voucher, message), plus the address and red packet ids. Every change writes
 * to these and calls loadBuyStep1, which posts all of them and rebuilds the page from the reply.
 * showBuyStep1 redraws the address and recreates each store's card with getStoreView, whose
 * listeners write back into the same maps; onActivityResult feeds the pickers' answers into them.
 * submitOrder checks pick-up points and the address, then sends the same parameter set to step 2.
 */
package com.lorriza.zdm.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorriza.library.GradientTitle.NoScrollListView;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.CouponAdapter;
import com.lorriza.zdm.adapter.HongBaoAdapter;
import com.lorriza.zdm.adapter.PickSelfAdapter;
import com.lorriza.zdm.adapter.StoreLocationAdapter;
import com.lorriza.zdm.bean.CartGoodBean;
import com.lorriza.zdm.bean.ConfrimGoodsBean;
import com.lorriza.zdm.bean.PickAddressListBean;
import com.lorriza.zdm.bean.PlayGoodsList;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.home.SelectVoucherActivity;
import com.lorriza.zdm.ui.mine.CashierDeskActivity;
import com.lorriza.zdm.ui.mine.SelectHongBaoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单 (checkout, step 1). Extras: ifcart (int: 1 from the cart, 0 from buy-now), cart_id
 * ("cartId|num,..." from the cart, "goodsId|num" from buy-now); from the spec popup also storeid,
 * chooseType ("0" delivery, "1" pick-up) and chainid.
 *
 * Step 1 (act=member_buy&op=buy_step1) returns the address, one PlayGoodsList per store and the
 * order total; it is asked again whenever a choice changes (address, shipping type, voucher, red
 * packet), with the choices, so the server's totals are shown. Step 2 (op=buy_step2) makes the
 * order, unpaid, and returns its pay_sn; the cashier (CashierDeskActivity) opens on it.
 */
public class BuyStep1Activity extends BaseActivity {

    /**
     * Request codes for the three pickers; onActivityResult tells their answers apart by these.
     */
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_VOUCHER = 2;
    private static final int REQUEST_HONGBAO = 3;
    /**
     * Result codes from the address list and from the voucher picker when no voucher is chosen.
     * Only these codes, plus the adapters' constants, are acted on.
     */
    private static final int RESULT_ADDRESS = 6;
    private static final int RESULT_NO_VOUCHER = 9;

    private MyShopApplication myApplication;
    private String cartId;
    private int ifcart;

    private LinearLayout llAddress;
    private TextView tvAddressName, tvAddressPhone, tvAddressInfo, tvNoAddress;
    private LinearLayout llStoreList;
    private TextView tvRedPacket;
    private TextView tvOrderTotal;
    private Button btnSubmitOrder;

    private String addressId = "";
    /**
     * "" means no red packet. The value is sent unchanged in both step 1 and step 2.
     */
    private String rptId = "";
    private String rptName = "";
    /**
     * The last order_amount from step 1. It is the fallback price when step 2's reply has none.
     */
    private String orderAmount = "";
    /** The store whose voucher is being chosen in SelectVoucherActivity. */
    private String voucherStoreId = "";
    /**
     * Maps store id to shipping type, "0" for delivery or "1" for pick-up. A LinkedHashMap
     * iterates in first-insertion order, so that is the order the request builder sees.
     */
    private Map<String, String> storeShipingType = new LinkedHashMap<String, String>();
    /**
     * Maps store id to the chosen pick-up point. getStoreView removes a store's entry whenever
     * that store is not on pick-up.
     */
    private Map<String, String> storeChain = new LinkedHashMap<String, String>();
    /**
     * Maps store id to the voucher id sent to the server. storeVoucherName holds the label under
     * the same key, and onActivityResult keeps both maps in step.
     */
    private Map<String, String> storeVoucher = new LinkedHashMap<String, String>();
    private Map<String, String> storeVoucherName = new HashMap<String, String>();
    /**
     * Maps store id to the message text. It is written on every change, so the text survives the
     * card being rebuilt.
     */
    private Map<String, String> storeMessage = new LinkedHashMap<String, String>();
    /**
     * The stores as last parsed. submitOrder checks against this list and does nothing while it is
     * empty.
     */
    private List<PlayGoodsList> storeList = new ArrayList<PlayGoodsList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_step1);
        setCommonHeader("确认订单");
        myApplication = (MyShopApplication) getApplicationContext();

        Intent intent = getIntent();
        ifcart = intent.getIntExtra("ifcart", 0);
        cartId = intent.getStringExtra("cart_id");
        String storeId = intent.getStringExtra("storeid");
        String chooseType = intent.getStringExtra("chooseType");
        String chainId = intent.getStringExtra("chainid");
        // Seeds the spec popup's choice so even the first step 1 request carries it. A chainid is
        // ignored unless storeid and chooseType came with it.
        if (storeId != null && !storeId.equals("") && chooseType != null) {
            storeShipingType.put(storeId, chooseType);
            if (chainId != null && !chainId.equals("")) {
                storeChain.put(storeId, chainId);
            }
        }

        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        tvAddressName = (TextView) findViewById(R.id.tvAddressName);
        tvAddressPhone = (TextView) findViewById(R.id.tvAddressPhone);
        tvAddressInfo = (TextView) findViewById(R.id.tvAddressInfo);
        tvNoAddress = (TextView) findViewById(R.id.tvNoAddress);
        llStoreList = (LinearLayout) findViewById(R.id.llStoreList);
        tvRedPacket = (TextView) findViewById(R.id.tvRedPacket);
        tvOrderTotal = (TextView) findViewById(R.id.tvOrderTotal);
        btnSubmitOrder = (Button) findViewById(R.id.btnSubmitOrder);

        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(BuyStep1Activity.this, AddressListActivity.class);
                // Passes addressFlag "1" to the list; the answer is expected back with
                // RESULT_ADDRESS.
                it.putExtra("addressFlag", "1");
                startActivityForResult(it, REQUEST_ADDRESS);
            }
        });
        findViewById(R.id.llRedPacket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(BuyStep1Activity.this, SelectHongBaoActivity.class);
                it.putExtra("cart_id", cartId);
                // ifcart is sent to the red packet picker as a string, although it arrived here as
                // an int.
                it.putExtra("ifcart", String.valueOf(ifcart));
                startActivityForResult(it, REQUEST_HONGBAO);
            }
        });
        btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        // The first load runs with only the spec popup's seed, if any, and an empty address and
        // red packet.
        loadBuyStep1();
    }

    /**
     * 获取订单信息 (again after every change of a choice).
     */
    private void loadBuyStep1() {
        showDialog();
        // Each call sends the full current choice set, so the server recomputes every total from
        // scratch.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_buy&op=buy_step1",
                RequestParamsPool.getBuyParams(myApplication.getLoginKey(), cartId, String.valueOf(ifcart), rptId, addressId,
                        storeShipingType, storeVoucher, storeChain, storeMessage),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        dismissDialog();
                        String json = response.getJson();
                        if (isSuccess) {
                            try {
                                showBuyStep1(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(BuyStep1Activity.this, json);
                        }
                    }
                });
    }

    private void showBuyStep1(JSONObject datas) throws JSONException {
        // 收货地址
        JSONObject address = datas.optJSONObject("address_info");
        // An address_info without an address_id counts as no address.
        if (address != null && !address.optString("address_id").equals("")) {
            addressId = address.optString("address_id");
            showAddress(address.optString("true_name"), address.optString("mob_phone"),
                    address.optString("area_info") + " " + address.optString("address"));
        } else if (addressId.equals("")) {
            tvNoAddress.setVisibility(View.VISIBLE);
            tvAddressName.setText("");
            tvAddressPhone.setText("");
            tvAddressInfo.setText("");
        }

        // 店铺
        storeList.clear();
        // All cards are recreated on each load, so per-store state must live in the maps, not in
        // the views.
        llStoreList.removeAllViews();
        JSONArray stores = datas.getJSONArray("store_list");
        Gson gson = new Gson();
        for (int i = 0; i < stores.length(); i++) {
            // Each store is turned back into a string so Gson can map it, and the same string is
            // later passed to the voucher picker.
            String storeJson = stores.getJSONObject(i).toString();
            PlayGoodsList store;
            try {
                store = gson.fromJson(storeJson, PlayGoodsList.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
                // A store Gson cannot map is skipped, so it is neither shown nor checked by
                // submitOrder.
                continue;
            }
            storeList.add(store);
            llStoreList.addView(getStoreView(store, storeJson));
        }

        orderAmount = datas.optString("order_amount");
        tvOrderTotal.setText(getString(R.string.text_rmb) + orderAmount);
        // The red packet label comes from the local rptId and rptName, not from the reply.
        tvRedPacket.setText(rptId.equals("") ? "未选择红包" : rptName);
    }

    private void showAddress(String name, String phone, String info) {
        tvNoAddress.setVisibility(View.GONE);
        tvAddressName.setText("收货人：" + name);
        tvAddressPhone.setText(phone);
        tvAddressInfo.setText(info);
    }

    /**
     * One store's card: its goods, shipping type and pick-up points, voucher, message and total.
     */
    private View getStoreView(final PlayGoodsList store, final String storeJson) {
        final String storeId = store.getStoreID();
        View view = LayoutInflater.from(this).inflate(R.layout.buy_step1_store_item, llStoreList, false);
        ((TextView) view.findViewById(R.id.tvStoreName)).setText(store.getStoreName());

        // 商品
        ArrayList<CartGoodBean> goods = new ArrayList<CartGoodBean>();
        // Item count for the subtotal. A goods_num that is not an integer adds nothing; for
        // example, nums "2", "3" and "x" give 共5件.
        int count = 0;
        if (store.getGoods_list() != null) {
            for (ConfrimGoodsBean bean : store.getGoods_list()) {
                // Null prices are replaced with "" before the beans reach PickSelfAdapter.
                if (bean.getGoods_price() == null) {
                    bean.setGoods_price("");
                }
                if (bean.getGoods_tax_price() == null) {
                    bean.setGoods_tax_price("");
                }
                goods.add(bean);
                try {
                    count += Integer.parseInt(bean.getGoods_num());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        NoScrollListView lvGoods = (NoScrollListView) view.findViewById(R.id.lvStoreGoods);
        lvGoods.setAdapter(new PickSelfAdapter(this, goods));

        // 配送方式: delivery, or pick-up at one of the store's points
        final List<PickAddressListBean> chains = store.getChainList();
        // A stored choice wins. Otherwise the server's default is remembered, or "0" when there is
        // none.
        String type = storeShipingType.get(storeId);
        if (type == null) {
            type = store.getStoreDefaultShippingType() == null ? "0" : store.getStoreDefaultShippingType();
            storeShipingType.put(storeId, type);
        }
        final boolean canPick = chains != null && !chains.isEmpty();
        // A store with no pick-up points cannot use pick-up, so its type is forced to "0" and
        // stored, overriding even the spec popup's choice. For example, a stored "1" with an empty
        // chain list becomes "0".
        final String shippingType = canPick ? type : "0";
        storeShipingType.put(storeId, shippingType);
        TextView tvShipping = (TextView) view.findViewById(R.id.tvShippingType);
        tvShipping.setText(shippingType.equals("1") ? "门店自提" : "快递配送");
        view.findViewById(R.id.llShipping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canPick) {
                    Toast.makeText(BuyStep1Activity.this, "该店铺暂无自提点", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Flips whichever type this card was drawn with, then reloads so totals and points
                // follow the new type.
                storeShipingType.put(storeId, shippingType.equals("1") ? "0" : "1");
                loadBuyStep1();
            }
        });
        LinearLayout llChain = (LinearLayout) view.findViewById(R.id.llChain);
        if (shippingType.equals("1")) {
            llChain.setVisibility(View.VISIBLE);
            // A new list holding the same points, shared by the adapter and the click handler so
            // positions match.
            final ArrayList<PickAddressListBean> chainList = new ArrayList<PickAddressListBean>(chains);
            final StoreLocationAdapter chainAdapter = new StoreLocationAdapter(this, chainList);
            String chainId = storeChain.get(storeId);
            // No point chosen yet: the server's preselected chain id is used, and it is stored
            // only when non-empty.
            if (chainId == null) {
                chainId = store.getStoreSelectedChainId();
                if (chainId != null && !chainId.equals("")) {
                    storeChain.put(storeId, chainId);
                }
            }
            // Highlights the entry whose chain_id matches. If none matches, nothing is highlighted
            // until a tap.
            for (int i = 0; i < chainList.size(); i++) {
                if (chainList.get(i).getChain_id() != null && chainList.get(i).getChain_id().equals(chainId)) {
                    chainAdapter.setSelectedPosition(i);
                }
            }
            NoScrollListView lvChain = (NoScrollListView) view.findViewById(R.id.lvChain);
            lvChain.setAdapter(chainAdapter);
            lvChain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // A tap only records the point and redraws. Unlike the shipping toggle, it
                    // does not reload step 1.
                    chainAdapter.setSelectedPosition(position);
                    chainAdapter.notifyDataSetChanged();
                    storeChain.put(storeId, chainList.get(position).getChain_id());
                }
            });
        } else {
            llChain.setVisibility(View.GONE);
            // The point is dropped for stores not on pick-up, so no chain id is sent for them.
            storeChain.remove(storeId);
        }

        // 代金券
        TextView tvVoucher = (TextView) view.findViewById(R.id.tvStoreVoucher);
        String voucherName = storeVoucherName.get(storeId);
        // The chosen voucher's label shows only while both voucher maps hold this store.
        if (storeVoucher.containsKey(storeId) && voucherName != null) {
            tvVoucher.setText(voucherName);
        } else if (store.getVoucherList() == null || store.getVoucherList().isEmpty()) {
            tvVoucher.setText("无可用代金券");
        } else {
            tvVoucher.setText("未使用代金券");
        }
        view.findViewById(R.id.llStoreVoucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (store.getVoucherList() == null || store.getVoucherList().isEmpty()) {
                    Toast.makeText(BuyStep1Activity.this, "无可用代金券", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Kept because the picker's result carries no store id; onActivityResult uses this
                // as the key.
                voucherStoreId = storeId;
                Intent it = new Intent(BuyStep1Activity.this, SelectVoucherActivity.class);
                // The whole store JSON goes to the picker as voucher_list.
                it.putExtra("voucher_list", storeJson);
                startActivityForResult(it, REQUEST_VOUCHER);
            }
        });

        // 买家留言
        EditText etMessage = (EditText) view.findViewById(R.id.etStoreMessage);
        // Restores the typed text after a rebuild. This runs before the watcher is attached, so it
        // writes nothing back.
        if (storeMessage.containsKey(storeId)) {
            etMessage.setText(storeMessage.get(storeId));
        }
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saved on every change. A cleared field stays in the map as "".
                storeMessage.put(storeId, s.toString());
            }
        });

        // 小计
        StringBuilder total = new StringBuilder();
        // Missing fees show as 0.00 through emptyAsZero. For example, 5 items, an empty freight
        // fee and a total of "99.00" read 共5件 运费：0.00 小计：99.00, with the currency string before
        // each amount.
        total.append("共").append(count).append("件 运费：").append(getString(R.string.text_rmb)).append(emptyAsZero(store.getStoreTotalFreightFee()));
        // The voucher part appears only when the server reports a non-empty voucher fee.
        if (store.getStoreTotalVoucherFee() != null && !store.getStoreTotalVoucherFee().equals("")) {
            total.append(" 代金券：-").append(getString(R.string.text_rmb)).append(store.getStoreTotalVoucherFee());
        }
        total.append(" 小计：").append(getString(R.string.text_rmb)).append(emptyAsZero(store.getStoreTotalFee()));
        ((TextView) view.findViewById(R.id.tvStoreTotal)).setText(total.toString());
        return view;
    }

    private static String emptyAsZero(String value) {
        return value == null || value.equals("") ? "0.00" : value;
    }

    /**
     * 提交订单: needs an address for delivery and a point for every pick-up store.
     */
    private void submitOrder() {
        // Nothing is loaded yet, or every store failed to parse, so nothing is submitted.
        if (storeList.isEmpty()) {
            return;
        }
        boolean needAddress = false;
        for (PlayGoodsList store : storeList) {
            String type = storeShipingType.get(store.getStoreID());
            // A pick-up store needs a point in storeChain. Any other type, even a missing one,
            // counts as delivery and makes an address required.
            if ("1".equals(type)) {
                if (!storeChain.containsKey(store.getStoreID())) {
                    Toast.makeText(this, "请选择自提点", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                needAddress = true;
            }
        }
        // For example, two pick-up stores with points chosen submit without an address, but a
        // single delivery store makes the address required.
        if (needAddress && addressId.equals("")) {
            Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until the reply arrives, whether it succeeds or fails, so a double tap cannot
        // place a second order.
        btnSubmitOrder.setEnabled(false);
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_buy&op=buy_step2",
                RequestParamsPool.getBuyParams(myApplication.getLoginKey(), cartId, String.valueOf(ifcart), rptId, addressId,
                        storeShipingType, storeVoucher, storeChain, storeMessage),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        dismissDialog();
                        btnSubmitOrder.setEnabled(true);
                        String json = response.getJson();
                        if (isSuccess) {
                            try {
                                JSONObject datas = new JSONObject(json);
                                // pay_sn is required. Without it the code falls into the JSON
                                // catch and the page stays open.
                                String paySn = datas.getString("pay_sn");
                                // Prefers step 2's amount and falls back to the last step 1 total.
                                String price = datas.optString("order_amount", orderAmount);
                                // The cart goods are now in the order.
                                sendBroadcast(new Intent("22"));
                                Intent intent = new Intent(BuyStep1Activity.this, CashierDeskActivity.class);
                                intent.putExtra("pay_sn", paySn);
                                intent.putExtra("price", price);
                                startActivity(intent);
                                // This page is closed, so leaving the cashier does not come back
                                // to it.
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(BuyStep1Activity.this, json);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_ADDRESS && data != null) {
            // The picker's address is shown at once from its extras, before the reload returns.
            addressId = data.getStringExtra("address_id");
            showAddress(data.getStringExtra("tureName"), data.getStringExtra("mobPhone"),
                    data.getStringExtra("addressInFo") + " " + data.getStringExtra("address"));
            loadBuyStep1();
        } else if (requestCode == REQUEST_VOUCHER) {
            if (resultCode == CouponAdapter.RESULT_VOUCHER && data != null) {
                storeVoucher.put(voucherStoreId, data.getStringExtra("voucher_t_id"));
                storeVoucherName.put(voucherStoreId, getString(R.string.text_rmb) + data.getStringExtra("voucher_price")
                        + " " + data.getStringExtra("voucher_title"));
                loadBuyStep1();
            } else if (resultCode == RESULT_NO_VOUCHER) {
                // Clearing both maps makes the card fall back to 未使用代金券 after the reload.
                storeVoucher.remove(voucherStoreId);
                storeVoucherName.remove(voucherStoreId);
                loadBuyStep1();
            }
        } else if (requestCode == REQUEST_HONGBAO && resultCode == HongBaoAdapter.RESULT_HONGBAO && data != null) {
            // A missing id becomes "", which shows 未选择红包 after the reload.
            rptId = data.getStringExtra("redpacket_id") == null ? "" : data.getStringExtra("redpacket_id");
            rptName = data.getStringExtra("hongbao_name");
            loadBuyStep1();
        }
    }
}
