/*
 * Lists members in a paged, vertically scrolling list whose source depends on a "type" extra:
 * "myfans" and "fans" fetch a member's fans, while "about" fetches the members they follow.
 * onCreate reads the type and member_id extras and sets the matching title. It then builds the
 * list and requests page one. Each response appends its members to the shared list and refreshes
 * the adapter. The scroll listener requests the next page once scrolling stops on the last item,
 * guarded by isLoading and isHasMore.
 */
package com.lorriza.zdm.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.MyFansAdapter;
import com.lorriza.zdm.bean.FansBean;
import com.lorriza.zdm.bean.FansListBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyFansActivity extends BaseActivity{
    public RecyclerView recyclerView;
    public MyFansAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public List<FansBean> list=new ArrayList<>();
    private int lastVisibleItem;
    public MyShopApplication myApplication;
    public String memberId="";
    public int curpage=1;
    private boolean isHasMore=true;
    private boolean isLoading=false;
    public View view;
    /**
     * Stays "about" when the activity is started without extras, which selects the
     * followed-members request.
     */
    private String type="about";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commen_recycleview);
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                type=bundle.getString("type");
                // A type other than the three known values sets no title.
                if(type.equals("myfans")){
                    setCommonHeader("我的粉丝");
                }else if(type.equals("fans")){
                    setCommonHeader("用户粉丝");
                }else if(type.equals("about")){
                    setCommonHeader("用户关注");
                }
                // The member whose fans or followings are listed; it is sent with every page
                // request alongside the login key.
                memberId=bundle.getString("member_id");
            }
        }
        // Must be assigned before loadingFansList, which reads the login key from it.
        myApplication=(MyShopApplication)getApplicationContext();
        init();
        loadingFansList();
    }

    public static void startMyFansActivity(Context mContext, Bundle data) {
        Intent intent = new Intent(mContext, MyFansActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        mContext.startActivity(intent);
    }

    public  void init(){
        view=findViewById(R.id.view);
        recyclerView=(RecyclerView)findViewById(com.yindamen.ydm.R.id.recycleview);
        adapter=new MyFansAdapter(this);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new MyOnScrollListener());
    }
    public void loadingFansList(){
        isLoading=true;
        String url="";
        // Both fan types share the fans request and differ only in the title set in onCreate.
        if(type.equals("myfans")||type.equals("fans")){
            url="https://www.shop.example/mobile/index.php?act=member_index&op=fans";
        }else if(type.equals("about")){
            url="https://www.shop.example/mobile/index.php?act=member_index&op=followed";
        }
        // Requests page curpage with a page size of 20; curpage starts at 1 and only the scroll
        // listener raises it.
        WebRequestHelper.post(url, RequestParamsPool.getMemberNoteParams(myApplication.getLoginKey(),memberId,curpage+"","20"), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int code, Header[] headers, ResponseData response, boolean isResponseError) {
                // Cleared on every response so the scroll listener can start the next request.
                isLoading=false;
                if (response.getCode() == 200) {
                    String json=response.getJson();
                    try {
                        FansListBean bean= GsonUtils.fromJson(json,FansListBean.class);
                        // A non-empty page is appended and redrawn. An empty or missing member
                        // list, like a parse error or a non-200 code below, ends paging for this
                        // screen.
                        if(bean!=null&&bean.members!=null&&bean.members.size()>0){
                            isHasMore=true;
                            list.addAll(bean.members);
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        }else{
                            isHasMore=false;
                        }
                    }catch (Exception e){
                        isHasMore=false;
                        e.printStackTrace();
                    }
                }else{
                    isHasMore=false;
                }            }
        });
    }
    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Recorded on every scroll so that onScrollStateChanged can check it once motion ends.
            lastVisibleItem= linearLayoutManager.findLastVisibleItemPosition();

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // True only when scrolling has stopped with the final item visible, e.g. position 39
            // with 40 items after two full pages.
            if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==adapter.getItemCount()){
                if(isHasMore&&!isLoading){
                    // Incremented before the request; no second load starts while one is still in
                    // flight.
                    curpage++;
                    loadingFansList();
                }
            }
        }

    }
}
