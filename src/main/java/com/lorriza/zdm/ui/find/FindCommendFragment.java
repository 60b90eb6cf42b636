/*
 * Builds a feed screen from a banner carousel, a list of up to three conversations and a
 * two-column grid of notes, all inside one PageScrollView with pull-to-refresh. loadingHeadData
 * fills the banner and the conversation list from one response. loadingNoteList fills the grid
 * page by page and runs again when the scroll view reports reaching the bottom. isRefreshing marks
 * a note request in flight and gates both bottom paging and onRefresh, which restarts from page 1
 * and reloads both parts. Create it through newInstance so onCreate finds its "id" argument.
 */
package com.lorriza.zdm.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.view.PageScrollView;
import com.lorriza.library.view.ScrollListLayoutManager;
import com.lorriza.library.view.ScrollStaggerGrideLayoutManager;
import com.lorriza.library.view.SwipeRefreshLayoutFind;
import com.lorriza.library.view.ViewFilpperFind;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.ConversationsListBean;
import com.lorriza.zdm.bean.FindBannerListBean;
import com.lorriza.zdm.bean.NoteBean;
import com.lorriza.zdm.bean.NoteListBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Description: 推荐
 */

public class FindCommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerViewList;
    public RecyclerView recyclerViewGride;
    public MyShopApplication myApplication;
    private SwipeRefreshLayoutFind swipeRefreshLayout = null;
    public FindHuaTiListAdapter findHuaTiListAdapter;
    public FindHuaTiGrideAdapter findHuaTiGrideAdapter;
    public boolean isHasMore = true;
    public int curpage = 1;
    public List<NoteBean> noteList = new ArrayList<>();
    public String catId = "";
    public PageScrollView scrollview;
    public TextView tvMoreHuati;
    public ViewFlipper viewFlipper;
    public LinearLayout lldian;
    public ViewFilpperFind viewFlipperScrollViewID;
    private boolean isRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle that newInstance sets; without one, getArguments() returns
        // null and this line throws.
        catId = getArguments().getString("id");
    }

    public static FindCommendFragment newInstance(String id) {
        FindCommendFragment fragment = new FindCommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_comment, null);
        // Must be assigned before the two loads below, which read the login key from it.
        myApplication = (MyShopApplication) getActivity().getApplicationContext();
        init(view);
        // Both requests go out together and fill separate views, so their responses may arrive in
        // either order.
        loadingHeadData();
        loadingNoteList();
        return view;
    }

    public void init(View view) {
        // Starts paging over from page 1, with no notes, each time the view is built (again after
        // a login or logout reloads the tabs).
        curpage = 1;
        noteList.clear();
        recyclerViewList = (RecyclerView) view.findViewById(R.id.recycleview_list);
        recyclerViewGride = (RecyclerView) view.findViewById(R.id.recycleview_gride);
        swipeRefreshLayout = (SwipeRefreshLayoutFind) view.findViewById(com.yindamen.ydm.R.id.refresh);
        scrollview = (PageScrollView) view.findViewById(R.id.scrollview);
        scrollview.setOnScrollToBottomLintener(new PageScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                // Loads only at the bottom, while pages remain and no note request is pending.
                // curpage is bumped first, so the request carries the new number.
                if (isBottom == true && isHasMore && !isRefreshing) {
                    curpage++;
                    loadingNoteList();
                }
            }

        });
        tvMoreHuati = (TextView) view.findViewById(R.id.tv_more_huati);
        tvMoreHuati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HotHuaTiActivity.class);
                startActivity(intent);
            }
        });
        ScrollListLayoutManager manager = new ScrollListLayoutManager(getActivity());
        // Both inner lists get setScrollEnabled(false). Paging comes from the outer scroll view's
        // bottom callback, not from the lists themselves.
        manager.setScrollEnabled(false);
        manager.setOrientation(LinearLayout.VERTICAL);
        recyclerViewList.setLayoutManager(manager);
        findHuaTiListAdapter = new FindHuaTiListAdapter(getActivity());
        recyclerViewList.setAdapter(findHuaTiListAdapter);
        ScrollStaggerGrideLayoutManager managerGride = new ScrollStaggerGrideLayoutManager(2, LinearLayout.VERTICAL);
        managerGride.setScrollEnabled(false);
        recyclerViewGride.setLayoutManager(managerGride);
        findHuaTiGrideAdapter = new FindHuaTiGrideAdapter(getActivity());
        recyclerViewGride.setAdapter(findHuaTiGrideAdapter);
        viewFlipperScrollViewID = (ViewFilpperFind) view.findViewById(R.id.viewFlipperScrollViewID);
        viewFlipperScrollViewID.setSwipeRefreshLayoutFind(swipeRefreshLayout);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewflipper);
        lldian = (LinearLayout) view.findViewById(R.id.dian);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);// 下拉刷新
    }

    /**
     * Each call builds a new BannerViewHelper, which empties and refills viewFlipper and lldian.
     */
    public void setBanner(FindBannerListBean list) {
        BannerViewHelper bannerViewHelper = new BannerViewHelper(getActivity());
        bannerViewHelper.setData(list, viewFlipperScrollViewID, viewFlipper, lldian);
    }

    /**
     * Always requests page 1 with size 20. Failures are only logged and change no flags, so a
     * failed head load does not affect note paging.
     */
    public void loadingHeadData() {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=home",
                RequestParamsPool.getMemberCollectionParams(myApplication.getLoginKey(), "1", "20"),
                new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(int code, Header[] headers, ResponseData error, boolean isFail) {
                if (error.getCode() == 200) {
                    String json = error.getJson();
                    try {
                        FindBannerListBean banners = GsonUtils.fromJson(json, FindBannerListBean.class);
                        // The same JSON is parsed twice, once per bean type, and each bean takes
                        // its own field from it.
                        ConversationsListBean conversationsListBean = GsonUtils.fromJson(json, ConversationsListBean.class);

                        if (banners != null) {
                            if (banners.banners != null && banners.banners.size() > 0) {
                                // The banner is replaced only when the response has at least one
                                // banner; otherwise the current carousel stays.
                                setBanner(banners);
                            }
                        }
                        if (conversationsListBean != null) {
                            if (conversationsListBean.conversations != null && conversationsListBean.conversations.size() > 0) {
                                // More than three conversations are cut to the first three. With
                                // 5, subList(0, 3) keeps items 0, 1 and 2, as a view backed by the
                                // parsed list.
                                if (conversationsListBean.conversations.size() > 3) {
                                    findHuaTiListAdapter.setData(conversationsListBean.conversations.subList(0, 3));
                                    findHuaTiListAdapter.notifyDataSetChanged();
                                } else {
                                    findHuaTiListAdapter.setData(conversationsListBean.conversations);
                                    findHuaTiListAdapter.notifyDataSetChanged();
                                }

                            }
                        }

                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
            }
        });
    }

    public void loadingNoteList() {
        // Marks a note request in flight. It is cleared, and the spinner stopped, once any
        // response reaches onResponse.
        isRefreshing = true;
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=home_show_note",
                RequestParamsPool.getMemberCollectionParams(myApplication.getLoginKey(), curpage + "", "20"),
                new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(int code, Header[] headers, ResponseData error, boolean isFail) {
                if (error.getCode() == 200) {
                    String json = error.getJson();
                    try {
                        NoteListBean noteListBean = GsonUtils.fromJson(json, NoteListBean.class);
                        // A non-empty page is appended and keeps paging open. An empty page, a
                        // parse error or a non-200 code ends paging until onRefresh.
                        if (noteListBean != null && noteListBean.notes != null && noteListBean.notes.size() > 0) {
                            isHasMore = true;
                            noteList.addAll(noteListBean.notes);
                            findHuaTiGrideAdapter.setArrayList(noteList);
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

                isRefreshing = false;
                // Stops the pull spinner after every note response, including loads started by
                // scrolling rather than pulling.
                swipeRefreshLayout.setRefreshing(isRefreshing);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            curpage = 1;
            noteList.clear();
            findHuaTiGrideAdapter.notifyDataSetChanged();
            loadingNoteList();
            loadingHeadData();
        }
    }
}
