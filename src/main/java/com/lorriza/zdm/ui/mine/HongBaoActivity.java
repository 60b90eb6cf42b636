/*
 * Shows the logged-in member's red packets in a list filtered by one of three tabs (unused, used,
 * expired), and reloads from the server when a tab is tapped or the list is scrolled to its end.
 * onCreate reads an optional cart_id extra, builds the views and fetches the first list. The tab
 * listener, LoadFirstPage and the scroll listener all lead to loadingListData, which posts the
 * login key, type and cart_id, then replaces the adapter's list with the parsed reply. The fields
 * type, isHasMore and allList carry the state these paths share.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.view.FullyLinearLayoutManager;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HongBaoAdapter;
import com.lorriza.zdm.bean.RedpacketInfo;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.custom.VoucherInstructionsDialog;
import com.lorriza.zdm.http.ResponseData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoActivity extends BaseActivity {
    private RelativeLayout mSelectView;
    private MyShopApplication myApplication;
    private RecyclerView recyclerView;
    private RelativeLayout rlALlPoint, rlIncomePoint, rlPayPoint;
    private ArrayList<RedpacketInfo> allList = new ArrayList<>();
    private HongBaoAdapter adapter;
    public VoucherInstructionsDialog mDialog;
    /**
     * Set on every scroll event and read when scrolling stops, to tell whether the last row is on
     * screen.
     */
    private int lastVisibleItem;
    private RecyclerView.LayoutManager layoutManager;
    int currentPage = 1;
    boolean isHasMore = true;
    /**
     * Starts as "unused" to match the tab that initView marks as selected.
     */
    private String type = "unused";
    /**
     * After onCreate this is never null: it holds the extra, or "" when the extra is absent.
     */
    public String cart_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            cart_id = intent.getStringExtra("cart_id");
           // getStringExtra returns null when the extra is missing, so it is replaced by "" before
           // being sent as a request parameter.
           if (cart_id==null){
               cart_id = "";
           }
        }
        setContentView(R.layout.activity_voucher_list);
        setCommonHeader("红包");
        myApplication = (MyShopApplication) getApplicationContext();
        initView();
        // Runs after initView because the response handler uses the adapter created there.
        loadingListData();
    }

    public void initView() {
        recyclerView = findViewById(R.id.listViewID);
        rlALlPoint = findViewById(R.id.rl_all);
        rlIncomePoint = findViewById(R.id.rl_income);
        rlPayPoint = findViewById(R.id.rl_pay);
        rlALlPoint.setOnClickListener(mSaleClickListener);
        rlPayPoint.setOnClickListener(mSaleClickListener);
        rlIncomePoint.setOnClickListener(mSaleClickListener);
        // The child at index 1 of each tab is the marker shown only under the selected tab, so the
        // layout must keep it at that index.
        mSelectView = rlALlPoint;
        mSelectView.setSelected(true);
        mSelectView.getChildAt(1).setVisibility(View.VISIBLE);
        adapter = new HongBaoAdapter(this, allList);
        recyclerView.setOnScrollListener(new MyOnScrollListener());
        // Kept in a field because the scroll listener casts it to LinearLayoutManager.
        layoutManager = new FullyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private View.OnClickListener mSaleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The old tab is cleared before the branch; if v matches no tab, the same tab is
            // selected again at the end.
            mSelectView.setSelected(false);
            mSelectView.getChildAt(1).setVisibility(View.GONE);
            if (v == rlALlPoint) {
                mSelectView = rlALlPoint;
                type = "unused";
                LoadFirstPage();
            } else if (v == rlIncomePoint) {
                mSelectView = rlIncomePoint;
                type = "used";
                LoadFirstPage();

            } else if (v == rlPayPoint) {
                mSelectView = rlPayPoint;
                type = "expire";
                LoadFirstPage();
            }
            mSelectView.setSelected(true);
            mSelectView.getChildAt(1).setVisibility(View.VISIBLE);
        }
    };


    public void LoadFirstPage() {
        this.currentPage = 1;
        this.allList.clear();
        this.loadingListData();
        // The request is asynchronous, so this refresh shows the emptied list while the reply is
        // pending.
        this.adapter.notifyDataSetChanged();
    }

    public void loadingListData() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(new Date(System.currentTimeMillis()));
        String domain = "https://www.shop.example/mobile/index.php?act=member_redpacket&op=redpacket_list";
        WebRequestHelper.post(domain, RequestParamsPool.getRedpacketListParams(myApplication.getLoginKey(), type, cart_id), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int i, Header[] headers, ResponseData responseData, boolean b) {
                // On failure the list is left as it was and isHasMore keeps its earlier value.
                if (!b) {
                    Toast.makeText(HongBaoActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!responseData.isHasMore()) {
                    isHasMore = false;
                } else {
                    isHasMore = true;
                }
                JSONObject jsonObject = null;
                String json = responseData.getJson();
                try {
                    jsonObject = new JSONObject(json);
                    String red_packet_list = jsonObject.getString("redpacket_list");
                    // The reply replaces allList instead of adding to it, and setCouponList passes
                    // the new list to the adapter, so a later LoadFirstPage clears the list the
                    // adapter is showing.
                    allList = RedpacketInfo.newInstanceList(red_packet_list);
                    adapter.setCouponList(allList);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // If parsing fails, the list stays the same but isHasMore has already been
                    // updated from this reply.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    public class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // For example, with 10 items and last visible position 9, 9 + 1 == 10 starts
                // another load.
                if (lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (isHasMore) {
                        currentPage += 1;
                        loadingListData();
                    }
                }
            }
        }
    }
}
