/*
 * Lists the group-buy goods of one category in a two-column grid with pull-to-refresh and paging.
 * The category id comes from the arguments set by newInstance. loadUIData posts that id with the
 * current page and a page size of 20, parses the JSON array into PinTuanGoodBean items and appends
 * them to arrayList before handing the list to the adapter. The shared flags isRefreshing and
 * isHasMore stop a refresh or a scroll-to-end load from starting while a request is running, and
 * they stop paging once a page comes back empty.
 */
package com.lorriza.zdm.ui.pingtuan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.view.EnhanceRecyclerView;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.PinTuanGoodsAdaptert;
import com.lorriza.zdm.bean.PinTuanBean;
import com.lorriza.zdm.bean.PinTuanGoodBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

public class PinTuanOtherFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private EnhanceRecyclerView recyclerView = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private MyShopApplication myApplication;
    private GridLayoutManager gridLayoutManager = null;
    private PinTuanGoodsAdaptert adapter = null;
    /**
     * Set at the start of loadUIData and cleared in its response handler whatever the outcome.
     */
    private boolean isRefreshing = false;//是否正在刷新其他数据
    /**
     * Updated on every scroll; the idle check compares it with the adapter's count to detect the
     * end of the list.
     */
    public int lastVisibleItem;
    private PinTuanBean homeBean;
    public String cat_id = "";
    public int currentPage=1;// 当前的页数
    /**
     * Turned off by an empty page or a parse failure; any later non-empty page turns it back on.
     */
    public boolean isHasMore = true;
    /**
     * Accumulates every page loaded since the last refresh; pull-to-refresh clears it.
     */
    public List arrayList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails if the fragment was created without arguments, so instances must come from
        // newInstance.
        cat_id = getArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_main, null);
        myApplication = (MyShopApplication)getActivity().getApplicationContext();

        initViewID(view);
        // Views must be found before initDate wires them, and the first page is requested right
        // after.
        initDate();
        loadUIData();
        return view;
    }

    public static PinTuanOtherFragment newInstance(String id){
        PinTuanOtherFragment pinTuanOtherFragment = new PinTuanOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        pinTuanOtherFragment.setArguments(bundle);
        return pinTuanOtherFragment;
    }

    public void initViewID(View view){
        // These ids come from the com.yindamen.ydm R class, not the com.lorriza.zdm one
        // imported above.
        recyclerView = (EnhanceRecyclerView)view.findViewById(com.yindamen.ydm.R.id.recycleview);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(com.yindamen.ydm.R.id.refresh);
    }

    public void initDate(){
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);//2列
        adapter = new PinTuanGoodsAdaptert(getActivity());

        recyclerView.setOnPauseListenerParams(ImageLoader.getInstance(), false, true);
        recyclerView.setOnScrollListener(new MyOnScrollListener());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    //刷新监听
    @Override
    public void onRefresh() {
        if(!isRefreshing){//不是正在刷新
            // Clearing and going back to page 1 makes the reload replace the list rather than
            // append to it; nothing happens while a request is already running.
            arrayList.clear();
            currentPage = 1;
            loadUIData();
        }
    }

    //滑动到底部时加载下一页数据
    public class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 20 items loaded and item 19 the last visible one when scrolling stops,
            // 19 + 1 equals 20, so page 2 is requested; isHasMore and isRefreshing block pointless
            // or overlapping requests.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount() && isHasMore && !isRefreshing) {
                currentPage++;
                loadUIData();
            }
        }

    }

        public void loadUIData() {//动态加载数据
            isRefreshing = true;
            WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=indexpt&op=getGoodsList",
                    RequestParamsPool.getPinTuanType(cat_id,currentPage+"","20"),
                    new MyAsyncHttpResponseHandler(getActivity()) {
                        @Override
                        public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean result) {
                            if (result == true) {
                                try {
                                    String json = responseData.getJson();
                                    JSONArray jsonArray = new JSONArray(json);
                                    // An empty array means the server has no further pages for
                                    // this category.
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            PinTuanGoodBean datum = GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(), PinTuanGoodBean.class);
                                            arrayList.add(datum);
                                        }
                                        isHasMore = true;
                                    } else {//木有更多数据
                                        isHasMore = false;
                                    }
                                    // The whole accumulated list is set each time and the adapter
                                    // is redrawn in full, not only the new rows.
                                    adapter.setList(arrayList);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A malformed response also stops further paging.
                                    isHasMore = false;
                                }
                            } else if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                            }

                            // Reached on success, failure and parse error alike, so the guard
                            // reopens and the spinner stops after every request.
                            isRefreshing = false;
                            swipeRefreshLayout.setRefreshing(isRefreshing);
                        }

                    });
    }
}
