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
import com.lorriza.zdm.adapter.NoticeAdapter;
import com.lorriza.zdm.bean.FindMessageBean;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单消息: paged list of the member's order messages; the next page loads when the user scrolls
 * to the end.
 */
public class OrderMessageActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public NoticeAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public int currentPage = 1;
    public int lastVisibleItem;
    /**
     * Becomes false after an empty page, a parse error or an error response, which stops further
     * page loads.
     */
    public boolean isHasMore = true;
    public ArrayList<FindMessageBean> arrayList = new ArrayList<FindMessageBean>();

    /**
     * The bundle is optional; when null, the activity starts with no extras.
     */
    public static void startActivityOrderMessage(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, OrderMessageActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commen_recycleview);
        setCommonHeader("订单消息");
        recyclerView = (RecyclerView) findViewById(com.yindamen.ydm.R.id.recycleview);
        adapter = new NoticeAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount() && isHasMore) {
                    currentPage++;
                    getMessageContentList();
                }
            }
        });
        getMessageContentList();
    }

    private void getMessageContentList() {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_info&op=getMsgContentList",
                RequestParamsPool.getMsgContent(myApplication.getLoginKey(), "order_type", currentPage + ""),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean requestSuccess) {
                        if (!requestSuccess) {
                            isHasMore = false;
                            return;
                        }
                        try {
                            JSONArray list = new JSONObject(responseData.getJson()).optJSONArray("list");
                            if (list != null && list.length() > 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    arrayList.add(GsonUtils.fromJson(list.optJSONObject(i).toString(), FindMessageBean.class));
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
                    }
                });
    }
}
