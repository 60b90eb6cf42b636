/*
 * Shows the signed-in member's vouchers in a paged list with three filter tabs. Creation wires up
 * the tabs, the adapter and the scroll listener, then requests page one. Each response appends its
 * vouchers to a shared list that the adapter displays. Switching tabs sets a type code, clears the
 * list and restarts from page one, while stopping the scroll on the last row requests the next
 * page. A generation counter drops late responses from an abandoned tab, and the loading and
 * has-more flags stop the scroll listener from starting overlapping or needless requests.
 */
package com.lorriza.zdm.ui.mine;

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
import com.lorriza.zdm.adapter.CouponAdapter;
import com.lorriza.zdm.bean.VoucherList;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.custom.VoucherInstructionsDialog;
import com.lorriza.zdm.http.ResponseData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private CouponAdapter adapter;
    /**
     * Index of the last row on screen, refreshed on every scroll event and read when scrolling
     * stops.
     */
    private int lastVisibleItem;
    /**
     * Backing list shared with the adapter; each page is appended here, and it is cleared only
     * when the first page is reloaded.
     */
    private ArrayList<VoucherList> allList = new ArrayList<VoucherList>();

    private RelativeLayout rlALlPoint;
    private RelativeLayout rlIncomePoint;
    private RelativeLayout rlPayPoint;
    public VoucherInstructionsDialog mDialog;
    private RelativeLayout mSelectView;
    /**
     * One-based page number sent with each request.
     */
    int currentPage = 1;
    /**
     * Bumped on each reload; a response whose captured value differs is ignored, so pages for a
     * previously selected tab are never appended to the new one.
     */
    private int listGeneration = 0;
    boolean isHasMore = true;
    private boolean isLoading = false;
    private MyShopApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_list);
        setCommonHeader(getString(R.string.title_my_coupon));
        myApplication = (MyShopApplication) getApplicationContext();
        initView();
        loadingListData();
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.listViewID);

        rlALlPoint = (RelativeLayout) findViewById(R.id.rl_all);
        rlIncomePoint = (RelativeLayout) findViewById(R.id.rl_income);
        rlPayPoint = (RelativeLayout) findViewById(R.id.rl_pay);
        rlALlPoint.setOnClickListener(mSaleClickListener);
        rlPayPoint.setOnClickListener(mSaleClickListener);
        rlIncomePoint.setOnClickListener(mSaleClickListener);
        mSelectView = rlALlPoint;
        mSelectView.setSelected(true);
        // Child 1 of each tab layout is the marker shown only on the active tab.
        mSelectView.getChildAt(1).setVisibility(View.VISIBLE);
        adapter = new CouponAdapter(this, allList);
        recyclerView.setOnScrollListener(new MyOnScrollListener());
        layoutManager = new FullyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

    }

    public void LoadFirstPage() {
        currentPage = 1;
        // Incrementing before clearing means responses still in flight for the old filter see a
        // mismatched generation and return without touching the cleared list.
        listGeneration++;
        allList.clear();
        // Notify after clearing so the adapter stops drawing rows that no longer exist.
        adapter.notifyDataSetChanged();
        loadingListData();
    }

    /**
     * Filter code sent with the request and passed to the adapter: "1" for the all tab, "2" for
     * income, "3" for pay; it starts at "1" to match the tab selected in initView.
     */
    private String type = "1";
    private View.OnClickListener mSaleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // If the clicked view matches none of the three tabs, mSelectView is unchanged and the
            // same tab is reselected below.
            mSelectView.setSelected(false);
            mSelectView.getChildAt(1).setVisibility(View.GONE);
            if (view == rlALlPoint) {
                mSelectView = rlALlPoint;
                type = "1";
                LoadFirstPage();

            } else if (view == rlIncomePoint) {
                mSelectView = rlIncomePoint;
                type = "2";
                LoadFirstPage();

            } else if (view == rlPayPoint) {
                mSelectView = rlPayPoint;
                type = "3";
                LoadFirstPage();
            }
            mSelectView.setSelected(true);
            mSelectView.getChildAt(1).setVisibility(View.VISIBLE);
        }
    };

    public void loadingListData() {
        // Set before the request so the scroll listener cannot start a second page load while this
        // one is pending.
        isLoading = true;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String time = formatter.format(new Date(System.currentTimeMillis()));
        // Captured so the callback can compare it with listGeneration when the response arrives.
        final int requestGeneration = listGeneration;
        // Requests 20 vouchers for the current page and type, keyed by the member's login key.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_voucher&op=voucher_list", RequestParamsPool.getVoucherListParams(myApplication.getLoginKey(), "20", currentPage + "", type, ""), new MyAsyncHttpResponseHandler(this) {

            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData res, boolean isFromCache) {
                if (requestGeneration != listGeneration) {
                    return;
                }
                isLoading = false;


                if (res.getCode() == 200) {
                    // Whether more pages exist comes from the response, not from how many items it
                    // returned.
                    if (!res.isHasMore()) {
                        isHasMore = false;
                    } else {
                        isHasMore = true;
                    }
                    String json = res.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        // The voucher_list field is parsed into beans and appended after earlier
                        // pages; on a parse error the list is left as it was.
                        ArrayList<VoucherList> lists = VoucherList.newInstanceList(jsonObject.getString("voucher_list"));
                        allList.addAll(lists);
                        adapter.setType(type);
                        adapter.setCouponList(allList);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On any other code only a toast is shown; the list and the has-more flag keep
                    // their values.
                    Toast.makeText(VoucherListActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    public class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on layoutManager being a LinearLayoutManager subtype.
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Load the next page once scrolling stops on the last item
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && isHasMore == true && !isLoading) {
                // With 20 rows loaded, lastVisibleItem 19 gives 19 + 1 == 20, so page 2 is
                // requested; the page advances before loadingListData reads it.
                currentPage++;
                loadingListData();
            }
        }
    }
}
