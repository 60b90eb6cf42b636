/*
 * Shows the member's order groups in one ListView, filtered by an order state chosen from five
 * tabs and loaded 10 a page as the list is scrolled to its end. onCreate picks the starting tab
 * from the state_type extra, hands orderLists to the adapter and registers a receiver for action
 * "7". onResume, a tab click and that broadcast all reload through loadFirstPage. loadOrderList
 * sends stateType and curpage, and its reply replaces or extends orderLists in place, so
 * notifyDataSetChanged is enough to redraw. The receiver registered in onCreate is removed in
 * onDestroy.
 */
package com.lorriza.zdm.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.OrderGroupListViewAdapter;
import com.lorriza.zdm.bean.OrderGroupList;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单: the member's orders, 10 payments a page, with a tab per state: all (""), to pay
 * ("state_new"), to ship ("state_pay"), to receive ("state_send"), to review ("state_noeval").
 * The extra "state_type" picks the first tab. The list reloads on return to the screen and after
 * an order action (broadcast "7" from the adapter).
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Sent as the page size; the server's hasmore flag, not this count, decides whether another
     * page is asked for.
     */
    private static final String PAGE_SIZE = "10";

    private MyShopApplication myApplication;
    private ListView listViewID;
    private TextView tvEmpty;
    private RelativeLayout rlAll, rlNew, rlPay, rlSend, rlNoeval;
    private RelativeLayout mSelectView;
    private OrderGroupListViewAdapter adapter;
    /**
     * Handed to the adapter by reference in onCreate, so it is changed in place and never
     * reassigned.
     */
    private ArrayList<OrderGroupList> orderLists = new ArrayList<OrderGroupList>();
    /**
     * The state filter sent to the server; empty means all orders. An extra value that tabOf does
     * not match highlights the all tab but is still sent as given.
     */
    private String stateType = "";
    private int curpage = 1;
    private boolean isHasMore = false;
    private boolean isLoading = false;
    private boolean isLastRow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setCommonHeader("我的订单");
        myApplication = (MyShopApplication) getApplicationContext();
        // A missing extra keeps the all filter.
        String state = getIntent().getStringExtra("state_type");
        if (state != null) {
            stateType = state;
        }
        listViewID = (ListView) findViewById(R.id.listViewID);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        rlAll = (RelativeLayout) findViewById(R.id.rl_state_all);
        rlNew = (RelativeLayout) findViewById(R.id.rl_state_new);
        rlPay = (RelativeLayout) findViewById(R.id.rl_state_pay);
        rlSend = (RelativeLayout) findViewById(R.id.rl_state_send);
        rlNoeval = (RelativeLayout) findViewById(R.id.rl_state_noeval);
        rlAll.setOnClickListener(tabClickListener);
        rlNew.setOnClickListener(tabClickListener);
        rlPay.setOnClickListener(tabClickListener);
        rlSend.setOnClickListener(tabClickListener);
        rlNoeval.setOnClickListener(tabClickListener);
        // At this point mSelectView is still null, which selectTab allows.
        selectTab(tabOf(stateType));

        adapter = new OrderGroupListViewAdapter(this);
        adapter.setOrderLists(orderLists);
        listViewID.setAdapter(adapter);
        listViewID.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load more only when the list is at rest on its last row, the server reported
                // more and nothing is pending; clearing isLastRow first prevents a repeat from the
                // same position.
                if (isHasMore && !isLoading && isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    curpage++;
                    loadOrderList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // E.g. 10 rows with rows 4 to 9 visible: 4 + 6 == 10, so the last row is reached.
                isLastRow = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("7");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it; the registration is paired
        // with the unregister in onDestroy.
        ContextCompat.registerReceiver(this, orderChangedReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including the first showing after onCreate, so the first load
        // happens here and not in onCreate.
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(orderChangedReceiver);
        super.onDestroy();
    }

    /** An order was cancelled, received or deleted from a row: show the list as it is now. */
    private BroadcastReceiver orderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadFirstPage();
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The inverse of tabOf; the two mappings must change together.
            if (v == rlAll) {
                stateType = "";
            } else if (v == rlNew) {
                stateType = "state_new";
            } else if (v == rlPay) {
                stateType = "state_pay";
            } else if (v == rlSend) {
                stateType = "state_send";
            } else if (v == rlNoeval) {
                stateType = "state_noeval";
            }
            selectTab((RelativeLayout) v);
            // Rows are not cleared here: the old tab's rows stay until page 1 of the new tab
            // arrives and replaces them.
            loadFirstPage();
        }
    };

    private RelativeLayout tabOf(String state) {
        if ("state_new".equals(state)) {
            return rlNew;
        } else if ("state_pay".equals(state)) {
            return rlPay;
        } else if ("state_send".equals(state)) {
            return rlSend;
        } else if ("state_noeval".equals(state)) {
            return rlNoeval;
        }
        // Anything unmatched, "" included, gives the all tab.
        return rlAll;
    }

    /** Child 1 of each tab is its indicator. */
    private void selectTab(RelativeLayout tab) {
        // mSelectView is null only on the first call, from onCreate.
        if (mSelectView != null) {
            mSelectView.setSelected(false);
            mSelectView.getChildAt(1).setVisibility(View.GONE);
        }
        mSelectView = tab;
        mSelectView.setSelected(true);
        mSelectView.getChildAt(1).setVisibility(View.VISIBLE);
    }

    private void loadFirstPage() {
        // Only the page is reset; orderLists is replaced when the page 1 reply comes in.
        curpage = 1;
        loadOrderList();
    }

    /**
     * Page curpage of the orders in stateType: page 1 replaces the rows, later pages add to them.
     * A reply for a tab that is no longer shown is dropped.
     */
    private void loadOrderList() {
        isLoading = true;
        // Filter and page are captured so the reply is judged against what was asked.
        final String requestState = stateType;
        final int requestPage = curpage;
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_order&op=order_list",
                RequestParamsPool.getOrderListParams(myApplication.getLoginKey(), requestState, "", "" + requestPage, PAGE_SIZE),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        // Cleared before the checks so a dropped or failed reply does not block
                        // later loads.
                        isLoading = false;
                        // Dropped if the tab changed since the request; e.g. tapping to-pay and
                        // then quickly to-ship lets only the to-ship reply fill the list.
                        if (isFinishing() || !requestState.equals(stateType)) {
                            return;
                        }
                        String json = responseData.getJson();
                        if (success) {
                            isHasMore = responseData.isHasMore();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // order_group_list is read as a string and turned into groups by
                                // the bean.
                                ArrayList<OrderGroupList> groups = OrderGroupList.newInstanceList(jsonObject.optString("order_group_list"));
                                // Page 1 replaces the rows; later pages append after them.
                                if (requestPage == 1) {
                                    orderLists.clear();
                                }
                                orderLists.addAll(groups);
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Updated only for successful replies; an API error leaves the rows
                            // and the empty text as they were.
                            tvEmpty.setVisibility(orderLists.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            ShopHelper.showApiError(OrderListActivity.this, json);
                        }
                    }
                });
    }
}
