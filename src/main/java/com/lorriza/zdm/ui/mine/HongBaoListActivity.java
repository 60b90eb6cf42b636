/*
 * Shows the member's red packets under three tabs (unused, used, expired) and adds each page the
 * server returns to one growing list. A tab tap calls LoadFirstPage, which resets the page, bumps
 * listGeneration and empties userList before requesting. Each request remembers the generation it
 * was sent under, and its reply is dropped if a tab change happened in the meantime. Replies that
 * pass this check add their rows to userList, give the adapter a numeric code for the current tab,
 * and update isHasMore. The scroll listener asks for more when scrolling stops on the last row.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoListActivity extends BaseActivity {
    private RelativeLayout mSelectView;
    private MyShopApplication myApplication;
    private RecyclerView recyclerView;
    private RelativeLayout rlALlPoint, rlIncomePoint, rlPayPoint;
    /**
     * The one list handed to the adapter; it is filled by appending and emptied only by
     * LoadFirstPage.
     */
    public List userList = new ArrayList();
    public HongBaoAdapter userHongBaoAdapter;
    public VoucherInstructionsDialog mDialog;
    private int lastVisibleItem;
    private RecyclerView.LayoutManager layoutManager;
    int currentPage = 1;
    boolean isHasMore = true;
    private String type = "unused";
    /**
     * Increases by one on each tab reload; only replies to requests sent under the current value
     * are applied.
     */
    private int listGeneration = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_list);
        setCommonHeader(getString(R.string.title_my_red));
        myApplication = (MyShopApplication) getApplicationContext();
        initView();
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
        mSelectView = rlALlPoint;
        mSelectView.setSelected(true);
        mSelectView.getChildAt(1).setVisibility(View.VISIBLE);
        // No list is given here; the adapter gets userList on the first accepted reply.
        userHongBaoAdapter = new HongBaoAdapter(this);
        userHongBaoAdapter.setGoType("home");
        recyclerView.setOnScrollListener(new MyOnScrollListener());
        layoutManager = new FullyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(userHongBaoAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private View.OnClickListener mSaleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
        // Bumped before the new request is sent so any reply still on its way for the previous tab
        // is rejected. Example: a "used" request sent at generation 0 is still pending when the
        // user picks "expire", so the generation becomes 1; the late reply carries 0, fails the
        // check and is ignored.
        this.listGeneration++;
        this.userList.clear();
        this.loadingListData();
        this.userHongBaoAdapter.notifyDataSetChanged();
    }

    public void loadingListData() {
        String domain = "https://www.shop.example/mobile/index.php?act=member_redpacket&op=redpacket_list";
        // Captured as a final local so the anonymous handler can compare it with the field when
        // the reply arrives.
        final int requestGeneration = listGeneration;
        WebRequestHelper.post(domain, RequestParamsPool.getRedpacketListParams(myApplication.getLoginKey(), type), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int i, Header[] headers, ResponseData responseData, boolean status) {
                if (requestGeneration != listGeneration) {
                    return;
                }
                if (status) {
                    // Updated only on a successful, current reply; a failed reply leaves the
                    // earlier value.
                    isHasMore = responseData.isHasMore();
                    JSONObject json = null;
                    String j = responseData.getJson();
                    try {
                        json = new JSONObject(j);
                        String redPacketList = json.getString("redpacket_list");
                        ArrayList<RedpacketInfo> couponList = RedpacketInfo.newInstanceList(redPacketList);
                        // Rows are added after the existing ones, so two pages of 10 give 20 rows.
                        for (int inde = 0; inde < couponList.size(); inde++) {
                            RedpacketInfo couponInfo = couponList.get(inde);
                            userList.add(couponInfo);
                        }
                        // The adapter expects a numeric status code
                        String adapterType = type;
                        // "unused" becomes "1", "used" "2" and "expire" "3"; any other value
                        // reaches the adapter unchanged.
                        if (type.equals("unused")) {
                            adapterType = "1";
                        } else if (type.equals("used")) {
                            adapterType = "2";
                        } else if (type.equals("expire")) {
                            adapterType = "3";
                        }
                        userHongBaoAdapter.setType(adapterType);
                        // The same userList object is passed on every reply, so the adapter and
                        // this activity share one list.
                        userHongBaoAdapter.setCouponList(userList);
                        userHongBaoAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // On a parse error no rows are added and the adapter is not refreshed.
                        e.printStackTrace();
                    }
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
                // Another page is asked for only when scrolling has stopped with the last row
                // visible and the last reply reported more data.
                if (lastVisibleItem + 1 == userHongBaoAdapter.getItemCount()) {
                    if (isHasMore) {
                        currentPage += 1;
                        loadingListData();
                    }
                }
            }
        }
    }
}
