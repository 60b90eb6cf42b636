/*
 * Shows the member's collected notes in a two-column staggered grid and loads them page by page.
 * onCreateView builds the list and requests page 1. MyOnScrollListener requests the next page when
 * a downward scroll comes to rest on the last item. Each response appends to collectionList and
 * hands the whole list to findHuaTiGrideAdapter. isHasMore and isLoading, shared by the listener
 * and the request, stop paging after an empty or failed page and keep scrolling from starting a
 * second request while one is pending.
 */
package com.lorriza.zdm.ui.find;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.view.DividerItemDecoration;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.MyFansAdapter;
import com.lorriza.zdm.bean.NoteBean;
import com.lorriza.zdm.bean.NoteListBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Description: 收藏
 */

public class CollectionFragment extends Fragment {
    public View view;
    public RecyclerView recyclerView;
    public MyShopApplication myApplication;
    public LinearLayoutManager linearLayoutManager;
    public StaggeredGridLayoutManager staggeredGridLayoutManager;
    public String memberId = "";
    public List<NoteBean> collectionList = new ArrayList<>();
    public int curpage = 1;
    private boolean isHasMore = true;
    private boolean isLoading = false;
    public MyFansAdapter adapter;// 收藏适配器
    public FindHuaTiGrideAdapter findHuaTiGrideAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commen_recycleview, null);
        // The cast requires the app's Application class to be MyShopApplication. It must be set
        // before loadingCollectionList, which reads the login key from it.
        myApplication = (MyShopApplication) getActivity().getApplicationContext();

        init(view);
        loadingCollectionList();
        return view;
    }

    public void init(View view) {
        this.view = view.findViewById(R.id.view);
        recyclerView = (RecyclerView) view.findViewById(com.yindamen.ydm.R.id.recycleview);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));// 分割线
        findHuaTiGrideAdapter = new FindHuaTiGrideAdapter(getActivity());
        recyclerView.setAdapter(findHuaTiGrideAdapter);
        recyclerView.setOnScrollListener(new MyOnScrollListener());
    }

    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Holds the sign of the latest dy: true after a downward scroll, false after an upward or
         * zero one.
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
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // Example with two spans and 20 items loaded: last visible positions [18, 19] give 19,
            // which equals 20 - 1. Page 2 is then requested, provided the last scroll was
            // downward, more pages remain and nothing is loading.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int[] today = new int[staggeredGridLayoutManager.getSpanCount()];
                // 稍后是要逐个取出来的 SPAN_COUNT 就是 列数 2
                int[] lastViews = staggeredGridLayoutManager.findLastVisibleItemPositions(today);
                int maxElem = getMaxElem(lastViews);
                int lastVisibleItemPosition = maxElem;
                if (lastVisibleItemPosition == staggeredGridLayoutManager.getItemCount() - 1) {
                    if (isSlidingToLast == true && isHasMore && !isLoading) {
                        // The page number is bumped before the call, so the request carries the
                        // new number.
                        curpage++;
                        loadingCollectionList();
                    }
                }
            }
        }
    }

    /**
     * Returns the largest value in arr, or Integer.MIN_VALUE for an empty array. Spans end on
     * different items, so the largest position shows how far the grid has been seen.
     */
    private int getMaxElem(int[] arr) {
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal)
                maxVal = arr[i];
        }
        return maxVal;
    }

    public void loadingCollectionList() {
        // Set before the request goes out, so scroll events while it runs start nothing. It is
        // cleared first thing in onResponse, whatever the outcome.
        isLoading = true;
        // Sends the login key, the page number and a page size of 20, all as strings.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=meStoreNoteList",
                RequestParamsPool.getMemberCollectionParams(myApplication.getLoginKey(), curpage + "", "20"),
                new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(int code, Header[] arg1, ResponseData error, boolean arg3) {
                isLoading = false;
                if (error.getCode() == 200) {
                    String json = error.getJson();
                    try {
                        NoteListBean noteListBean = GsonUtils.fromJson(json, NoteListBean.class);
                        if (noteListBean != null && noteListBean.notes != null && noteListBean.notes.size() > 0) {
                            // A non-empty page keeps paging open. An empty page, a parse exception
                            // or a non-200 code each set isHasMore false, which blocks further
                            // scroll loads in this fragment.
                            isHasMore = true;
                            collectionList.addAll(noteListBean.notes);
                            findHuaTiGrideAdapter.setType("");
                            findHuaTiGrideAdapter.setArrayList(collectionList);
                            findHuaTiGrideAdapter.notifyDataSetChanged();

                        } else {
                            isHasMore = false;
                        }
                    } catch (Exception ex2) {
                        isHasMore = false;
                        ex2.printStackTrace();
                    }
                } else {
                    isHasMore = false;
                }

            }

        });
    }
}
