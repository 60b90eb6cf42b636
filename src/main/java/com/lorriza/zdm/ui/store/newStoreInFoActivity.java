/*
 * Builds the store page from one request and keeps a follow toggle in step with the server.
 * loadStoreInfo fills the header and refills goodsList in place; the adapter received that list
 * once in onCreate, and notifyDataSetChanged redraws it. isFavorate is the one flag that both the
 * button label and changeFavorite read: changeFavorite picks add or delete from it, flips it only
 * after the server confirms, then reloads the page so the follower count matches.
 */
package com.lorriza.zdm.ui.store;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.GoodsListViewAdapter;
import com.lorriza.zdm.bean.GoodsList;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store's page (extra store_id): name, logo, followers and its goods
 * (act=store&op=store_info → datas {store_info{store_name, store_avatar, store_collect,
 * is_favorate}, rec_goods_list[]}); the member can follow or unfollow the store
 * (member_favorites_store favorites_add / favorites_del).
 */
public class newStoreInFoActivity extends BaseActivity {

    private MyShopApplication myApplication;
    private String storeId;
    private ImageView ivStoreAvatar;
    private TextView tvStoreName, tvStoreCollect, tvNoData;
    private Button btnStoreFav;
    private GoodsListViewAdapter adapter;
    /**
     * The adapter gets this list once, in onCreate. Later loads clear and refill it rather than
     * replace it.
     */
    private ArrayList<GoodsList> goodsList = new ArrayList<GoodsList>();
    /**
     * Stays false until the first load returns. showFavorite first runs only then, so until that
     * point the button keeps its layout text.
     */
    private boolean isFavorate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);
        setCommonHeader("店铺");
        myApplication = (MyShopApplication) getApplicationContext();
        // Null if the launcher left out store_id. The value is passed unchanged to every request.
        storeId = getIntent().getStringExtra("store_id");

        ivStoreAvatar = (ImageView) findViewById(R.id.ivStoreAvatar);
        tvStoreName = (TextView) findViewById(R.id.tvStoreName);
        tvStoreCollect = (TextView) findViewById(R.id.tvStoreCollect);
        tvNoData = (TextView) findViewById(R.id.tvStoreNoData);
        btnStoreFav = (Button) findViewById(R.id.btnStoreFav);
        ListView lvGoods = (ListView) findViewById(R.id.lvStoreGoods);
        adapter = new GoodsListViewAdapter(this, "list");
        adapter.setGoodsLists(goodsList);
        lvGoods.setAdapter(adapter);
        btnStoreFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFavorite();
            }
        });
        loadStoreInfo();
    }

    private void loadStoreInfo() {
        RequestParams params = RequestParamsPool.getStoreParams(storeId);
        // The member's login key is added so the reply can carry is_favorate for this member.
        params.put("key", myApplication.getLoginKey());
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=store&op=store_info", params,
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        String json = response.getJson();
                        if (isSuccess) {
                            try {
                                JSONObject datas = new JSONObject(json);
                                JSONObject info = datas.getJSONObject("store_info");
                                tvStoreName.setText(info.optString("store_name"));
                                // A missing store_collect falls back to "0", so the label reads
                                // "0人关注".
                                tvStoreCollect.setText(info.optString("store_collect", "0") + "人关注");
                                MyImageLoader.displayDefaultImage(info.optString("store_avatar"), ivStoreAvatar);
                                isFavorate = info.optBoolean("is_favorate", false);
                                showFavorite();
                                goodsList.clear();
                                // rec_goods_list goes in as a raw string. optString yields "" when
                                // the key is absent.
                                goodsList.addAll(GoodsList.newInstanceList(datas.optString("rec_goods_list")));
                                adapter.notifyDataSetChanged();
                                // The empty-state text shows only when the refill left no goods,
                                // for example after an empty rec_goods_list.
                                tvNoData.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(newStoreInFoActivity.this, json);
                        }
                    }
                });
    }

    private void showFavorite() {
        btnStoreFav.setText(isFavorate ? "已关注" : "关注");
    }

    private void changeFavorite() {
        // Nothing is sent unless ShopHelper.isLogin accepts the current key.
        if (!ShopHelper.isLogin(this, myApplication.getLoginKey())) {
            return;
        }
        // Captured as final so the callback applies the choice made at click time. For example,
        // with isFavorate false, add is true, favorites_add is called, and success sets isFavorate
        // to true.
        final boolean add = !isFavorate;
        String url = add ? "https://www.shop.example/mobile/index.php?act=member_favorites_store&op=favorites_add"
                : "https://www.shop.example/mobile/index.php?act=member_favorites_store&op=favorites_del";
        // Adding uses the plain store params and removing uses the delete-specific builder. In
        // both cases the key is then put on top.
        RequestParams params = add ? RequestParamsPool.getStoreParams(storeId)
                : RequestParamsPool.getDeleteShopFavParams(storeId, myApplication.getLoginKey());
        params.put("key", myApplication.getLoginKey());
        WebRequestHelper.post(url, params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                if (isSuccess) {
                    // The flag changes only after a successful answer, so a failed call leaves
                    // both the flag and the label as they were.
                    isFavorate = add;
                    showFavorite();
                    Toast.makeText(newStoreInFoActivity.this, add ? "关注成功" : "已取消关注", Toast.LENGTH_SHORT).show();
                    // Reloading refreshes store_collect, which the toggle itself does not change
                    // on screen.
                    loadStoreInfo();
                } else {
                    ShopHelper.showApiError(newStoreInFoActivity.this, response.getJson());
                }
            }
        });
    }
}
