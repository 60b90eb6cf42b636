/*
 * Lists the member's refund or return requests in one ListView, switching between the two by tab
 * and loading more pages as the list is scrolled to its end. onResume and each tab click reset to
 * page 1 and call loadList. The scroll listener asks for the next page when the list rests on its
 * last row and the server reported more. loadList posts for the current type and page, and its
 * reply fills refundList, the one ArrayList that RefundAdapter and the row-click handler both
 * read. isLoading, isHasMore and isLastRow together stop a load-more from starting while a request
 * is pending.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款/退货: the member's refunds (tab "退款") and returns (tab "退货"), 10 a page. A row opens
 * OrderExchangeControlDetailsActivity with type "money" or "goods" and the refund id.
 */
public class OrderExchangeListActivity extends BaseActivity {

    private MyShopApplication myApplication;
    private ListView listViewID;
    private TextView tvEmpty;
    private RelativeLayout rlRefund, rlReturn, mSelectView;
    private RefundAdapter adapter;
    /**
     * Rows as raw JSON objects in server order; RefundAdapter and the click handler index it
     * directly, so an adapter position is a refundList index.
     */
    private ArrayList<JSONObject> refundList = new ArrayList<JSONObject>();
    /** "money": refunds, "goods": returns. */
    private String type = "money";
    /**
     * 1-based page sent as curpage; set back to 1 on resume and on a tab change, and raised by one
     * just before each load-more.
     */
    private int curpage = 1;
    /**
     * Taken from each accepted successful reply; false until the first one arrives, so no
     * load-more can fire before it.
     */
    private boolean isHasMore = false;
    /**
     * True from the post until any reply arrives, even one that is dropped or failed, so the
     * scroll listener waits for it.
     */
    private boolean isLoading = false;
    /**
     * Whether the last adapter row is on screen, recomputed on every scroll callback.
     */
    private boolean isLastRow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_exchange_list);
        setCommonHeader("退款/退货");
        myApplication = (MyShopApplication) getApplicationContext();
        listViewID = (ListView) findViewById(R.id.listViewID);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        rlRefund = (RelativeLayout) findViewById(R.id.rl_refund);
        rlReturn = (RelativeLayout) findViewById(R.id.rl_return);
        rlRefund.setOnClickListener(tabClickListener);
        rlReturn.setOnClickListener(tabClickListener);
        // The refund tab starts selected to match type's initial "money"; child 1 of a tab is its
        // indicator and is shown only on the selected tab.
        mSelectView = rlRefund;
        mSelectView.setSelected(true);
        mSelectView.getChildAt(1).setVisibility(View.VISIBLE);

        adapter = new RefundAdapter();
        listViewID.setAdapter(adapter);
        listViewID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = refundList.get(position);
                Intent intent = new Intent(OrderExchangeListActivity.this, OrderExchangeControlDetailsActivity.class);
                // The detail screen gets the tab shown now; since a tab change clears the rows,
                // the rows on screen always come from this type.
                intent.putExtra("type", type);
                intent.putExtra("id", item.optString("refund_id"));
                startActivity(intent);
            }
        });
        listViewID.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load more only when the list has come to rest on its last row, the server
                // reported more and no request is pending; clearing isLastRow first stops a repeat
                // until a scroll sets it again.
                if (isHasMore && !isLoading && isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    curpage++;
                    loadList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // E.g. 20 rows with rows 12 to 19 visible: 12 + 8 == 20, so the last row counts as
                // reached; an empty list never does.
                isLastRow = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1, so changes made on the detail screen show;
        // rows loaded beyond page 1 are replaced by page 1 alone.
        curpage = 1;
        loadList();
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSelectView.setSelected(false);
            mSelectView.getChildAt(1).setVisibility(View.GONE);
            mSelectView = (RelativeLayout) v;
            mSelectView.setSelected(true);
            mSelectView.getChildAt(1).setVisibility(View.VISIBLE);
            // Any tab other than rlReturn means refunds.
            type = v == rlReturn ? "goods" : "money";
            curpage = 1;
            // Rows are cleared at once so the old tab's rows are neither shown nor clickable under
            // the new type while page 1 loads.
            refundList.clear();
            adapter.notifyDataSetChanged();
            loadList();
        }
    };

    /**
     * Page curpage of the refunds or returns; page 1 replaces the rows. A reply for the other tab
     * is dropped.
     */
    private void loadList() {
        isLoading = true;
        // Type and page are captured so the reply is handled for what was asked, even if the
        // fields change before it arrives.
        final String requestType = type;
        final int requestPage = curpage;
        // Refunds and returns have separate endpoints; both take curpage and a page size of 10 in
        // the URL and the login key as params.
        String url = "money".equals(requestType)
                ? "https://www.shop.example/mobile/index.php?act=member_refund&op=get_refund_list"
                : "https://www.shop.example/mobile/index.php?act=member_return&op=get_return_list";
        WebRequestHelper.post(url + "&curpage=" + requestPage + "&page=10",
                RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        // Cleared before the checks below so a dropped or failed reply does not
                        // block later loads.
                        isLoading = false;
                        // A reply for the other tab would mix its rows into this tab's list, so it
                        // is dropped; a reply for the same tab but an older page is still applied.
                        if (isFinishing() || !requestType.equals(type)) {
                            return;
                        }
                        String json = responseData.getJson();
                        if (!success) {
                            ShopHelper.showApiError(OrderExchangeListActivity.this, json);
                            return;
                        }
                        isHasMore = responseData.isHasMore();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The array's name follows the request type; a missing array adds
                            // nothing, which on page 1 leaves the list empty.
                            JSONArray array = jsonObject.optJSONArray("money".equals(requestType) ? "refund_list" : "return_list");
                            // Page 1 clears on the reply rather than on the request, so a reload
                            // on resume keeps the old rows on screen until the new ones arrive.
                            if (requestPage == 1) {
                                refundList.clear();
                            }
                            for (int i = 0; array != null && i < array.length(); i++) {
                                refundList.add(array.getJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached only after a successful reply for the current tab; the empty
                        // text shows when no rows are left.
                        tvEmpty.setVisibility(refundList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * A refund row: store, state, the first goods, amount and when it was asked for.
     */
    class RefundAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return refundList.size();
        }

        @Override
        public Object getItem(int position) {
            return refundList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every field below, the image included, is set on each call and a
            // reused row shows nothing of its previous item.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderExchangeListActivity.this)
                        .inflate(R.layout.listview_refund_item, parent, false);
            }
            JSONObject item = refundList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_store_name)).setText(item.optString("store_name"));
            ((TextView) convertView.findViewById(R.id.tv_state)).setText(item.optString("admin_state"));
            ((TextView) convertView.findViewById(R.id.tv_refund_amount)).setText("退款金额：¥" + item.optString("refund_amount"));
            ((TextView) convertView.findViewById(R.id.tv_add_time)).setText(item.optString("add_time"));
            TextView tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            ImageView ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods);
            JSONArray goods = item.optJSONArray("goods_list");
            // Only the first goods of the request is shown; with no goods list, or an empty one,
            // the row falls back to the order number and clears the image.
            JSONObject first = goods == null ? null : goods.optJSONObject(0);
            if (first != null) {
                tvGoodsName.setText(first.optString("goods_name"));
                MyImageLoader.displayDefaultImage(first.optString("goods_img_360"), ivGoods);
            } else {
                tvGoodsName.setText("订单 " + item.optString("order_sn"));
                ivGoods.setImageDrawable(null);
            }
            return convertView;
        }
    }
}
