/*
 * Fragment that lists conversations from the discovery meFocusTopicList endpoint for the stored
 * login key, twenty per page, in a vertical list. onCreateView inflates the layout, takes the
 * application object and calls init, which wires the list and requests page 1. The scroll listener
 * requests further pages. loadingHuaTiList and the listener share curpage, isHasMore, isLoading,
 * lastVisibleItem and list.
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
import com.lorriza.zdm.adapter.NoteListAdapter;
import com.lorriza.zdm.bean.ConversationsBean;
import com.lorriza.zdm.bean.ConversationsListBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HuatiFragment extends Fragment {
    public View view;
    public RecyclerView recyclerView;
    public NoteListAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public MyShopApplication myApplication;
    public List<ConversationsBean> list=new ArrayList<>();
    private int lastVisibleItem;
    public String memberId="";
    public int curpage=1;
    /**
     * Cleared by an empty, failed or unparsable page and set again by a non-empty one; nothing
     * here resets curpage, so once cleared no further pages are asked for.
     */
    private boolean isHasMore=true;
    /**
     * True while a request is pending, so the scroll listener cannot request a second page at the
     * same time.
     */
    private boolean isLoading=false;
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.commen_recycleview,null);
        // Must be set before init, because init's first load reads the login key from
        // myApplication.
        myApplication=(MyShopApplication)getActivity().getApplicationContext();
        init(view);
        return view;
    }
    public void init(View view){
        this.view=view.findViewById(R.id.view);
        recyclerView=view.findViewById(com.yindamen.ydm.R.id.recycleview);
        adapter=new NoteListAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new MyOnScrollListener());
        // The first page is requested as soon as the list is wired, without a progress dialog.
        loadingHuaTiList();
    }

    /*
    获取关注话题列表 */
    public void loadingHuaTiList(){
        isLoading=true;
        // Sends the login key, current page and page size 20.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=meFocusTopicList",
                RequestParamsPool.getMemberCollectionParams(myApplication.getLoginKey(), curpage+"", "20"), new MyAsyncHttpResponseHandler(getActivity()) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean fromCache) {
                        // Cleared before the status check so that a failed answer also frees the
                        // listener to load again.
                        isLoading=false;
                        if (response.getCode() == HttpURLConnection.HTTP_OK) {
                            String json=response.getJson();
                            try {
                                ConversationsListBean listBean= GsonUtils.fromJson(json,ConversationsListBean.class);

                                // A non-empty page is appended to list, which the adapter then
                                // receives whole; an empty or missing list stops paging.
                                if(listBean!=null&&listBean.conversations!=null&&listBean.conversations.size()>0){
                                    isHasMore=true;
                                    list.addAll(listBean.conversations);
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
    public class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Refreshed on every scroll event and stays 0 until the first scroll.
            lastVisibleItem =linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With 20 rows loaded and lastVisibleItem at 19, 19 + 1 equals 20, so curpage goes to
            // 2 and that page is requested, provided isHasMore holds and no request is pending.
            if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==adapter.getItemCount()){
                if(isHasMore&&!isLoading){
                    curpage++;
                    loadingHuaTiList();
                }
            }


        }
    }
}
