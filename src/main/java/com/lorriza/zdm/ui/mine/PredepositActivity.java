/*
 * Shows one of the member's fund balances and a paged log of its entries, loaded 20 a page as the
 * list is scrolled to its end. The package-private fields layout, title, logOp, listName and
 * rowFields, with the balance method, are what a subclass sets in its constructor, so the same
 * loading and paging serve another balance. loadFirstPage sends two separate requests, one for the
 * balance and one for page 1 of the log. The log reply fills logList, which LogAdapter reads
 * directly. The scroll listener and the isLoading, isHasMore and isLastRow flags decide when the
 * next log page is asked for.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.MyPointsBean;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预存款: the member's balance and its log (what came in and went out, newest first), 20 a page.
 * RechargeCardLogActivity shows the recharge-card balance and log the same way.
 */
public class PredepositActivity extends BaseActivity {

    /** The layout, the title, the log's op, its list and the fields of a row (what, amount, when). */
    int layout = R.layout.activity_predeposit;
    /**
     * Package-private and not final, so RechargeCardLogActivity can reassign them in its
     * constructor; onCreate and the loads read them afterwards.
     */
    String title = "预存款", logOp = "predepositlog", listName = "list";
    /**
     * LogAdapter reads indexes 0, 1 and 2 as description, amount and time, so a replacement must
     * hold three names in that order.
     */
    String[] rowFields = {"lg_desc", "lg_av_amount", "lg_add_time_text"};
    private TextView tvBalance, tvEmpty;
    private ListView lvLog;
    /**
     * Shared with LogAdapter, which indexes it by adapter position.
     */
    private ArrayList<JSONObject> logList = new ArrayList<JSONObject>();
    private LogAdapter adapter;
    private int curpage = 1;
    private boolean isHasMore = false;
    private boolean isLoading = false;
    private boolean isLastRow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        setCommonHeader(title);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        lvLog = (ListView) findViewById(R.id.lv_log);
        adapter = new LogAdapter();
        lvLog.setAdapter(adapter);
        lvLog.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isHasMore && !isLoading && isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    curpage++;
                    loadLog();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                isLastRow = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
        // Loading happens once here, not on each resume.
        loadFirstPage();
    }

    void loadFirstPage() {
        // Also called by RechargeCardLogActivity after a card is added, to refresh the balance and
        // the log from page 1.
        curpage = 1;
        loadBalance();
        loadLog();
    }

    /** The balance shown, of the member's assets. */
    String balance(MyPointsBean.DatasEntity asset) {
        // RechargeCardLogActivity overrides this to show its card balance instead.
        return asset.getPredepoit();
    }

    private void loadBalance() {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_index&op=my_asset",
                RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        if (success) {
                            // The whole reply is parsed as the asset entity; a null result leaves
                            // the previous balance text in place.
                            MyPointsBean.DatasEntity asset = GsonUtils.fromJson(responseData.getJson(), MyPointsBean.DatasEntity.class);
                            if (asset != null) {
                                // The value is shown as the server sends it, e.g. 12.50 as ¥12.50.
                                tvBalance.setText("¥" + balance(asset));
                            }
                        } else {
                            ShopHelper.showApiError(PredepositActivity.this, responseData.getJson());
                        }
                    }
                });
    }

    /**
     * Page curpage of the log; page 1 replaces the rows.
     */
    private void loadLog() {
        isLoading = true;
        final int requestPage = curpage;
        // logOp picks the log under member_fund; page and size go in the URL, the login key as
        // params.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_fund&op=" + logOp + "&curpage="
                        + requestPage + "&page=20",
                RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        // Cleared before the error check so a failed reply does not block later
                        // loads.
                        isLoading = false;
                        // A failed reply leaves the rows and isHasMore unchanged.
                        if (!success) {
                            ShopHelper.showApiError(PredepositActivity.this, responseData.getJson());
                            return;
                        }
                        isHasMore = responseData.isHasMore();
                        try {
                            // listName names the array; a missing array adds nothing, which on
                            // page 1 leaves the list empty.
                            JSONArray array = new JSONObject(responseData.getJson()).optJSONArray(listName);
                            // Page 1 is replaced on the reply, so the old rows stay visible until
                            // then.
                            if (requestPage == 1) {
                                logList.clear();
                            }
                            for (int i = 0; array != null && i < array.length(); i++) {
                                logList.add(array.getJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Updated only for successful replies.
                        tvEmpty.setVisibility(logList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * A log row: what happened, the amount (signed) and when.
     */
    class LogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return logList.size();
        }

        @Override
        public Object getItem(int position) {
            return logList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PredepositActivity.this).inflate(R.layout.listview_fund_log_item, parent, false);
            }
            // Every field is set on each call, so a reused row keeps nothing of its previous item.
            JSONObject item = logList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_desc)).setText(item.optString(rowFields[0]));
            ((TextView) convertView.findViewById(R.id.tv_amount)).setText(item.optString(rowFields[1]));
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.optString(rowFields[2]));
            return convertView;
        }
    }
}
