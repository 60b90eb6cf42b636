/*
 * Shows the signed-in user's shopping cart grouped by store and lets the user tick lines, change
 * counts, delete lines and check out, with a two-column grid of suggested goods below.
 * loadCartData fetches the cart and rebuilds every store block through getCartListItemView, which
 * fills the shared collections cartGoods, storeGoods and storeCardId with one CartGoodsItem per
 * cart line. Whether a line is ticked lives only on its ImageButton, and setCartTotal and
 * setListTotal read those buttons to recompute the bottom total and the store subtotals after each
 * tick. Quantity edits and deletes call the server and then reload the whole cart. Goods the user
 * unticks are remembered by goods id in selectGoodsArrayList, so a reload keeps them unticked
 * until onResume clears the list.
 */
package com.lorriza.zdm.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.view.FullyGridLayoutManager;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.MainFragmentManager;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HomeHotSalesGridAdpter;
import com.lorriza.zdm.bean.CartSelectGoods;
import com.lorriza.zdm.bean.GoodBean;
import com.lorriza.zdm.bean.GoodsDetailStoreVoucherInfo;
import com.lorriza.zdm.common.MyExceptionHandler;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.custom.ClearDialog;
import com.lorriza.zdm.custom.NCStoreVoucherPopupWindow;
import com.lorriza.zdm.http.RemoteDataHandler;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.mine.LoginActivity;
import com.lorriza.zdm.ui.type.BuyStep1Activity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a pull on the swipe layout calls onRefresh, which reloads
 * only the cart; the suggested goods reload only in onResume.
 */
public class CartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private MyShopApplication myApplication;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Maps each cart_id to its line across every store in the current load. It is cleared at the
     * start of each successful cart reload and filled by getCartListItemView, and the totals, both
     * checkout buttons and both select-all handlers read it.
     */
    private HashMap<String, CartGoodsItem> cartGoods = new HashMap<String, CartGoodsItem>();
    /**
     * Cleared on the first line of each store, so after a full load it holds only the lines of the
     * last store built; the bottom select-all passes it to setListTotal.
     */
    private HashMap<String, CartGoodsItem> storeGoods = new HashMap<String, CartGoodsItem>();

    private LinearLayout llNoData;
    private LinearLayout llNoLogin;
    private Button goShoppingID;
    private LinearLayout llCartList;
    private LinearLayout llLikeGood;
    private RecyclerView recyclerView;
    private LinearLayout ll_empty;
    /**
     * Untyped list of GoodBean entries for the suggestions grid. The adapter is built over this
     * same list object, so the list is cleared and refilled in place and the adapter is then
     * notified.
     */
    private ArrayList arrayList = new ArrayList();
    private HomeHotSalesGridAdpter adpter;

    private Button btChooseAllBtn;
    private Button btSubmit;
    private TextView tvTotalNum;
    private RelativeLayout rlPayContainer;
    private ClearDialog delNCDialog;
    /**
     * Formats money with two decimals and at least one integer digit; for example, 5 becomes
     * "5.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Holds every cart_id added in the current load, across all stores, in build order. It is
     * cleared together with cartGoods on each reload and drives the "everything ticked" check and
     * the bottom select-all.
     */
    private ArrayList<String> storeCardId = new ArrayList<>();//此参数用于监听商品选择功能所用
    /**
     * Goods ids the user has unticked, each stored with false. getCartListItemView leaves a line
     * unticked when its goods id is in this list, so ticks survive the reloads that follow
     * quantity edits and deletes. Because the list is keyed by goods id, two cart lines of the
     * same goods share one entry.
     */
    private ArrayList<CartSelectGoods> selectGoodsArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_cart, container, false);

        myApplication = (MyShopApplication) getActivity().getApplicationContext();

        MyExceptionHandler.getInstance().setContext(getActivity());

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_refresh_scrollview);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        goShoppingID = (Button) view.findViewById(R.id.goShoppingID);
        goShoppingID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainFragmentManager.class);
                myApplication.sendBroadcast(new Intent("9"));//发送通知并跳转到首页
                startActivity(intent);
            }
        });
        llNoData = (LinearLayout) view.findViewById(R.id.llNoData);
        llNoLogin = (LinearLayout) view.findViewById(R.id.llNoLogin);
        llCartList = (LinearLayout) view.findViewById(R.id.llCartList);
        llLikeGood = (LinearLayout) view.findViewById(R.id.ll_like_goods);
        recyclerView = (RecyclerView) view.findViewById(com.yindamen.ydm.R.id.recycleview);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);

        btChooseAllBtn = (Button) view.findViewById(R.id.btChooseAllBtn);
        btSubmit = (Button) view.findViewById(R.id.btSubmit);
        tvTotalNum = (TextView) view.findViewById(R.id.tvTotalNum);
        rlPayContainer = (RelativeLayout) view.findViewById(R.id.rlPayContainer);


        //定义个2列的网格布局
        FullyGridLayoutManager linearLayoutManager = new FullyGridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the arrayList field itself and the literal "nohasmore" as given, so
        // later edits to arrayList show up after notifyDataSetChanged.
        adpter = new HomeHotSalesGridAdpter(getActivity(),arrayList,"nohasmore");
        // The grid is made non-focusable before focus is requested, so it does not hold focus on
        // the rest of the page.
        recyclerView.setFocusable(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(adpter);

        Button btnLogin = (Button) view.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });

        // Loads the cart as soon as the view exists; onResume loads it again together with the
        // suggestions.
        loadCartData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        //清除记录的已取消选择的商品
        selectGoodsArrayList.clear();

        // The cart loads before the suggestions, and the two requests run independently of each
        // other.
        loadCartData();
        loadLikeGood();
    }

    /**
     * 猜你喜欢商品
     */
    private void loadLikeGood() {
        // A null or empty login key means the user is signed out; the suggestions block is then
        // hidden and no request is sent.
        String key = myApplication.getLoginKey();
        if (key == null || key.equals("")) {
            llLikeGood.setVisibility(View.GONE);
        } else {
            llLikeGood.setVisibility(View.VISIBLE);
            // The list is emptied before the request. Entries are added back, and the adapter is
            // notified, only on a successful non-empty response.
            arrayList.clear();
            WebRequestHelper.post(
                    "https://www.shop.example/mobile/index.php?act=likegoods",
                    RequestParamsPool.getLoginParams(myApplication.getLoginKey()),
                    new MyAsyncHttpResponseHandler(getActivity()) {
                        public void onResponse(int statusCode, Header[] headers,
                                               ResponseData responseData, boolean isSucess) {
                            // Failed responses are ignored here, which leaves the block visible
                            // with the list already emptied.
                            if (isSucess) {
                                try {
                                    String json = responseData.getJson();
                                    // The body is expected to be a JSON array of goods objects;
                                    // each element is mapped to a GoodBean through Gson, and a
                                    // parse error is only printed.
                                    JSONArray tempArr = new JSONArray(json);
                                    if (tempArr.length() > 0) {
                                        llLikeGood.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < tempArr.length(); i++) {
                                            GoodBean entity = GsonUtils.fromJson(tempArr.optJSONObject(i).toString(), GoodBean.class);
                                            arrayList.add(entity);
                                        }
                                        adpter.notifyDataSetChanged();
                                    } else {
                                        llLikeGood.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 加载购物车数据
     */
    private void loadCartData() {
        // When the user is signed out, this shows the login prompt, hides the pay bar and returns
        // without a request, leaving any store views already built in place.
        String key = myApplication.getLoginKey();
        if (key == null || key.equals("")) {
            llNoData.setVisibility(View.GONE);
            llNoLogin.setVisibility(View.VISIBLE);
            rlPayContainer.setVisibility(View.GONE);
        } else {
            llNoLogin.setVisibility(View.GONE);
            rlPayContainer.setVisibility(View.VISIBLE);

            // The spinner is turned off at the end of the response handler after both the success
            // and the error branch, including after a caught JSON error.
            swipeRefreshLayout.setRefreshing(true);
            WebRequestHelper.post(
                    "https://www.shop.example/mobile/index.php?act=member_cart&op=cart_list",
                    RequestParamsPool.getLoginParams(myApplication.getLoginKey()),
                    new MyAsyncHttpResponseHandler(getActivity()) {
                        public void onResponse(int statusCode, Header[] headers,
                                               ResponseData responseData, boolean isSucess) {
                            //更新购物车商品数据
                            if (getActivity() == null) {
                                return;
                            }
                            // The broadcast with action "22" is sent on every response that
                            // reaches this point, successful or not.
                            Intent mIntent = new Intent("22");
                            // 发送广播
                            getActivity().sendBroadcast(mIntent);

                            String json = responseData.getJson();
                            if (isSucess) {
                                try {
                                    // The views and all three collections are cleared before
                                    // parsing, so the ids and maps match the views built below;
                                    // without this step, lines from an earlier load would stay in
                                    // the totals and in select-all.
                                    llCartList.removeAllViews();
                                    storeCardId.clear();
                                    cartGoods.clear();
                                    storeGoods.clear();
                                    JSONObject returnObj = new JSONObject(json);
                                    // A missing cart_list makes getString throw into the catch.
                                    // The empty cases show the empty view and hide the pay bar
                                    // instead of building stores.
                                    String cartListStr = returnObj.getString("cart_list");
                                    if (cartListStr == null || cartListStr.equals("") || cartListStr.equals("[]") || cartListStr.equals("null")) {
                                        llNoData.setVisibility(View.GONE);
                                        ll_empty.setVisibility(View.VISIBLE);
                                        rlPayContainer.setVisibility(View.GONE);
                                    } else {
                                        // Each array element is one store group and gets one
                                        // block. Its divider is hidden only on the last element,
                                        // so three stores show dividers under the first two.
                                        JSONArray cartList = new JSONArray(cartListStr);
                                        for (int i = 0; i < cartList.length(); i++) {
                                            JSONObject cartLoop = (JSONObject) cartList.get(i);
                                            View booth_list_item_view = getCartListItemView(cartLoop);
                                            TextView tv_line = (TextView) booth_list_item_view.findViewById(R.id.tv_line);
                                            if (i == cartList.length() - 1) {
                                                tv_line.setVisibility(View.GONE);
                                            } else {
                                                tv_line.setVisibility(View.VISIBLE);
                                            }
                                            llCartList.addView(booth_list_item_view);
                                        }
                                        llNoData.setVisibility(View.GONE);
                                        ll_empty.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // On failure, the existing store views and maps stay as they were
                                // and the server's error is shown.
                                ShopHelper.showApiError(getActivity(), json);
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * 购物车店铺商品
     */
    private View getCartListItemView(JSONObject cartLoop) {
        // Builds one store block: header texts, the voucher, free-freight and gift-with-purchase
        // rows, then one row per cart line with its tick, count, delete and checkout handlers. As
        // a side effect, it adds each line to cartGoods, storeGoods and storeCardId and rewires
        // the bottom select-all and submit buttons, so it has to run after those collections are
        // cleared for the current load.
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        // Inflated with no parent; loadCartData adds the returned view to llCartList.
        final View itemView = mInflater.inflate(R.layout.cart_list_item, null);
        //获取店铺数据
        final String store_id = cartLoop.optString("store_id");
        String store_name = cartLoop.optString("store_name");
        String warehouse_name = cartLoop.optString("warehouse_name");
        String goods_type = cartLoop.optString("goods_type");
        String supplier = cartLoop.optString("supplier");
        String sum = cartLoop.optString("sum");
        String order_tax_price = cartLoop.optString("order_tax_price");

        TextView tvStoreName = (TextView) itemView.findViewById(R.id.tvStoreName);
        TextView tvWarehouseName = itemView.findViewById(R.id.tvWarehouseName);
        TextView tvSupplier = itemView.findViewById(R.id.tvSupplier);
        TextView tvGoodsType = itemView.findViewById(R.id.tvGoodsType);
        TextView tv_down_price_store = itemView.findViewById(R.id.tv_down_price);

        ImageButton btnSelectAll = itemView.findViewById(R.id.btnSelectAll);

        TextView tvShopTotalNum = itemView.findViewById(R.id.tvSum);
        TextView tvOrderTaxPrice = itemView.findViewById(R.id.tvOrderTax);

        tvWarehouseName.setText("仓库：" + warehouse_name);
        tvSupplier.setText("供货商" + supplier);
        tvGoodsType.setText(goods_type);
        tvShopTotalNum.setText(getResources().getString(R.string.text_rmb) + sum);

        tvStoreName.setText(store_name);
        //店铺优惠券
        String voucherJsonValue = cartLoop.optString("voucher");
        LinearLayout llVoucher = (LinearLayout) itemView.findViewById(R.id.llVoucher);
        // With no voucher data, the row is hidden. Otherwise one popup is prepared per store,
        // filled with the parsed vouchers and the store name, and shown when the row is tapped.
        if (voucherJsonValue.equals("")) {
            llVoucher.setVisibility(View.GONE);
        } else {
            final NCStoreVoucherPopupWindow ncStoreVoucherPopupWindow = new NCStoreVoucherPopupWindow(getActivity());
            ArrayList<GoodsDetailStoreVoucherInfo> voucherList = GoodsDetailStoreVoucherInfo.newInstanceList(voucherJsonValue);
            ncStoreVoucherPopupWindow.setVoucherList(voucherList);
            ncStoreVoucherPopupWindow.setStoreName(store_name);
            llVoucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ncStoreVoucherPopupWindow.showPopupWindow();
                }
            });
        }
        //免运费
        LinearLayout llFreight = (LinearLayout) itemView.findViewById(R.id.llFreight);
        TextView tvFreight = (TextView) itemView.findViewById(R.id.tvFreight);
        String free_freight = cartLoop.optString("free_freight");
        if (free_freight.equals("")) {
            llFreight.setVisibility(View.GONE);
        } else {
            tvFreight.setText(free_freight);
        }
        //满即送
        LinearLayout llMansong = (LinearLayout) itemView.findViewById(R.id.llMansong);
        String mansongJsonValue = cartLoop.optString("mansong");
        // The gift-with-purchase row is hidden for "" or "[]". Otherwise each entry adds a row
        // with its desc text and its image from url, and a parse error is printed while keeping
        // the rows added before it.
        if (mansongJsonValue.equals("") || mansongJsonValue.equals("[]")) {
            llMansong.setVisibility(View.GONE);
        } else {
            LinearLayout llMansongList = (LinearLayout) itemView.findViewById(R.id.llMansongList);
            try {
                JSONArray mansongList = new JSONArray(mansongJsonValue);
                for (int i = 0; i < mansongList.length(); i++) {
                    JSONObject mansongLoop = (JSONObject) mansongList.get(i);
                    View cart_list_mansong_item_view = mInflater.inflate(R.layout.cart_list_mansong_item, null);
                    TextView tvMansongDesc = (TextView) cart_list_mansong_item_view.findViewById(R.id.tvMansongDesc);
                    ImageView ivMansongImage = (ImageView) cart_list_mansong_item_view.findViewById(R.id.ivMansongImage);
                    tvMansongDesc.setText(mansongLoop.optString("desc"));
                    ShopHelper.loadImage(ivMansongImage, mansongLoop.optString("url"));
                    llMansongList.addView(cart_list_mansong_item_view);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        //取出商品数据
        final LinearLayout llCartGoodsList = (LinearLayout) itemView.findViewById(R.id.llCartGoodsList);
        // storeCardGoods is local to this store and is captured by the store's select-all and tick
        // handlers, so they total only this store's lines, while cartGoods spans the whole cart.
        final String cartGoodsList = cartLoop.optString("goods");
        final HashMap<String, CartGoodsItem> storeCardGoods = new HashMap<String, CartGoodsItem>();
        try {
            JSONArray goods = new JSONArray(cartGoodsList);
            int goodsLength = goods.length();
            // An empty goods array sets the bottom total to "0" and hides the pay bar. Every store
            // that reaches this check sets the visibility, so the last such store decides it.
            if (goodsLength == 0) {
                this.tvTotalNum.setText("0");
                rlPayContainer.setVisibility(View.GONE);
            } else {
                rlPayContainer.setVisibility(View.VISIBLE);
            }
            String down_price = "";
            // lastStoreID starts as "" in each call, and that is what makes storeGoods clear on
            // the first line of each store below.
            String lastStoreID = "";
            for (int k = 0; k < goodsLength; k++) {
                final JSONObject goodsLoop = (JSONObject) goods.get(k);
                // getString throws when cart_id, goods_id, goods_price, goods_num or goods_total
                // is missing. The catch at the end of this method then drops the store's remaining
                // lines and its totals, but keeps the lines already added.
                final String cart_id = goodsLoop.getString("cart_id");//--购物车ID
                storeCardId.add(cart_id);

                final String goods_id = goodsLoop.getString("goods_id");
                String goods_price = goodsLoop.getString("goods_price");
                final String goods_num = goodsLoop.getString("goods_num");
                final String goods_total = goodsLoop.getString("goods_total");
                String goods_name = goodsLoop.optString("goods_name");
                String goods_spec = goodsLoop.optString("goods_spec");
                String goods_image_url = goodsLoop.optString("goods_image_url");
                String goods_tax_price = goodsLoop.optString("goods_tax_price");//获取含税价格
                String goods_tax = goodsLoop.optString("goods_tax");//获取商品税率
                String shipping_type = goodsLoop.optString("shipping_type");//获取配送方式
                //获取商品状态
                final String goods_state = goodsLoop.optString("goods_state");
                //取商品抵扣金额
                JSONObject tempXianshiInfo = goodsLoop.optJSONObject("xianshi_info");
                // down_price is reset for each goods, so a goods without xianshi_info has no
                // discount.
                down_price = "0";
                if (tempXianshiInfo != null && !tempXianshiInfo.equals("")) {
                    // A missing value falls back to "0", and an empty one is mapped to "0" as
                    // well, so Double.valueOf in the totals never receives an empty string.
                    down_price = tempXianshiInfo.optString("down_price", "0");
                    if (down_price == null || down_price.equals("")) {
                        down_price = "0";
                    }
                }
                View cart_list_goods_item_view = mInflater.inflate(R.layout.cart_list_goods_item, null);
                //选择按钮
                ImageButton ibBtnSelect = (ImageButton) cart_list_goods_item_view.findViewById(R.id.btnSelect);
                // An alias of the store's subtotal view, so the tick handler below can refresh
                // this store's figure.
                final TextView tvGoodsSum = tvShopTotalNum;

                ibBtnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The line is looked up by cart_id in cartGoods at click time. Unticking
                        // records the goods id once; ticking removes it. The handler then checks
                        // the whole cart and recomputes the bottom total and this store's
                        // subtotal.
                        CartGoodsItem cartTemp = cartGoods.get(cart_id);
                        if (cartTemp.checkBtn.isSelected()) {
                            cartTemp.checkBtn.setSelected(false);
                            boolean flag = false;
                            // The scan keeps going after a match and only sets a flag, so each
                            // goods id is added at most once.
                            for (int j = 0; j < selectGoodsArrayList.size(); j++) {
                                CartSelectGoods cartSelectGoods = selectGoodsArrayList.get(j);
                                String s = cartSelectGoods.getGoods_id();
                                if (goods_id.equals(s)) {
                                    flag = true;
                                }
                            }
                            if (flag == false) {
                                selectGoodsArrayList.add(new CartSelectGoods(goods_id, false));
                            }
                        } else {
                            cartTemp.checkBtn.setSelected(true);
                            for (int j = 0; j < selectGoodsArrayList.size(); j++) {
                                CartSelectGoods cartSelectGoods = selectGoodsArrayList.get(j);
                                String s = cartSelectGoods.getGoods_id();
                                if (goods_id.equals(s)) {
                                    selectGoodsArrayList.remove(cartSelectGoods);
                                }
                            }
                        }

                        //判断当前所有的商品全都被选中后，将全选按钮也点亮
                        int storeCardIdSize = storeCardId.size();
                        int j = 0;
                        Iterator<String> stringIterator = storeCardId.iterator();
                        while (stringIterator.hasNext()) {
                            String next = stringIterator.next();
                            CartGoodsItem cartGoodsItem = cartGoods.get(next);
                            ImageButton imageButton = cartGoodsItem.getCheckBtn();
                            boolean selected = imageButton.isSelected();
                            if (selected) {
                                j++;
                            }
                        }
                        // Both buttons light only when every cart line in the whole cart is
                        // ticked. For example, 4 ids with 4 ticked lights both, and 3 of 4 turns
                        // both off.
                        if (storeCardIdSize == j) {
                            btnSelectAll.setSelected(true);
                            btChooseAllBtn.setSelected(true);
                        } else {//只要当前有一个没有被选中的则全选都恢复成非选中状态
                            btnSelectAll.setSelected(false);
                            btChooseAllBtn.setSelected(false);
                        }

                        setCartTotal(tvTotalNum, tv_down_price_store, cartGoods);
                        setListTotal(tvGoodsSum, storeCardGoods, store_id);
                    }
                });

                ImageView ivGoodsImage = (ImageView) cart_list_goods_item_view.findViewById(R.id.ivGoodsImage);
                final TextView tv_useless = cart_list_goods_item_view.findViewById(R.id.tv_useless);
                final LinearLayout include = cart_list_goods_item_view.findViewById(R.id.include);
                // Tapping the image or the name opens the goods page for this goods_id.
                ivGoodsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShopHelper.showGoods(getActivity(), goods_id);
                    }
                });
                TextView tvGoodsName = (TextView) cart_list_goods_item_view.findViewById(R.id.tvGoodsName);
                tvGoodsName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShopHelper.showGoods(getActivity(), goods_id);
                    }
                });
                TextView tvGoodsSpec = (TextView) cart_list_goods_item_view.findViewById(R.id.tvGoodsSpec);
                TextView tvGoodsPrice = (TextView) cart_list_goods_item_view.findViewById(R.id.tvGoodsPrice);
                TextView tvLine = (TextView) cart_list_goods_item_view.findViewById(R.id.tvLine);
                TextView tvGoodsTax = (TextView) cart_list_goods_item_view.findViewById(R.id.tvGoodsTax);
                TextView tv_shopping_type = cart_list_goods_item_view.findViewById(R.id.tv_shopping_type);


                ShopHelper.loadImage(ivGoodsImage, goods_image_url);
                tvGoodsName.setText(goods_name);
                tvGoodsSpec.setText(goods_spec);

                // An empty price or tax rate becomes "0.00" before CartGoodsItem is built below,
                // so the totals can always parse the values they store.
                if (goods_price.equals("")) {
                    goods_price = "0.00";
                }
                if (goods_tax.equals("")) {
                    goods_tax = "0.00";
                }

                tvGoodsPrice.setText(getResources().getString(R.string.text_rmb) + goods_price);
                Double Goodstax = Double.valueOf(goods_tax) / 100 * Double.valueOf(goods_price);
                // The tax text shows the server's goods_tax_price exactly as received.
                tvGoodsTax.setText("税金：" + goods_tax_price);
                // Any shipping_type other than "0", including an empty one, shows self-pickup;
                // only "0" shows logistics.
                if (!shipping_type.equals("0")) {
                    tv_shopping_type.setText("配送方式：自提");
                } else {
                    tv_shopping_type.setText("配送方式：物流");
                }

                // Hides the divider under the store's last line, because k reaches goodsLength - 1
                // only there.
                if (goodsLength - 1 <= k) {
                    tvLine.setVisibility(View.GONE);
                }

                //删除
                ImageButton btnDel = (ImageButton) cart_list_goods_item_view.findViewById(R.id.btnDel);
                btnDel.setVisibility(View.VISIBLE);
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion goes through the confirmation dialog in delCartGoods, which
                        // reloads the cart once the server accepts it.
                        delCartGoods(cart_id);
                    }
                });

                //选择数量
                final TextView tvGoodsNum = (TextView) cart_list_goods_item_view.findViewById(R.id.tvAppCommonCount);
                final Button btnMinus = (Button) cart_list_goods_item_view.findViewById(R.id.btnAppCommonMinus);
                final Button btnAdd = (Button) cart_list_goods_item_view.findViewById(R.id.btnAppCommonAdd);

                // This text is the source of truth for changeCartGoodsQuantity, which parses it as
                // the current count.
                tvGoodsNum.setText(goods_num);
                // Both buttons pass only a direction tag. The step happens in
                // changeCartGoodsQuantity, and the count text changes only after the server
                // accepts it.
                btnMinus.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        changeCartGoodsQuantity(btnAdd, btnMinus, cart_id, tvGoodsNum, tvTotalNum, "minus", cartGoods);
                    }
                });
                btnAdd.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        changeCartGoodsQuantity(btnAdd, btnMinus, cart_id, tvGoodsNum, tvTotalNum, "add", cartGoods);
                    }
                });
                llCartGoodsList.addView(cart_list_goods_item_view);

                //赠品
                LinearLayout llGift = (LinearLayout) cart_list_goods_item_view.findViewById(R.id.llGift);
                LinearLayout llGiftList = (LinearLayout) cart_list_goods_item_view.findViewById(R.id.llGiftList);
                String giftListJsonValue = goodsLoop.optString("gift_list");
                // The gift row is hidden for "" or "[]". Otherwise each gift shows its name, "x"
                // and its amount, for example "Cup x2". A malformed list throws into the method's
                // catch.
                if (giftListJsonValue.equals("") || giftListJsonValue.equals("[]")) {
                    llGift.setVisibility(View.GONE);
                } else {
                    JSONArray giftList = new JSONArray(giftListJsonValue);
                    for (int i = 0; i < giftList.length(); i++) {
                        View cart_list_gift_item_view = mInflater.inflate(R.layout.cart_list_gift_item, null);
                        TextView tvGiftInfo = (TextView) cart_list_gift_item_view.findViewById(R.id.tvGiftInfo);
                        JSONObject giftLoop = (JSONObject) giftList.get(i);
                        tvGiftInfo.setText(giftLoop.optString("gift_goodsname") + "x" + giftLoop.optString("gift_amount"));
                        llGiftList.addView(cart_list_gift_item_view);
                    }
                }

                // A line is ticked by default and unticked if its goods id was unticked earlier;
                // the goods_state check below then overrides both cases for goods that are not
                // valid.
                ibBtnSelect.setSelected(true);
                boolean tagCount = false;
                for (int j = 0; j < selectGoodsArrayList.size(); j++) {
                    if (goods_id.equals(selectGoodsArrayList.get(j).goods_id)) {
                        tagCount = true;
                        break;
                    }
                }
                if (tagCount) {
                    ibBtnSelect.setSelected(false);
                } else {
                    ibBtnSelect.setSelected(true);
                }

                if ("1".equals(goods_state)) {//商品状态为1时正常显示
                    tv_useless.setVisibility(View.GONE);
                    include.setVisibility(View.VISIBLE);
                } else {//否则取消选中并禁止选择，显示失效标识
                    // Disabling the button keeps both select-all handlers from ticking it, and
                    // being unticked keeps the line out of every total and checkout list.
                    ibBtnSelect.setSelected(false);
                    ibBtnSelect.setEnabled(false);
                    tv_useless.setVisibility(View.VISIBLE);
                    include.setVisibility(View.GONE);
                }

                // Two CartGoodsItem objects share one tick button: cartItem goes into cartGoods
                // and storeCardGoods, and storeItem into storeGoods. Quantity edits patch only the
                // cartGoods entry, but the reload that follows rebuilds both.
                CartGoodsItem cartItem = new CartGoodsItem(goods_price, goods_num, goods_total, ibBtnSelect, goods_tax, down_price);
                cartGoods.put(cart_id, cartItem);  //此处将商品放到购物车里面
                storeCardGoods.put(cart_id, cartItem);

                // lastStoreID is still the "" literal it was set to only on the first line of this
                // call, so this clears storeGoods once per store.
                if (lastStoreID == "") {
                    storeGoods.clear();
                }
                CartGoodsItem storeItem = new CartGoodsItem(goods_price, goods_num, goods_total, ibBtnSelect, goods_tax, down_price);
                storeGoods.put(cart_id, storeItem);
                lastStoreID = store_id;

                // The store's checkout button gets the same handler again on every line. It reads
                // cartGoods, so it submits the ticked lines from all stores, not only this one.
                Button btnSubmit = (Button) itemView.findViewById(R.id.btnSubmit);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String selectCartId = "";
                        Iterator<Map.Entry<String, CartGoodsItem>> iterator = cartGoods.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, CartGoodsItem> stringCartGoodsItemEntry = iterator.next();
                            String CartId = stringCartGoodsItemEntry.getKey();
                            CartGoodsItem cartGoodsItem = stringCartGoodsItemEntry.getValue();
                            if (cartGoodsItem.getCheckBtn().isSelected()) {
                                // Entries stay in the map, so later lookups by cart id still
                                // find them.
                                // Builds a "cartId|num," list, for example "12|2,15|1,". The
                                // trailing comma is cut off before it is sent.
                                selectCartId = selectCartId + CartId + "|" + cartGoodsItem.getGoodsNum() + ",";
                            }
                        }
                        // With nothing ticked, a prompt is shown instead of opening checkout.
                        if (selectCartId.equals("")) {
                            ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
                        } else {
                            Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
                            intent.putExtra("ifcart", 1);
                            intent.putExtra("cart_id", selectCartId.substring(0, selectCartId.length() - 1));
                            startActivity(intent);
                        }
                    }
                });

                // The bottom submit builds the same "cartId|num" list from cartGoods. Each store
                // call replaces this listener, so the one from the last store built is the one in
                // effect.
                btSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String selectCartId = "";
                        Iterator<Map.Entry<String, CartGoodsItem>> iterator = cartGoods.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, CartGoodsItem> stringCartGoodsItemEntry = iterator.next();
                            String CartId = stringCartGoodsItemEntry.getKey();
                            CartGoodsItem cartGoodsItem = stringCartGoodsItemEntry.getValue();
                            if (cartGoodsItem.getCheckBtn().isSelected()) {
                                selectCartId = selectCartId + CartId + "|" + cartGoodsItem.getGoodsNum() + ",";
                            }
                        }
                        if (selectCartId.equals("")) {
                            ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
                        } else {
                            Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
                            intent.putExtra("ifcart", 1);
                            intent.putExtra("cart_id", selectCartId.substring(0, selectCartId.length() - 1));
                            startActivity(intent);
                        }
                    }
                });
            }
            // Totals are computed once after all lines, so the bottom total and this store's
            // subtotal match the default ticks; storeGoods holds this store's lines at this point.
            setCartTotal(tvTotalNum, tv_down_price_store, cartGoods);
            setListTotal(tvShopTotalNum, storeGoods, store_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both select-all buttons start lit on each store build, and the tick handler is what
        // turns them off.
        btChooseAllBtn.setSelected(true);
        btnSelectAll.setSelected(true);
        // Final aliases let the click handlers below capture these views.
        final ImageButton btnSelectAllTemp = btnSelectAll;
        final TextView tvGoodsSum = tvShopTotalNum;
        final TextView finalTv_down_price_store = tv_down_price_store;
        //点击选择所有
        btChooseAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelected = false;
                if (btChooseAllBtn.isSelected()) {
                    btChooseAllBtn.setSelected(false);
                    isSelected = false;
                } else {
                    btChooseAllBtn.setSelected(true);
                    isSelected = true;
                }
                Iterator<String> stringIterator = storeCardId.iterator();
                while (stringIterator.hasNext()) {
                    String next = stringIterator.next();
                    CartGoodsItem cartGoodsItem = cartGoods.get(next);
                    ImageButton checkBtn = cartGoodsItem.getCheckBtn();
                    // The bottom select-all skips disabled (invalid) items, as does the per-store
                    // select-all below.
                    if (checkBtn.isEnabled()) {
                        checkBtn.setSelected(isSelected);
                    }
                }
                setCartTotal(tvTotalNum, finalTv_down_price_store, cartGoods);
                setListTotal(tvGoodsSum, storeGoods, store_id);
            }
        });
        // The store's select-all flips itself and applies the new state to this store's enabled
        // lines only. It then recomputes the bottom total over the whole cart and this store's
        // subtotal.
        btnSelectAllTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelected = false;
                if (btnSelectAllTemp.isSelected()) {
                    btnSelectAllTemp.setSelected(false);
                    isSelected = false;
                } else {
                    btnSelectAllTemp.setSelected(true);
                    isSelected = true;
                }
                Iterator<String> stringIterator = storeCardGoods.keySet().iterator();
                while (stringIterator.hasNext()) {
                    String next = stringIterator.next();
                    CartGoodsItem cartGoodsItem = storeCardGoods.get(next);
                    ImageButton checkBtn = cartGoodsItem.getCheckBtn();
                    if (checkBtn.isEnabled()) {
                        checkBtn.setSelected(isSelected);
                    }
                }
                setCartTotal(tvTotalNum, finalTv_down_price_store, cartGoods);
                setListTotal(tvGoodsSum, storeCardGoods, store_id);
            }
        });
        return itemView;
    }

    /**
     * Rounds to two decimals by scaling by 100. For example, 230.456 gives Math.round(23045.6) =
     * 23046 and then 230.46; the cast keeps the division in floating point.
     */
    public static double formatDouble1(double d) {
        return (double) Math.round(d * 100) / 100;
    }

    /**
     * 删除购物车中商品
     */
    private void delCartGoods(final String cartId) {
        // A new dialog is created on each delete tap and kept in the field so the listener can
        // dismiss it. Confirming posts the login key and cart_id; code 200 reloads the whole cart
        // and sends the "22" broadcast, and any other code shows the server's error.
        delNCDialog = new ClearDialog(getActivity());
        delNCDialog.show();
        delNCDialog.setContent("是否删除商品？");

        delNCDialog.setListern(new ClearDialog.OnClickResultListern() {

            @Override
            public void cancle() {
                delNCDialog.dismiss();
            }

            @Override
            public void sure() {
                HashMap<String, String> params = new HashMap<>();
                params.put("key", myApplication.getLoginKey());
                params.put("cart_id", cartId);

                RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_cart&op=cart_del",
                        params, myApplication, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        if (data.getCode() == 200) {
                            loadCartData();
                            Intent mIntent = new Intent("22");
                            // 发送广播
                            getActivity().sendBroadcast(mIntent);

                        } else {
                            ShopHelper.showApiError(getActivity(), json);
                        }
                    }
                });

            }
        });
    }

    /**
     * 编辑购物车中商品数量
     */
    private void changeCartGoodsQuantity(
            final Button btnAdd,
            final Button btnMinus,
            final String cartId,
            final TextView tvNum,
            final TextView tvTotalNum,
            String tag,
            final HashMap<String, CartGoodsItem> cartGoods) {
        // Reads the current count from the text and steps it by one; for example, "2" with "add"
        // gives 3, and any other tag steps down. A result of 0 or less returns before any request,
        // so this path never takes the count below 1. The text must hold an integer, or
        // Integer.valueOf throws.
        int num = Integer.valueOf(tvNum.getText().toString());
        if (tag.equals("add")) {
            num++;
        } else {
            num--;
        }
        if (num <= 0) return;
        final String quantity = String.valueOf(num);
        // The loading dialog is closed first thing in the response, for both success and failure.
        showDialog();
        WebRequestHelper.post(
                "https://www.shop.example/mobile/index.php?act=member_cart&op=cart_edit_quantity",
                RequestParamsPool.getAddGoodCarParams(myApplication.getLoginKey(), cartId, quantity),
                new MyAsyncHttpResponseHandler(getActivity()) {
                    public void onResponse(int statusCode, Header[] headers,
                                           ResponseData responseData, boolean isSucess) {
                        String json = responseData.getJson();
                        dismissDialog();
                        if (isSucess) {
                            try {
                                JSONObject returnObj = new JSONObject(json);
                                String goods_price = returnObj.optString("goods_price");
                                String returnQuantity = returnObj.optString("quantity");
                                String total_price = returnObj.optString("total_price");

                                // Patches the cached line with the server's quantity, price and
                                // total, shows the requested count, then reloads the cart, which
                                // rebuilds every view and map from the server's data.
                                CartGoodsItem cartTemp = cartGoods.get(cartId);
                                cartTemp.setGoodsNum(returnQuantity);
                                cartTemp.setGoodsPrice(goods_price);
                                cartTemp.setGoodsTotal(total_price);
                                tvNum.setText(quantity);
                                loadCartData();

                                Intent mIntent = new Intent("22");
                                // 发送广播
                                getActivity().sendBroadcast(mIntent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(getActivity(), json);
                        }
                    }
                });
    }

    /**
     * 购物车统计
     */

    private void setCartTotal(TextView tvTotal, TextView tv_down_price, HashMap<String, CartGoodsItem> cartGoods) {
        // Builds the bottom figures in three passes over the map, counting only ticked lines. The
        // subtotal is price times count. The discount is each line's per-unit discount times count
        // and is only displayed. The tax rate is the subtotal-weighted average of the line rates,
        // which makes the total equal the sum of price*count*(1+rate/100).
        double goodsTaxxx = 0;
        //计算总价
        double total = 0;
        for (Map.Entry<String, CartGoodsItem> cartGoodsItemEntry : cartGoods.entrySet()) {
            CartGoodsItem cartGoodsItem = cartGoodsItemEntry.getValue();
            //判断当前遍历到的商品是否被选中，如果被选中则拿去商品单价乘以商品数量并加入到商品总价中
            if (cartGoodsItem.getCheckBtn().isSelected()) {
                double price = Double.valueOf(cartGoodsItem.getGoodsPrice());
                double goodsNum = Double.valueOf(cartGoodsItem.getGoodsNum());
                total += price * goodsNum;
            }
        }

        String down_pricee = "";
        //优惠金额为各选中商品抵扣金额乘以数量之和
        double goods_down_price = 0;
        for (Map.Entry<String, CartGoodsItem> cartGoodsItemEntry : cartGoods.entrySet()) {
            CartGoodsItem cartGoodsItem = cartGoodsItemEntry.getValue();
            if (cartGoodsItem.getCheckBtn().isSelected()) {
                down_pricee = cartGoodsItem.getGood_down_price();
                if (down_pricee == null || down_pricee.equals("")) {
                    down_pricee = "0";
                }
                goods_down_price += Double.valueOf(down_pricee) * Double.valueOf(cartGoodsItem.getGoodsNum());
            }
        }


        //计算税金：各商品金额占总价的比例乘以商品税率
        for (Map.Entry<String, CartGoodsItem> cartGoodsItemEntry : cartGoods.entrySet()) {
            CartGoodsItem cartGoodsItem = cartGoodsItemEntry.getValue();
            if (cartGoodsItem.getCheckBtn().isSelected()) {
                // Worked example: 100x1 at 10% and 50x2 at 20% give a subtotal of 200 and a rate
                // of 0.5*0.10 + 0.5*0.20 = 0.15, so the total is 230.00. With nothing ticked, no
                // term is added and the total comes out as 0.
                goodsTaxxx += Double.valueOf(cartGoodsItem.getGoodsPrice()) * Double.valueOf(cartGoodsItem.getGoodsNum()) / total * Double.valueOf(cartGoodsItem.getGoodsTax()) / 100;
            }

        }

        tv_down_price.setText("优惠金额：-¥" + df.format(goods_down_price));

        //总价加上税金得到商品总金额
        double totalnumber = total * (1 + goodsTaxxx);

        // The total is rounded to two decimals, formatted by ShopHelper.getPriceString and shown
        // after the currency sign from resources.
        tvTotal.setText(getResources().getString(R.string.text_rmb) + ShopHelper.getPriceString(formatDouble1(totalnumber)));
    }

    /**
     * Writes a store total to tvTotal using the same subtotal and weighted-tax formula as
     * setCartTotal, but only over the map it is given, for example storeCardGoods from a store's
     * handlers. No discount text is written here.
     */
    private void setListTotal(TextView tvTotal, HashMap<String, CartGoodsItem> cartGoods, String lastStoreID) {
        //计算总价
        String storeID = "";
        double total = 0;
        for (Map.Entry<String, CartGoodsItem> cartGoodsItemEntry : cartGoods.entrySet()) {
            CartGoodsItem cartGoodsItem = cartGoodsItemEntry.getValue();
            //判断当前遍历到的商品是否被选中，如果被选中则拿去商品单价乘以商品数量并加入到商品总价中
            if (cartGoodsItem.getCheckBtn().isSelected()) {
                if (storeID != "" && storeID != lastStoreID) {
                    total = 0;
                }
                double price = Double.valueOf(cartGoodsItem.getGoodsPrice());
                double goodsNum = Double.valueOf(cartGoodsItem.getGoodsNum());
                total += price * goodsNum;
                storeID = lastStoreID;
            }
        }
        String down_price = "";

        double goods_down_price = 0;
        for (Map.Entry<String, CartGoodsItem> cartGoodsItemEntry : cartGoods.entrySet()) {
            CartGoodsItem cartGoodsItem = cartGoodsItemEntry.getValue();
            if (cartGoodsItem.getCheckBtn().isSelected()) {
                down_price = cartGoodsItem.getGood_down_price();
                if (down_price == null || down_price.equals("")) {
                    down_price = "0";
                }
                goods_down_price += Double.valueOf(down_price) * Double.valueOf(cartGoodsItem.getGoodsNum());
            }
        }


        //计算税金
        double goodsTaxxx = 0;
        for (Map.Entry<String, CartGoodsItem> cartGoodsItemEntry : cartGoods.entrySet()) {
            CartGoodsItem cartGoodsItem = cartGoodsItemEntry.getValue();
            if (cartGoodsItem.getCheckBtn().isSelected()) {
                if (storeID != "" && storeID != lastStoreID) {
                    goodsTaxxx = 0;
                }
                goodsTaxxx += Double.valueOf(cartGoodsItem.getGoodsPrice()) * Double.valueOf(cartGoodsItem.getGoodsNum()) / total * Double.valueOf(cartGoodsItem.getGoodsTax()) / 100;
                storeID = lastStoreID;
            }
        }

        //总价加上税金得到商品总金额
        double totalnumber = total * (1 + goodsTaxxx);
        tvTotal.setText(getResources().getString(R.string.text_rmb) + ShopHelper.getPriceString(formatDouble1(totalnumber)));
    }

    /**
     * Pull-to-refresh reloads only the cart and keeps selectGoodsArrayList, so goods the user
     * unticked stay unticked.
     */
    @Override
    public void onRefresh() {
        loadCartData();
    }

    /**
     * One cart line's values as the strings received, plus its tick button. The button's selected
     * state is the only record of whether the line counts toward totals and checkout, and for a
     * ticked line the price, count, tax rate and discount must parse with Double.valueOf.
     */
    class CartGoodsItem {
        private String goodsPrice;
        private String goodsNum;
        /**
         * Kept and updated after quantity edits, but the totals recompute from price and count
         * instead of reading it.
         */
        private String goodsTotal;
        private ImageButton checkBtn;
        /**
         * A percentage; for example, "10" adds 10% of the line's amount in the totals.
         */
        private String goods_tax;
        /**
         * A per-unit amount; the totals multiply it by goodsNum.
         */
        private String good_down_price;//抵扣金额

        /**
         * Stores the arguments as given, with no parsing or defaulting, so callers apply the
         * "0.00" and "0" fallbacks before constructing.
         */
        public CartGoodsItem(String goodsPrice, String goodsNum, String goodsTotal, ImageButton checkBtn, String goods_tax, String good_down_price) {
            this.goodsPrice = goodsPrice;
            this.goodsNum = goodsNum;
            this.goodsTotal = goodsTotal;
            this.checkBtn = checkBtn;
            this.goods_tax = goods_tax;
            this.good_down_price = good_down_price;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(String goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public ImageButton getCheckBtn() {
            return checkBtn;
        }

        public void setCheckBtn(ImageButton checkBtn) {
            this.checkBtn = checkBtn;
        }

        public String getGoodsTax() {
            return goods_tax;
        }

        public void setGoods_tax(String goods_tax) {
            this.goods_tax = goods_tax;
        }

        public String getGood_down_price() {
            return good_down_price;
        }

        public void setGood_down_price(String good_down_price) {
            this.good_down_price = good_down_price;
        }
    }

}
