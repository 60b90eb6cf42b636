/*
 * Shows a searchable, paged list of members fetched from the server. The first page loads on
 * creation, and later pages load when the user scrolls to the end. The search button and the
 * scroll listener both call loadingFriednList, which shares curpage, keyword, list and the
 * isLoading/isHasMore flags with them. Each successful response appends parsed UserModel entries
 * to list and hands that same list to the adapter, so a new search must clear list before
 * requesting page 1.
 */
package com.lorriza.zdm.ui.find;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.textutillib.model.UserModel;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.FriendAdapter;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity {
    /** RecyclerView 里面的 Adapter */
    public FriendAdapter adapter;
    public TextView tvSousuo;
    public EditText etSearch;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    /** 能否加载下一页：返回的数据为空时表示没有更多数据 */
    private boolean isHasMore = true;
    /**
     * Set true just before a request and false first thing in its callback, so the scroll listener
     * never starts a second page request while one is in flight.
     */
    private boolean isLoading = false;
    /** 加载的当前页 */
    public int curpage = 1;
    /** 最后一个可见的Item position */
    private int lastVisibleItem;
    /**
     * Search text sent with every page request. It stays empty until the search button is pressed
     * and is kept unchanged while later pages load, so they continue the same search.
     */
    public String keyword = "";
    /**
     * Accumulates every page loaded for the current keyword; the adapter receives this same list
     * instance after each successful page.
     */
    public ArrayList<UserModel> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setCommonHeader("添加好友");
        init();
        // The first request uses page 1 and the empty keyword.
        loadingFriednList();
    }
    public void init(){
        tvSousuo = (TextView)findViewById(R.id.tv_sousuo);
        // The listener reads etSearch and adapter, which are assigned below; this works because
        // clicks only arrive after init has returned.
        tvSousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts from page 1 with the typed keyword. The list is cleared and the adapter
                // notified before the request, so old results disappear at once instead of mixing
                // with the new ones.
                curpage = 1;
                keyword = etSearch.getText().toString();
                list.clear();
                adapter.notifyDataSetChanged();
                loadingFriednList();
            }
        });
        etSearch = (EditText)findViewById(R.id.etSearch);
        recyclerView = (RecyclerView)findViewById(com.yindamen.ydm.R.id.recycleview);
        adapter = new FriendAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MyOnScrollListener());

    }
    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Records the last visible position on every scroll so onScrollStateChanged can
            // compare it once motion stops.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 20 items loaded, positions run 0 to 19, so the next page is requested
            // only when lastVisibleItem is 19 and 19 + 1 equals getItemCount.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && (lastVisibleItem + 1) == adapter.getItemCount()) {
                if (isHasMore && !isLoading) {
                    // curpage is advanced before the request. If the response turns out empty,
                    // isHasMore becomes false and further scrolling stops requesting.
                    curpage++;
                    loadingFriednList();
                }
            }
        }
    }
    public void loadingFriednList(){
        // The in-flight flag and the dialog are both undone at the start of the callback, whatever
        // the outcome.
        isLoading = true;
        showDialog();
        // Sends the login key, the keyword, the page number as a string and a page size of 20.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_index&op=member_friends", RequestParamsPool.getSearchList(myApplication.getLoginKey(), keyword, "" + curpage, "20"), new MyAsyncHttpResponseHandler(AddFriendActivity.this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                isLoading = false;
                dismissDialog();
                // Only code 200 is parsed; any other code ends paging by clearing isHasMore.
                if (responseData.getCode() == 200) {
                    String content = responseData.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        JSONArray jsonArray = jsonObject.optJSONArray("members");
                        // A missing or empty members array means there are no more pages.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            isHasMore = true;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject tempJson = jsonArray.optJSONObject(i);
                                // Each entry is turned back into a JSON string and parsed by Gson
                                // into a UserModel, then appended to the shared list.
                                UserModel userModel = GsonUtils.fromJson(tempJson.toString(), UserModel.class);
                                list.add(userModel);
                            }
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            isHasMore = false;
                        }
                    } catch (Exception e) {
                        // A parse failure also stops further paging.
                        isHasMore = false;
                        e.printStackTrace();
                    }
                } else {
                    isHasMore = false;
                }
            }
        });
    }
}
