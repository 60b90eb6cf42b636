/*
 * Lists topics from the discovery searchTopicList endpoint twenty at a time, optionally filtered
 * by a typed keyword. The search button resets curpage, empties the list and calls
 * loadingHuaTiList with the new keyword. The scroll listener calls loadingHuaTiList again for the
 * next page once the last row is visible after scrolling stops. Both share curpage, keyword,
 * isHasMore, isLoading and list, and each answer appends to list and redraws the adapter.
 */
package com.lorriza.zdm.ui.find;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.textutillib.model.TopicModel;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.http.ResponseData;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HuaTiSelectActivity extends BaseActivity {
    public EditText etSearch;
    public TextView tvSousuo;
    public int curpage=1;
    /**
     * Cleared by an empty, failed or unparsable page; a non-empty page sets it again, so a new
     * search can restart paging.
     */
    private boolean isHasMore=true;//是否有更多
    /**
     * True while a request is pending, so the scroll listener cannot request a second page at the
     * same time.
     */
    private boolean isLoading=false;
    /**
     * Starts empty, so the first load is sent without a typed filter; only the search button
     * changes it.
     */
    public String keyword="";
    private ArrayList<TopicModel> list=new ArrayList<>();
    public RecyclerView recyclerView;
    public AddHuaTiAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Refreshed on every scroll event and stays 0 until the first scroll.
     */
    private int lastVisibleItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setCommonHeader("添加话题");

        init();
        loadingHuaTiList();
    }


    public void init(){
        tvSousuo=findViewById(R.id.tv_sousuo);
        etSearch=findViewById(R.id.etSearch);
        tvSousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing list and notifying at once removes the old rows before the new answer
                // arrives; the search restarts at page 1.
                curpage=1;
                list.clear();
                adapter.notifyDataSetChanged();
                keyword=etSearch.getText().toString();
                loadingHuaTiList();
            }
        });
        recyclerView=findViewById(com.yindamen.ydm.R.id.recycleview);
        adapter=new AddHuaTiAdapter(this);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MyOnScrollListener());
    }

    /*
    获取添加话题列表 */
    public void loadingHuaTiList(){
        // Sends login key, keyword, page and size 20, behind a progress dialog that onResponse
        // closes whatever the status.
        isLoading=true;
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=searchTopicList",
                RequestParamsPool.getSearchList(myApplication.getLoginKey(),keyword, curpage+"", "20"), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean fromCache) {
                        isLoading=false;
                        dismissDialog();
                        if (response.getCode() == HttpURLConnection.HTTP_OK) {
                            String json=response.getJson();
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                // Each element of the "conversations" array is turned into a
                                // TopicModel by Gson and appended to list, and the adapter then
                                // receives the whole list.
                                JSONArray jsonArray = jsonObject.optJSONArray("conversations");

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    isHasMore=true;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        TopicModel b= GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(),TopicModel.class);
                                        list.add(b);
                                    }
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    isHasMore=false;
                                }
                            } catch (Exception e) {
                                isHasMore=false;
                                e.printStackTrace();
                            }
                        }else {
                            isHasMore=false;
                        }
                    }
                });
    }
    /**
     * Asks for the next page when scrolling stops at the last item.
     */
    public class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem =linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With 20 rows loaded and lastVisibleItem at 19, 19 + 1 equals 20, so page 2 is asked
            // for, provided isHasMore holds and no request is pending.
            if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==adapter.getItemCount()){
                if(isHasMore&&!isLoading){
                    curpage++;
                    loadingHuaTiList();
                }
            }

        }
    }
}
