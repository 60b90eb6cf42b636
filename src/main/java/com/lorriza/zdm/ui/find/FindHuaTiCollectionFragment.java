/*
 * Lists either the member's own notes or the member's collection in a two-column staggered grid,
 * chosen by the "type" argument: "note" uses loadingNoteList, and any other value uses
 * loadingCollectionList. Both loaders post a request for curpage with 20 items per page, append
 * the results to collectionList and hand that list to findHuaTiGrideAdapter with a matching
 * adapter type. isLoading and isHasMore are shared with MyOnScrollListener. When the grid stops at
 * its last item after a forward scroll, the listener advances curpage and calls the same loader
 * again.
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

import com.loopj.android.http.RequestParams;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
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
 * 我的笔记列表
 */
public class FindHuaTiCollectionFragment extends Fragment {

    public RecyclerView recyclerView;
    public View view;
    public LinearLayoutManager linearLayoutManager;
    public StaggeredGridLayoutManager staggeredGridLayoutManager;
    public MyFansAdapter adapter;
    public MyShopApplication myApplication;

    public String memberId = "";
    /**
     * Holds every item shown. In note mode, its first element is a blank NoteBean inserted on page
     * 1 ahead of the server results.
     */
    public List<NoteBean> collectionList = new ArrayList<>();
    /**
     * 1-based page number sent with each request and incremented only by the scroll listener.
     */
    public int curpage = 1;
    /**
     * Cleared when a page is empty, cannot be parsed or does not return code 200; the scroll
     * listener then stops requesting pages.
     */
    private boolean isHasMore = true;
    /**
     * Set when a request is posted and cleared first in its callback, so a request for a further
     * page cannot overlap a running one.
     */
    private boolean isLoading = false;

    private String type = "note";


    public FindHuaTiGrideAdapter findHuaTiGrideAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the "note" default. The arguments must carry a "type" string, because
        // onCreateView and the scroll listener call equals on it.
        type = getArguments().getString(
                "type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.commen_recycleview, null);
        myApplication = (MyShopApplication) getActivity().getApplicationContext();

        init(view);

        // Loading starts after init because both loaders use the adapter that init creates.
        if (type.equals("note")) {
            loadingNoteList();
        } else {
            loadingCollectionList();
        }

        return view;
    }

    public void init(View view) {
        this.view = view.findViewById(R.id.view);
        recyclerView = (RecyclerView) view.findViewById(com.yindamen.ydm.R.id.recycleview);

        // 设置瀑布流效果

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // No gap strategy is set here, so the layout manager's default gap handling applies.
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        findHuaTiGrideAdapter = new FindHuaTiGrideAdapter(getActivity());
        // 设置适配器
        recyclerView.setAdapter(findHuaTiGrideAdapter);
        // This listener alone drives paging in this fragment.
        recyclerView.setOnScrollListener(new MyOnScrollListener());
    }


    /**
     * 数组中最大值
     */
    private int getMaxElem(int[] arr) {
        // Returns the largest last-visible position among the spans, or Integer.MIN_VALUE for an
        // empty array; for example {20, 19} gives 20.
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal)
                maxVal = arr[i];
        }
        return maxVal;
    }

    public void loadingNoteList() {
        isLoading = true;
        // On page 1, the list is reset to one blank NoteBean and shown at once, so position 0
        // holds that entry before any note arrives. Later pages only append.
        if (curpage == 1) {
            collectionList.clear();

            NoteBean noteBean = new NoteBean();
            collectionList.add(noteBean);
            findHuaTiGrideAdapter.setType("note");
            findHuaTiGrideAdapter.setArrayList(collectionList);
            findHuaTiGrideAdapter.notifyDataSetChanged();
        }

        String url = "https://shop.example/mobile/index.php?act=discovery&op=userNoteList";

        // Sends the login key and the member ID from the application, with the page number and a
        // page size of 20.
        RequestParams params = RequestParamsPool.getMemberNoteParams(myApplication.getLoginKey(), myApplication.getMemberID(), curpage + "", "20");
        WebRequestHelper.post(url, params, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(final int statusCode, final Header[] headers, final ResponseData response, final boolean success) {
                // Cleared before parsing, so an exception or a reply other than 200 cannot leave
                // loading blocked.
                isLoading = false;

                if (response.getCode() == 200) {
                    String resp = response.getJson();
                    try {
                        NoteListBean noteListBean = GsonUtils.fromJson(resp, NoteListBean.class);

                        // The checks cover a body that Gson maps to null and a reply with no
                        // notes; either one ends paging.
                        if (noteListBean != null && noteListBean.notes != null && noteListBean.notes.size() > 0) {
                            isHasMore = true;
                            collectionList.addAll(noteListBean.notes);
                            // Type and list are set again on every page. The list object stays the
                            // same and is now longer by the new notes.
                            findHuaTiGrideAdapter.setType("note");
                            findHuaTiGrideAdapter.setArrayList(collectionList);
                            findHuaTiGrideAdapter.notifyDataSetChanged();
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
            }
        });
    }

    /**
     * Unlike loadingNoteList, this method does not clear collectionList on page 1 and adds no
     * blank first entry. The adapter type "collection" is applied only once a non-empty page
     * arrives.
     */
    public void loadingCollectionList() {
        isLoading = true;
        String url = "https://shop.example/mobile/index.php?act=discovery&op=meStoreNoteList";

        // Passes only the login key, the page number and a page size of 20; no member ID is sent
        // here.
        RequestParams params = RequestParamsPool.getMemberCollectionParams(myApplication.getLoginKey(), curpage + "", "20");
        WebRequestHelper.post(url, params, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(final int statusCode, final Header[] headers, final ResponseData response, final boolean success) {
                isLoading = false;

                if (response.getCode() == 200) {
                    String resp = response.getJson();
                    try {
                        NoteListBean noteListBean = GsonUtils.fromJson(resp, NoteListBean.class);

                        if (noteListBean != null && noteListBean.notes != null && noteListBean.notes.size() > 0) {
                            isHasMore = true;
                            collectionList.addAll(noteListBean.notes);
                            findHuaTiGrideAdapter.setType("collection");
                            findHuaTiGrideAdapter.setArrayList(collectionList);
                            findHuaTiGrideAdapter.notifyDataSetChanged();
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
            }
        });
    }

    /**
     * Applies the same rule for fetching the next page as the category grid: the scroll has
     * stopped, the last item is visible and the latest move had a positive dy. It then calls
     * whichever loader matches type.
     */
    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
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
            // 当前状态为停止滑动状态SCROLL_STATE_IDLE时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 当前RecyclerView显示出来的最后一个的item的position
                int lastPositions[] = new int[layoutManager.getSpanCount()];
                // 通过LayoutManager找到当前显示的最后的item的position
                layoutManager.findLastVisibleItemPositions(lastPositions);

                // Note-mode example: page 1 returns 20 notes, so with the blank entry there are 21
                // items. When the columns end at 19 and 20, lastPos 20 equals 21 - 1, and page 2
                // is requested.
                int lastPos = getMaxElem(lastPositions);
                // 时判断界面显示的子项与数据适配器获取的数据项的个数是否相等
                // 判断是否滚动到底部并且是向下滑动
                if (lastPos == layoutManager.getItemCount() - 1 && isSlidingToLast) {
                    // 加载更多功能的代码

                    if (isHasMore && !isLoading) {
                        // curpage advances before the request. If that page comes back empty,
                        // curpage stays advanced and isHasMore blocks any further request.
                        curpage++;
                        if (type.equals("note")) {
                            loadingNoteList();
                        } else {
                            loadingCollectionList();
                        }
                    }
                }
            }
        }
    }
}
