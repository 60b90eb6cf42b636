/*
 * Shows a paged list of community-type messages for the logged-in user and loads more as the list
 * is scrolled to its end. onCreate sets up the RecyclerView and fetches page 1. Each response
 * appends its items to arrayList, hands the whole list to FindMessageAdapter and sets isHasMore by
 * whether the page had items. MyOnScrollListener tracks the last visible position and, when
 * scrolling stops on the final item, advances currentPage and requests the next page. isLoading
 * keeps a new request from starting while one awaits its response.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.FindMessageAdapter;
import com.lorriza.zdm.bean.FindMessageBean;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 发现 - 》消息内容
public class FindMessageActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public FindMessageAdapter adapter;
    /**
     * 1-based page number sent to the server; it only ever increases.
     */
    public int currentPage = 1;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Last visible adapter position, refreshed on every scroll event and read when scrolling
     * stops.
     */
    public int lastVisibleItem;
    /**
     * Cleared when a page comes back empty, fails to parse, or is reported unsuccessful, which
     * stops further paging.
     */
    public boolean isHasMore = true;
    private boolean isLoading = false;
    /**
     * Accumulates every loaded page in order; the adapter is given this same list each time.
     */
    public ArrayList<FindMessageBean> arrayList = new ArrayList<FindMessageBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commen_recycleview);
        setCommonHeader(getString(R.string.find_message));
        init();
        getMessageContentList();
    }


    /**
     * Starts this screen from any Context, copying the bundle's extras into the intent when one is
     * given.
     */
    public static void startActivityFindMessage(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FindMessageActivity.class);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    public void init() {
        recyclerView = (RecyclerView) findViewById(com.yindamen.ydm.R.id.recycleview);
        adapter = new FindMessageAdapter(FindMessageActivity.this);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new MyOnScrollListener());
    }

    private void getMessageContentList() {
        isLoading = true;

        // The page number is sent as a string, e.g. currentPage 2 becomes "2", with
        // "community_type" as the message type.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_info&op=getMsgContentList", RequestParamsPool.getMsgContent(myApplication.getLoginKey(), "community_type", currentPage + ""), new MyAsyncHttpResponseHandler(FindMessageActivity.this) {
            @Override
            public void onResponse(int httpCode, Header[] heads, ResponseData response, boolean isSuccess) {
                isLoading = false;
                String json = response.getJson();
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray list = jsonObject.optJSONArray("list");
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                // Each list element is turned back into a string and parsed with
                                // Gson into a FindMessageBean, then appended after earlier pages.
                                FindMessageBean findMessageBean = GsonUtils.fromJson(list.optJSONObject(i).toString(), FindMessageBean.class);
                                arrayList.add(findMessageBean);
                            }
                            adapter.setArrayList(arrayList);
                            adapter.notifyDataSetChanged();
                            isHasMore = true;
                        } else {
                            isHasMore = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isHasMore = false;
                    }

                } else {
                    isHasMore = false;
                }
            }
        });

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
            // With 10 items loaded, stopping with position 9 visible gives 9 + 1 == 10, so page 2
            // is requested if more pages may exist and no load is running.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount() && isHasMore && !isLoading) {
                currentPage++;
                getMessageContentList();
            }
        }
    }

}
