/*
 * Shows one topic's header and a two-column grid of its notes, fetched twenty at a time from the
 * discovery topicDetails endpoint. onCreate reads the topic id, builds the views in init, requests
 * page 1 and registers a receiver. Every reload goes through loadingNoteList, whether it comes
 * from the order popup, the receiver or the scroll view reaching bottom. Those callers share
 * curpage, order_type, isHasMore, isLoading and noteList with it. The answer to page 1 also fills
 * the header through setDetial, and following the topic goes through AddAbout, which redraws the
 * follow icon through setAbout.
 */
package com.lorriza.zdm.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.view.PageScrollView;
import com.lorriza.library.view.ScrollStaggerGrideLayoutManager;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.ConversationsBean;
import com.lorriza.zdm.bean.NoteBean;
import com.lorriza.zdm.bean.NoteListBean;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.custom.FindTimeOrderPopuWindows;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class HuaTiDetialAvtivity extends BaseActivity {
    public ImageButton ibBack;
    public PageScrollView scrollView;
    public RecyclerView recyclerView;
    public FindHuaTiGrideAdapter findHuaTiGrideAdapter;
    /**
     * Set false once a page comes back empty, fails or cannot be parsed, which stops the bottom
     * callback from asking further; a non-empty page sets it true again, so a reset to page 1 can
     * revive paging.
     */
    public boolean isHasMore=true;
    /**
     * 1-based page number sent with each request; callers raise it before loading and reset it to
     * 1 together with clearing noteList.
     */
    public int curpage=1;
    /**
     * Collects the notes of every page in arrival order and is handed whole to the adapter after
     * each non-empty page.
     */
    public List<NoteBean> noteList=new ArrayList<>();
    /**
     * Topic id from the starting intent's "id" extra, sent with both the note request and the
     * follow request.
     */
    public String cvs_id="";
    public ImageView ivPic;
    public RelativeLayout rlItem;
    public TextView tvTitle;
    public TextView tvDetial;
    public TextView tvContent;
    public TextView tvPeople;
    public ImageView ivXiala;
    public ImageView ivAbout;
    public TextView tvGoods;
    public RelativeLayout rlOrder;
    public TextView tvTimeOrder;
    public String order_type="0";//0时间排序，1热度排序
    /**
     * True from the moment a note request is sent until its answer arrives, whatever the status,
     * so the bottom callback cannot start a second page while one is pending.
     */
    private boolean isLoading=false;
    /**
     * On a broadcast with action "2" it drops the loaded notes and reloads from page 1 in the
     * current order; registerBoradcastReceiver makes that the only action it receives.
     */
    private BroadcastReceiver mBroadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("2")) {
                curpage=1;
                noteList.clear();
                loadingNoteList();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huati_detial);
        Intent intent=getIntent();
        if(intent!=null){
            cvs_id=intent.getStringExtra("id");
        }
        // init must run before loadingNoteList, because the response handler writes into the
        // adapter and header views that init creates.
        init();
        loadingNoteList();
        // This registration is undone in onDestroy, so the two calls must stay paired.
        registerBoradcastReceiver();
    }
    public void init(){
        ibBack=findViewById(R.id.ib_back);
        scrollView=findViewById(R.id.scrollView);
        // Paging for this screen is driven by this bottom callback of the outer scroll view, not
        // by the grid.
        scrollView.setOnScrollToBottomLintener(new PageScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                // Each report of reaching the bottom while isHasMore is true asks for the next
                // page, unless a page request is still waiting for its answer.
                if(isBottom ){
                    if(isHasMore&&!isLoading){
                        curpage=curpage+1;
                        loadingNoteList();
                    }
                }
            }
        });
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivPic=findViewById(R.id.iv_pic);
        rlItem=findViewById(R.id.rl_item);
        tvTitle=findViewById(R.id.tv_title);
        tvDetial=findViewById(R.id.tv_detial);
        tvContent=findViewById(R.id.tv_content);
        tvPeople=findViewById(R.id.tv_people);
        ivXiala=findViewById(R.id.iv_xiala);
        ivAbout=findViewById(R.id.iv_about);
        tvGoods=findViewById(R.id.tv_goods);
        tvTimeOrder=findViewById(R.id.tv_time_oreder);
        // The follow request is only sent when ShopHelper.isLogin accepts the stored login key.
        ivAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ShopHelper.isLogin(HuaTiDetialAvtivity.this,myApplication.getLoginKey())){
                    AddAbout();
                }
            }
        });
        rlOrder=findViewById(R.id.rl_order);
        // Each tap builds a new popup and ticks the current order in it. A choice closes the popup
        // and maps "time" to order "0" and anything else to "1". It then updates the label and
        // reloads from page 1 in the new order.
        rlOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindTimeOrderPopuWindows popuWindows=new FindTimeOrderPopuWindows(HuaTiDetialAvtivity.this);
                popuWindows.setListern(new FindTimeOrderPopuWindows.SetResultListern() {
                    @Override
                    public void result(String type) {
                        if(popuWindows!=null){
                            popuWindows.closePoperWindow();
                        }
                        if(type.equals("time")){
                            order_type="0";
                        }else {
                            order_type="1";
                        }
                        setOrder(type);
                        curpage=1;
                        noteList.clear();
                        loadingNoteList();
                        // The tick in the popup is moved to the new order only after the reload
                        // has been started.
                        popuWindows.setCheck(order_type);
                    }
                });
                popuWindows.showPopupWindow(rlOrder);
                popuWindows.setCheck(order_type);
            }
        });

        recyclerView=findViewById(com.yindamen.ydm.R.id.recycleview);
        // Two vertical columns; the grid's own scrolling is turned off, so reaching the bottom is
        // detected by the PageScrollView listener above.
        ScrollStaggerGrideLayoutManager staggerGrideLayoutManager = new ScrollStaggerGrideLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        //禁止滚动
        staggerGrideLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(staggerGrideLayoutManager);

        findHuaTiGrideAdapter=new FindHuaTiGrideAdapter(this);
        recyclerView.setAdapter(findHuaTiGrideAdapter);

    }
    /**
     * Fills the header from the topic that arrives with page 1. The click listener on the goods
     * button is set whether the button is shown or hidden. It opens GoodsDetailsActivity with
     * cvs_type_title passed as "goods_id".
     */
    public void setDetial(ConversationsBean conversationsBean){
        MyImageLoader.displayDefaultImage(conversationsBean.cvspic,ivPic);
        tvTitle.setText(conversationsBean.cvsname);
        tvDetial.setText(conversationsBean.cvsdescription);
        tvPeople.setText(conversationsBean.cvs_join_count+"人参与");
        tvContent.setText(conversationsBean.cvscontent);
        setAbout(conversationsBean.cvs_followed);
        // Only type "2" shows the goods button; any other type hides it.
        if(conversationsBean.cvs_type.equals("2")){
            tvGoods.setVisibility(View.VISIBLE);
        }else {
            tvGoods.setVisibility(View.GONE);
        }
        tvGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HuaTiDetialAvtivity.this,GoodsDetailsActivity.class);
                intent.putExtra("goods_id",conversationsBean.cvs_type_title);
                startActivity(intent);
            }
        });
    }

    /* 获取帖子列表*/
    public void loadingNoteList(){
        // Sends the login key, topic id, current page, page size 20 and order_type. For example,
        // after two bottom reports curpage is 3, so page "3" of 20 notes is asked for.
        isLoading=true;
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=topicDetails",
                RequestParamsPool.getHuaTiDetialParams(myApplication.getLoginKey(),cvs_id,curpage+"","20",order_type), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean fromCache) {
                        // Cleared before the status check so that a failed answer also lets the
                        // next bottom report load again.
                        isLoading=false;
                        if (response.getCode() == HttpURLConnection.HTTP_OK) {
                            String json=response.getJson();
                            try {
                                NoteListBean listBean= GsonUtils.fromJson(json,NoteListBean.class);
                                // A non-empty page is appended and the grid redrawn; an empty or
                                // missing notes list stops paging, though the header step below
                                // still runs.
                                if(listBean!=null&&listBean.notes!=null&&listBean.notes.size()>0){
                                    isHasMore=true;
                                    noteList.addAll(listBean.notes);
                                    findHuaTiGrideAdapter.setArrayList(noteList);
                                    findHuaTiGrideAdapter.notifyDataSetChanged();
                                }else {
                                    isHasMore=false;
                                }
                                // The header is read from the "conversation" object of the same
                                // JSON on page 1 only, so later pages leave it as it is, while a
                                // reset through the order popup or the receiver refreshes it.
                                if(curpage==1){
                                    JSONObject jsonObject=new JSONObject(json);
                                    ConversationsBean conversationsBean=GsonUtils.fromJson(jsonObject.optString("conversation"),ConversationsBean.class);
                                    setDetial(conversationsBean);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                isHasMore=false;
                            }

                        }else {
                            isHasMore=false;
                        }
                    }
                });
    }

    /* 关注*/
    public void AddAbout(){
        // The dialog shown here is closed first thing in onResponse, whatever the status. On a 200
        // answer the server's "msg" is toasted and its "cvs_followed" value redraws the follow
        // icon. On any other status only the dialog closes.
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=toGuanzhu",
                RequestParamsPool.getAddAboutParams(myApplication.getLoginKey(),cvs_id), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean fromCache) {
                        dismissDialog();
                        if (response.getCode() == HttpURLConnection.HTTP_OK) {
                            String json=response.getJson();
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                Toast.makeText(HuaTiDetialAvtivity.this,jsonObject.optString("msg"),Toast.LENGTH_LONG).show();
                                String cvs_followed=jsonObject.optString("cvs_followed");
                                setAbout(cvs_followed);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Pages a RecyclerView laid out by a StaggeredGridLayoutManager: it records whether the last
     * scroll moved down and, when scrolling stops, asks for the next page if the last item is
     * visible.
     */
    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
        //是否向下滑动
        boolean isSlidingToLast=false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy is a downward scroll; a zero or upward move clears the flag.
            if(dy>0){
                isSlidingToLast=true;
            }else {
                isSlidingToLast=false;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast assumes the list's layout manager is a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager staggerGrideLayoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
            if(newState==RecyclerView.SCROLL_STATE_IDLE){
                // Each span reports its own last visible position, and the largest marks the
                // furthest item. With 2 spans showing [18, 19] and 20 items, the max of 19 equals
                // 20 - 1. If the last scroll was downward and isHasMore holds, the next page is
                // then requested.
                int[] lastPositions = new int[staggerGrideLayoutManager.getSpanCount()];
                staggerGrideLayoutManager.findLastVisibleItemPositions(lastPositions);
                int lastPos=getMaxElem(lastPositions);
                if(lastPos==staggerGrideLayoutManager.getItemCount()-1&&isSlidingToLast){
                    if(isHasMore){
                        curpage++;
                        loadingNoteList();
                    }

                }
            }


        }
    }
    /**
     * Linear scan starting from Integer.MIN_VALUE, so an empty array returns Integer.MIN_VALUE.
     */
    private int getMaxElem(int[] arr) {
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for(int i = 0; i < size; i++) {
            if(arr[i] > maxVal)
                maxVal = arr[i];

        }
        return maxVal;
    }
    /**
     * "0" means not followed and shows find_guanzhu; any other value shows find_yiguanzhu. Called
     * from setDetial with the loaded topic and from AddAbout with the server's answer.
     */
    public void setAbout(String cvs_followed){
        if(cvs_followed.equals("0")){
            ivAbout.setImageResource(R.drawable.find_guanzhu);

        }else {
            ivAbout.setImageResource(R.drawable.find_yiguanzhu);
        }

    }
    /**
     * "time" shows the 时间排序 label with the shijian icon, and any other type shows 热度排序 with the
     * redu icon; the icon is drawn to the left of the text.
     */
    public void setOrder(String type){
        if(type.equals("time")){
            tvTimeOrder.setText("时间排序");
            Drawable drawable= getResources().getDrawable(R.drawable.shijian);
            tvTimeOrder.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }else {
            tvTimeOrder.setText("热度排序");
            Drawable drawable= getResources().getDrawable(R.drawable.redu);
            tvTimeOrder.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }
    public void registerBoradcastReceiver(){
        // Only action "2" passes this filter, matching the check in mBroadcastReceiver.
        IntentFilter myIntentFilter =new IntentFilter();
        myIntentFilter.addAction("2");
        //注册广播
        registerReceiver(mBroadcastReceiver,myIntentFilter);
    }
}
