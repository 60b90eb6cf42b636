/*
 * Shows the logged-in member's followed users as a vertically scrolling list that loads more pages
 * as the user scrolls. onCreateView sets up the RecyclerView and reads the member id from the
 * application, then requests page one. Each successful response appends its members to the shared
 * list and refreshes the adapter. The scroll listener records the last visible position. Once
 * scrolling stops on the final item, it advances curpage and requests the next page, using
 * isLoading and isHasMore to avoid overlapping or pointless requests.
 */
package com.lorriza.zdm.ui.find;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.MyFansAdapter;
import com.lorriza.zdm.bean.FansBean;
import com.lorriza.zdm.bean.FansListBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MemberFragment extends Fragment{
    public RecyclerView recyclerView;
    public MyFansAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Accumulates the members from every page loaded so far; the adapter is handed this same list
     * after each append.
     */
    public List<FansBean> list=new ArrayList<>();
    private int lastVisibleItem;
    public MyShopApplication myApplication;
    public String memberId="";
    public int curpage=1;
    /**
     * Cleared by an empty page, a parse failure or a non-200 code, after which the scroll listener
     * stops requesting further pages.
     */
    private boolean isHasMore=true;
    private boolean isLoading=false;
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.commen_recycleview,null);
        // Must be assigned before init, which reads the member id from this application object.
        myApplication=(MyShopApplication)getActivity().getApplicationContext();
        init(view);
        loadingAboutsList();
        return view;
    }

    public  void init(View view){
        this.view=view.findViewById(R.id.view);
        recyclerView=(RecyclerView)view.findViewById(com.yindamen.ydm.R.id.recycleview);
        adapter=new MyFansAdapter(getActivity());
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new MyOnScrollListener());
        memberId=myApplication.getMemberID();
    }
    public void loadingAboutsList(){
        isLoading=true;
        // Asks for page curpage with 20 members per page; for example the third request sends page
        // "3" and size "20".
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_index&op=followed", RequestParamsPool.getMemberNoteParams(myApplication.getLoginKey(),memberId,curpage+"","20"), new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(int code, Header[] headers, ResponseData response, boolean isResponseError) {
                // Cleared first on every response, whatever its outcome, so the scroll guard can
                // reopen.
                isLoading=false;
                if (response.getCode() == 200) {
                    String json=response.getJson();
                    try {
                        FansListBean bean= GsonUtils.fromJson(json,FansListBean.class);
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
            lastVisibleItem= linearLayoutManager.findLastVisibleItemPosition();

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling is at rest on the last item: with 20 items loaded the last
            // position is 19, and 19 + 1 equals the count of 20.
            if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==adapter.getItemCount()){
                if(isHasMore&&!isLoading){
                    curpage++;
                    loadingAboutsList();
                }
            }
        }

    }


}
