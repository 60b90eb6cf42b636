/*
 * Shows one kind of member message as a list that loads further pages while the user scrolls.
 * onCreate sets the header, wires the RecyclerView and requests page 1. The scroll listener
 * records the last visible position, and when scrolling stops on the final item it raises
 * currentPage and requests the next page. Each page's items are appended to arrayList, the same
 * list the adapter shows. isLoading keeps requests from overlapping, and isHasMore stops paging
 * after an empty page, a parse error or a failed request.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.NoticeAdapter;
import com.lorriza.zdm.bean.FindMessageBean;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public NoticeAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * One-based page number, sent as a string; it is raised before each further request and never
     * lowered.
     */
    public int currentPage = 1;
    /**
     * Written by onScrolled; findLastVisibleItemPosition gives -1 when nothing is visible.
     */
    public int lastVisibleItem;
    /**
     * Becomes false for good after an empty page, a JSON error or a failed request, since only a
     * non-empty page sets it back to true.
     */
    public boolean isHasMore = true;
    /**
     * True from sending a request until its response arrives, so a second idle event cannot
     * request the same page twice.
     */
    private boolean isLoading = false;
    public ArrayList<FindMessageBean> arrayList = new ArrayList<FindMessageBean>();

    /**
     * The bundle is optional; with null the intent starts without extras.
     */
    public static void startActivityNotice(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, NoticeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commen_recycleview);
        setCommonHeader(getHeaderTitle());
        init();
        getMessageContentList();
    }

    /** The kind of message listed (getMsgContentList's type) and the header title: subclasses list another kind. */
    protected String getMessageType() {
        return "notice_type";
    }

    protected String getHeaderTitle() {
        return "通知消息";
    }

    public void init() {
        recyclerView = (RecyclerView) findViewById(com.yindamen.ydm.R.id.recycleview);
        adapter = new NoticeAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new MyOnScrollListener());
    }

    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 20 items and index 19 last visible, 19 + 1 == 20 asks for the next
            // page; an empty adapter never matches, since 0 never equals -1 + 1 or 1.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (isHasMore && !isLoading) {
                    // The page number is raised before the call so the request carries it; a
                    // failed page then sets isHasMore false and is not retried.
                    currentPage++;
                    getMessageContentList();
                }
            }
        }
    }

    private void getMessageContentList() {
        // Set before posting and cleared first thing in the callback, whatever the outcome.
        isLoading = true;
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_info&op=getMsgContentList", RequestParamsPool.getMsgContent(myApplication.getLoginKey(), getMessageType(),currentPage+""),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean requestSuccess) {
                        isLoading = false;
                        String json = responseData.getJson();
                        if (requestSuccess) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONArray jsonArray = jsonObject.optJSONArray("list");
                                // A missing or empty list array is taken as the end of the data.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1=jsonArray.optJSONObject(i);
                                        // Each element is turned back into a string so Gson can
                                        // map it onto FindMessageBean.
                                        FindMessageBean findMessageBean = GsonUtils.fromJson(jsonObject1.toString(), FindMessageBean.class);
                                        arrayList.add(findMessageBean);
                                    }
                                    // The adapter receives the full list built up over all pages,
                                    // not just this page.
                                    adapter.setArrayList(arrayList);
                                    adapter.notifyDataSetChanged();
                                    isHasMore = true;
                                } else {
                                    //没有更多数据
                                    isHasMore = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that cannot be parsed also ends paging, so scrolling will
                                // not request the same page again.
                                isHasMore = false;

                            }

                        } else {
                            // A failed request ends paging too; currentPage keeps its raised
                            // value.
                            isHasMore = false;
                        }
                    }
                });
    }
}
