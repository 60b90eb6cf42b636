/*
 * Lists goods in a two-column grid, one server page at a time. onCreate reads the extras, sets the
 * title and loads page 1. The scroll listener asks for the next page when the list comes to rest
 * on its last item, and pull-to-refresh starts again from page 1. These paths share currentPage,
 * hasMore and isLoading: isLoading allows only one request at a time, a failed page above 1 moves
 * currentPage back so the same page is asked again, and a successful page 1 replaces the list
 * instead of adding to it.
 */
package com.lorriza.zdm.ui.type;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HomeHotSalesGridAdpter;
import com.lorriza.zdm.bean.GoodBean;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 商品列表: the goods matching a search keyword, a category (gc_id) or a brand (b_id), loaded page
 * by page from the server as the list is scrolled to its end. Tapping a goods opens its detail.
 * Extras (all Strings, each may be absent or ""): keyword, gc_id, gc_name, b_id.
 */
public class GoodsListFragmentManager extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String GOODS_LIST_URL = "https://www.shop.example/mobile/index.php?act=goods&op=goods_list";
    /** goods per page */
    public static final int PAGE_SIZE = 10;

    /**
     * An extra that is missing becomes "", so every request parameter always has a value.
     */
    private String keyword = "";
    private String gcId = "";
    private String gcName = "";
    private String bId = "";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llNoResult;
    private GridLayoutManager gridLayoutManager;
    private HomeHotSalesGridAdpter adapter;
    private ArrayList<GoodBean> goodsList = new ArrayList<GoodBean>();

    /**
     * Advanced before a next-page request and moved back if that request fails.
     */
    private int currentPage = 1;
    /**
     * Becomes false after an empty page, a page the server marks as the last, or a parse failure;
     * refresh sets it to true again.
     */
    private boolean hasMore = true;
    /**
     * Set by loadGoods and cleared first in both callbacks; it blocks scroll paging and refresh
     * while a request is pending.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);

        keyword = getExtra("keyword");
        gcId = getExtra("gc_id");
        gcName = getExtra("gc_name");
        bId = getExtra("b_id");

        // The title is the category name if there is one, otherwise the keyword, otherwise the
        // default list title.
        if (!TextUtils.isEmpty(gcName)) {
            setCommonHeader(gcName);
        } else if (!TextUtils.isEmpty(keyword)) {
            setCommonHeader(keyword);
        } else {
            setCommonHeader(getString(R.string.goods_list_title));
        }

        initView();
        loadGoods();
    }

    private String getExtra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(com.yindamen.ydm.R.id.recycleview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.yindamen.ydm.R.id.refresh);
        llNoResult = (LinearLayout) findViewById(R.id.llNoResult);

        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new HomeHotSalesGridAdpter(this, goodsList, "nohasmore");
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // the next page is asked for once the list rests on its last goods
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && gridLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && hasMore && !isLoading) {
                    currentPage++;
                    loadGoods();
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // During a load the spinner is stopped at once and no second request is sent.
        if (!isLoading) {
            currentPage = 1;
            hasMore = true;
            loadGoods();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Asks for page currentPage of the goods that match this screen's keyword, category and brand.
     */
    private void loadGoods() {
        isLoading = true;
        // The page is captured so each callback knows which page it answers, even after
        // currentPage has changed.
        final int page = currentPage;
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("gc_id", gcId);
        params.put("b_id", bId);
        // curpage is the page number; the "page" parameter carries the page size.
        params.put("curpage", String.valueOf(page));
        params.put("page", String.valueOf(PAGE_SIZE));
        WebRequestHelper.post(GOODS_LIST_URL, params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                // The flag and the spinner are reset before the finishing check, so they are also
                // reset for a closing screen.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    try {
                        // The list is cleared only when page 1's answer arrives, so the old goods
                        // stay visible during a refresh.
                        if (page == 1) {
                            goodsList.clear();
                        }
                        JSONObject datas = new JSONObject(responseData.getJson());
                        JSONArray array = datas.optJSONArray("goods_list");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                GoodBean goodBean = GsonUtils.fromJson(array.optJSONObject(i).toString(), GoodBean.class);
                                if (goodBean != null) {
                                    goodsList.add(goodBean);
                                }
                            }
                        }
                        // The server's has-more flag alone is not enough: if it says more but the
                        // array is empty, paging stops, so empty pages are not requested again and
                        // again.
                        hasMore = responseData.isHasMore() && array != null && array.length() > 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        hasMore = false;
                    }
                    adapter.notifyDataSetChanged();
                    // The empty-result view shows whenever the list is still empty after a
                    // successful answer.
                    llNoResult.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // A failed page 3 moves currentPage back to 2, so the next scroll to the end
                    // asks for page 3 again; page 1 is never moved below 1.
                    if (page > 1) {
                        currentPage--;
                    }
                    String json = responseData.getJson();
                    // A body containing "error" is shown through ShopHelper.showApiError; any
                    // other failure shows the generic load-error toast.
                    if (json != null && json.contains("error")) {
                        ShopHelper.showApiError(GoodsListFragmentManager.this, json);
                    } else {
                        Toast.makeText(GoodsListFragmentManager.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A request that fails without a usable answer undoes the state the same way as a
                // failed answer.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                if (page > 1) {
                    currentPage--;
                }
                Toast.makeText(GoodsListFragmentManager.this, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
