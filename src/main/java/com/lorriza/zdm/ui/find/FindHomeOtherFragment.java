/*
 * Shows one discovery category as a two-column staggered grid of notes, loaded twenty at a time,
 * with pull-to-refresh and loading of more pages on scroll. newInstance stores the category id and
 * title as arguments, onCreate reads them, and init builds the grid, adapter and listeners before
 * making the first request. loadingNoteList picks the request by title, appends each page to
 * noteList and hands the list to the adapter. curpage, isHasMore and isRefreshing are shared by
 * the refresh handler, the request callback and MyOnScrollListener, which decides when the next
 * page is fetched.
 */
package com.lorriza.zdm.ui.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.NoteBean;
import com.lorriza.zdm.bean.NoteListBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 发现
 */
public class FindHomeOtherFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerViewGride;

    /**
     * Cleared when a page comes back empty, fails to parse or returns a code other than 200, which
     * stops further page requests. A later non-empty page, such as one fetched after a
     * pull-to-refresh, sets it again.
     */
    public boolean isHasMore = true;
    /**
     * 1-based page number sent with every request. A value of 1 also makes loadingNoteList clear
     * the list before loading.
     */
    public int curpage = 1;
    /**
     * Compared against "关注" with equals in loadingNoteList, so it must not be null.
     */
    public String title = "";
    public String cat_id = "";
    /**
     * Grows by one page per successful response and is handed to the adapter after each one.
     */
    public List<NoteBean> noteList = new ArrayList<>();

    public FindHuaTiGrideAdapter findHuaTiGrideAdapter;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * True from the moment a request is posted until its callback runs. It keeps a refresh or a
     * further page request from overlapping a running request.
     */
    private boolean isRefreshing = false;

    public MyShopApplication myApplication;

    /**
     * Arguments survive fragment re-creation, which is why id and title travel in a Bundle rather
     * than in fields.
     */
    public static FindHomeOtherFragment newInstance(String id, String title) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("title", title);
        FindHomeOtherFragment fragment = new FindHomeOtherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments set by newInstance; without them getArguments() returns null.
        cat_id = getArguments().getString("id");
        title = getArguments().getString("title");

        // Resets paging so a re-created fragment starts from the first page with an empty list.
        curpage = 1;
        noteList.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.commen_recycleview, null);
        myApplication = (MyShopApplication) getActivity().getApplicationContext();

        init(view);

        return view;
    }

    public void init(View view) {
        recyclerViewGride = (RecyclerView) view.findViewById(com.yindamen.ydm.R.id.recycleview);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.yindamen.ydm.R.id.refresh);

        // 设置瀑布流效果
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout manager does not move items between columns on its
        // own. The listener added below calls invalidateSpanAssignments on each scroll-state
        // change so that it can reassign them.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerViewGride.setLayoutManager(staggeredGridLayoutManager);

        findHuaTiGrideAdapter = new FindHuaTiGrideAdapter(getActivity());
        // 设置适配器
        recyclerViewGride.setAdapter(findHuaTiGrideAdapter);

        // setOnScrollListener and addOnScrollListener both take effect, so MyOnScrollListener and
        // the span listener each receive every scroll event.
        recyclerViewGride.setOnScrollListener(new MyOnScrollListener());

        recyclerViewGride.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });

        // 设置下拉刷新颜色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The first load runs here rather than in onCreate because it needs the adapter created
        // above.
        loadingNoteList();
    }

    @Override
    public void onRefresh() {
        // Ignores a pull while a request is running; that request's callback stops the spinner.
        if (isRefreshing) return;
        // Resetting to 1 makes loadingNoteList clear the grid before fetching.
        curpage = 1;
        loadingNoteList();
    }

    /**
     * 数组中最大值
     */
    private int getMaxElem(int[] arr) {
        // Returns Integer.MIN_VALUE for an empty array. With two spans reporting {18, 19}, it
        // returns 19, the last visible position across both columns.
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal)
                maxVal = arr[i];
        }
        return maxVal;
    }

    public void loadingNoteList() {
        // Clearing before the request leaves the grid empty during a reload; pages after the first
        // are appended instead.
        if (curpage == 1) {
            noteList.clear();
            findHuaTiGrideAdapter.notifyDataSetChanged();
        }
        RequestParams params;
        String url;
        // The "关注" tab uses a different endpoint and parameter set without cat_id, while every
        // other tab sends its cat_id. Both ask for 20 notes per page.
        if (title.equals("关注")) {
            params = RequestParamsPool.getMemberCollectionParams(myApplication.getLoginKey(), curpage + "", "20");
            url = "https://shop.example/mobile/index.php?act=discovery&op=otherNoteList";
        } else {
            params = RequestParamsPool.getPinDaoParams(myApplication.getLoginKey(), cat_id, curpage + "", "20");
            url = "https://shop.example/mobile/index.php?act=discovery&op=noteList";
        }

        isRefreshing = true;
        WebRequestHelper.post(url, params, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(final int statusCode, final Header[] headers, final ResponseData response, final boolean success) {

                // Branches on response.getCode() rather than the success flag, and any code other
                // than 200 ends paging.
                if (response.getCode() == 200) {
                    String resp = response.getJson();
                    try {
                        NoteListBean noteListBean = GsonUtils.fromJson(resp, NoteListBean.class);
                        // A page with notes is appended, and the list is set on the adapter again.
                        // For example, if page 3 returns no notes, isHasMore becomes false and the
                        // grid keeps pages 1 and 2.
                        if (noteListBean.notes != null && noteListBean.notes.size() > 0) {
                            noteList.addAll(noteListBean.notes);
                            findHuaTiGrideAdapter.setArrayList(noteList);
                            findHuaTiGrideAdapter.notifyDataSetChanged();
                            isHasMore = true;
                        } else {
                            isHasMore = false;
                        }

                    } catch (Exception e) {
                        isHasMore = false;
                        e.printStackTrace();
                    }
                } else {
                    isHasMore = false;
                }

                // Runs on every path, parse errors included, so a failed request never leaves the
                // fragment stuck in the refreshing state.
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(isRefreshing);
            }
        });

    }

    /**
     * Loads the next page only when the list comes to rest with the last item visible after an
     * upward swipe (dy > 0). The scroll-end check skips loading while a request is in flight.
     */
    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Records the direction of the latest onScrolled call; a positive dy means the content
         * moved toward its end.
         */
        boolean isSlidingToLast = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 当前RecyclerView显示出来的最后一个的item的position
                int lastPositions[] = new int[layoutManager.getSpanCount()];
                // 通过LayoutManager找到当前显示的最后的item的position
                layoutManager.findLastVisibleItemPositions(lastPositions);

                // For example, with 40 notes and the columns ending at 38 and 39, lastPos is 39,
                // which equals getItemCount() - 1. A forward scroll that stops there requests
                // curpage 3.
                int lastPos = getMaxElem(lastPositions);
                // 时判断界面显示的子项与数据适配器获取的数据项的个数是否相等
                // 判断是否滚动到底部并且是向下滑动
                if (lastPos == layoutManager.getItemCount() - 1 && isSlidingToLast) {
                    // 加载更多功能的代码

                    if (isHasMore && !isRefreshing) {
                        // curpage advances before the request. If that page fails, it stays
                        // advanced and isHasMore turns false, so no further page is requested
                        // until a refresh resets curpage to 1.
                        curpage++;
                        loadingNoteList();
                    }
                }
            }
        }
    }
}
