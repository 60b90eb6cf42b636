/*
 * Shows a paged two-column grid of group-buy goods for the special whose id arrives in the "id"
 * intent extra. onCreate wires the views in init and then requests page 1. loadUIData posts the
 * id, the current page and a page size of 20, shows the response's picture in ivIcon, and appends
 * the parsed goods_list to arrayList before handing it to the adapter. Pull-to-refresh goes back
 * to page 1 with an empty list, and the scroll listener asks for the next page when scrolling
 * stops on the last item. The isRefreshing and isHasMore flags, shared by the response callback
 * and both listeners, decide whether another request may start.
 */
package com.lorriza.zdm.ui.pingtuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.view.EnhanceRecyclerView;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.PinTuanGoodsAdaptert;
import com.lorriza.zdm.bean.PinTuanGoodListBean;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PinTuanSpecialActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private LinearLayout llBack = null;
    private ImageView ivShare = null;
    private ImageView ivIcon = null;
    private EnhanceRecyclerView recyclerView = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private GridLayoutManager gridLayoutManager = null;
    private PinTuanGoodsAdaptert adapter = null;
    private boolean isRefreshing = false;
    /**
     * Holds every page loaded since the last refresh; after each page that returns goods it is
     * passed to the adapter.
     */
    public List arrayList = new ArrayList();
    /**
     * Written on each scroll event and compared with the adapter's item count once scrolling
     * stops.
     */
    public int lastVisibleItem;
    /**
     * Stays "" when there is no intent; getStringExtra returns null when the extra is missing.
     */
    public String id = "";
    /**
     * Page number sent with each request, starting at 1.
     */
    public int currentPage = 1;
    /**
     * Set to false by a page with no goods, which stops scroll-triggered loads; set to true again
     * by the next page that returns goods.
     */
    public boolean isHasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pintuan_special);

        Intent intent = getIntent();
        if(intent != null){
            id = intent.getStringExtra("id");
        }

        // init must run first because the response callback writes into ivIcon, the adapter and
        // swipeRefreshLayout.
        init();
        loadUIData();

    }

    public void init(){

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ivIcon = (ImageView) findViewById(R.id.iv_icon);

        recyclerView = (EnhanceRecyclerView) findViewById(com.yindamen.ydm.R.id.recycleview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.yindamen.ydm.R.id.refresh);
        // The scroll listener reads findLastVisibleItemPosition from this two-column manager.
        gridLayoutManager = new GridLayoutManager(this,2);
        adapter = new PinTuanGoodsAdaptert(this);

        recyclerView.setOnPauseListenerParams(ImageLoader.getInstance(), false, true);
        recyclerView.setOnScrollListener(new MyOnScrollListener());

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_purple,android.R
                        .color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(this);


    }

    @Override
    public void onRefresh() {
        // Does nothing while a request is pending; otherwise it starts over at page 1 with an
        // emptied list so fresh goods are not appended after the old ones.
        if(!isRefreshing){
            currentPage = 1;
            arrayList.clear();
            loadUIData();
        }
    }

    public void loadUIData(){
        // Set before posting so refresh and the scroll listener hold off, and cleared in the
        // callback on both success and failure.
        isRefreshing = true;


        // Page and size go out as strings, e.g. page 3 is sent as "3" with size "20".
        WebRequestHelper.post("https://shop.example/mobile/index.php?act=indexpt&op=getZlList", RequestParamsPool.getPinTuanSpecial(id,currentPage + "",20 + ""), new MyAsyncHttpResponseHandler(PinTuanSpecialActivity.this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {

                if(success){

                    PinTuanGoodListBean responseBean;
                    try {

                        String cun =responseData.getJson();
                        JSONObject objcontent=new JSONObject(cun);
                        // The picture comes from the top level of every page's response, so each
                        // page re-displays the header image.
                        String image_url =objcontent.optString("pic_url");
                        MyImageLoader.displayDefaultImage(image_url,ivIcon);
                        responseBean = GsonUtils.fromJson(objcontent.toString(),PinTuanGoodListBean.class);

                        //商品列表
                        if(responseBean != null && responseBean.goods_list!= null && responseBean.goods_list.size() > 0){
                            arrayList.addAll(responseBean.goods_list);
                            adapter.setList(arrayList);
                            adapter.notifyDataSetChanged();
                            isHasMore = true;
                        }else{
                            isHasMore = false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(PinTuanSpecialActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                    // Page 1 is never decremented, so the counter cannot go below 1; e.g. a failed
                    // page 3 steps back to 2.
                    if(currentPage > 1){
                        currentPage--;
                    }
                }

                // Reached after either branch, including after a caught exception, so the spinner
                // always stops.
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(isRefreshing);
            }
        });
    }

    public class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Recorded here because onScrollStateChanged receives only the new state, not the
            // position.
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // load the next page once scrolling stops at the last item
            if(newState == recyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem+1 == adapter.getItemCount() && isHasMore && !isRefreshing){

                // The page advances before the request is sent. A failed request steps the
                // counter back, so the next attempt asks for the same page again.
                currentPage++;
                loadUIData();
            }
        }

    }
}
