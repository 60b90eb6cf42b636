/*
 * Lists hot topics vertically, loading 20 per page from the server and appending each page as the
 * user reaches the bottom. onCreate sets the header title, binds the list in init and requests
 * page 1. The scroll listener records the last visible position and, when scrolling stops on the
 * final item and more pages remain, calls loadingList for the current page again. loadingList
 * captures the page number at request time and drops any reply whose page no longer matches
 * curpage, so each page is appended and advanced past at most once.
 */
package com.lorriza.zdm.ui.find;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.ConversationsBean;
import com.lorriza.zdm.bean.ConversationsListBean;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HotHuaTiActivity extends BaseActivity {
    public RecyclerView recyclerViewList;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Last visible position as of the most recent scroll callback, read when the scroll settles.
     */
    private int lastVisibleItem;
    public boolean isHasMore = true;
    /**
     * Next page to request; advanced only after a non-empty page is appended.
     */
    public int curpage = 1;
    public FindHuaTiListAdapter findHuaTiListAdapter;
    public List<ConversationsBean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commen_recycleview);
        setCommonHeader("热门话题");
        init();
        loadingList();
    }

    public void init(){
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewList = (RecyclerView)findViewById(com.yindamen.ydm.R.id.recycleview);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.addOnScrollListener(new MyOnScrollListener());
        findHuaTiListAdapter = new FindHuaTiListAdapter(this);
        recyclerViewList.setAdapter(findHuaTiListAdapter);
    }
    public void loadingList() {
        // Captured so the reply can be checked against curpage: if page 2 is requested twice, the
        // first reply appends and moves curpage to 3, and the second sees 2 ≠ 3 and is dropped.
        final int page = curpage;
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=topicList", RequestParamsPool.getLoadingParams(page+"","20"), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int httpStatus, Header[] headers, ResponseData responseData, boolean cacheGet) {
                if (page != curpage) {
                    return;
                }
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {
                        ConversationsListBean huatiListBean = GsonUtils.fromJson(json, ConversationsListBean.class);
                        // An empty or missing topic list ends paging, as do a non-200 code and a
                        // parse failure.
                        if (huatiListBean!=null&&huatiListBean.conversations!=null&&huatiListBean.conversations.size()>0){
                            isHasMore = true;
                            // Each page is appended to the topics loaded so far.
                            list.addAll(huatiListBean.conversations);
                            curpage++;
                            // The whole accumulated list is passed, and notifyDataSetChanged
                            // redraws every row.
                            findHuaTiListAdapter.setData(list);
                            findHuaTiListAdapter.notifyDataSetChanged();
                        }else {
                            isHasMore = false;
                        }

                    } catch (Exception e) {
                        isHasMore = false;
                        e.printStackTrace();
                    }
                }else{
                    isHasMore = false;
                }
            }

        });
    }
    public class MyOnScrollListener extends RecyclerView.OnScrollListener{
        /**
         * Callback method to be invoked when the RecyclerView has been scrolled.
         *
         * @param recyclerView The RecyclerView which scrolled.
         * @param dx           The amount of horizontal scroll.
         * @param dy           The amount of vertical scroll.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Updated on each scroll event, so it holds the final position by the time the state
            // turns idle.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        /*
         * 滚动状态的改变
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With 20 topics loaded the adapter count is 20, so a last visible position of 19
            // meets this test.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem + 1 == findHuaTiListAdapter.getItemCount()) {
                //滚动到底部  执行加载更多的回调
                if (isHasMore){
                    // The page number goes up only once a page has been appended, so a failed
                    // request is retried for the same page.
                    loadingList();
                }

            }

        }
    }
}
