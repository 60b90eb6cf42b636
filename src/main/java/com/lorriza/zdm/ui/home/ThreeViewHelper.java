/*
 * Fills a three-product home module from a moduleBean: the background, the three product images,
 * names and prices, the same button image on all three slots, and a special-area image set as the
 * background of a TextView through Glide. All three item containers send their clicks to onClick,
 * which maps the clicked view's id to item index 0, 1 or 2 and opens GoodsDetailsActivity with
 * that item's goods_id. The bean field connects the two, so a click resolves against the module
 * from the most recent setData call on this helper.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm_new.beans.ArrayBean;
import com.lorriza.zdm_new.beans.moduleBean;

public class ThreeViewHelper implements HomeInterface, View.OnClickListener {

    /**
     * Last module passed to setData; onClick reads its array, so clicks always use the most
     * recently bound module.
     */
    private moduleBean bean;
    public Context context;
    private MyShopApplication myApplication;

    public ThreeViewHelper(Context context) {
        this.context = context;
        // Glide requests use the application context, so they are not tied to an activity's
        // lifecycle.
        myApplication = (MyShopApplication)context.getApplicationContext();
    }

    @Override
    public void setData(final Object t, RecyclerView.ViewHolder vh) {
        // Expects t to be a moduleBean, vh a ThreeHolder, and the bean's array to hold at least
        // three ArrayBean items; a shorter list throws IndexOutOfBoundsException below. Only
        // background_area is null-checked; button_area and special_area are dereferenced directly.
        bean = (moduleBean) t;
        final HomeLabsAdapter.ThreeHolder holders = (HomeLabsAdapter.ThreeHolder)vh;
        if(bean.background_area != null)
            MyImageLoader.displayDefaultImage(bean.background_area.getPic_url(), holders.ivThreeBg);
        MyImageLoader.displayDefaultImage(((ArrayBean) bean.getArray().get(0)).getGoods_image_url(), holders.ivGoods1);
        MyImageLoader.displayDefaultImage(((ArrayBean) bean.getArray().get(1)).getGoods_image_url(), holders.ivGoods2);
        MyImageLoader.displayDefaultImage(((ArrayBean) bean.getArray().get(2)).getGoods_image_url(), holders.ivGoods3);
        MyImageLoader.displayDefaultImage(bean.getButton_area().getPic_url(), holders.ivGoodsGo1);
        MyImageLoader.displayDefaultImage(bean.getButton_area().getPic_url(), holders.ivGoodsGo2);
        MyImageLoader.displayDefaultImage(bean.getButton_area().getPic_url(), holders.ivGoodsGo3);
        // The three containers share one listener, and onClick tells them apart by view id.
        holders.csl1.setOnClickListener(this);
        holders.csl2.setOnClickListener(this);
        holders.csl3.setOnClickListener(this);
        holders.tvGoods1.setText(((ArrayBean) bean.getArray().get(0)).getGoods_name());
        holders.tvGoods2.setText(((ArrayBean) bean.getArray().get(1)).getGoods_name());
        holders.tvGoods3.setText(((ArrayBean) bean.getArray().get(2)).getGoods_name());
        holders.tvGoodsPrice1.setText(((ArrayBean) bean.getArray().get(0)).getGoods_price());
        holders.tvGoodsPrice2.setText(((ArrayBean) bean.getArray().get(1)).getGoods_price());
        holders.tvGoodsPrice3.setText(((ArrayBean) bean.getArray().get(2)).getGoods_price());
        // ivBtnGo is a TextView, so a CustomViewTarget sets the loaded drawable as its background;
        // a failed load or a cleared resource leaves the current background in place.
        getDrawableGlide(bean.getSpecial_area().getPic_url(), new CustomViewTarget<TextView, Drawable>(holders.ivBtnGo) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }
            @Override
            protected void onResourceCleared(Drawable placeholder) {
            }
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                holders.ivBtnGo.setBackgroundDrawable(resource);
            }
        });
    }
    public void getDrawableGlide(String url, CustomViewTarget<TextView, Drawable> target){
        Glide.with(myApplication).load(url).into(target);
    }
    @Override
    public void onClick(View v){
        // The index defaults to 0, which covers csl_item_goods1 and any other id; a tap on
        // csl_item_goods3 sets p to 2 and sends the goods_id of bean.array.get(2).
        int p = 0;
        switch (v.getId()){
            case com.lorriza.zdm.R.id.csl_item_goods2:
                p=1;
                break;
            case com.lorriza.zdm.R.id.csl_item_goods3:
                p=2;
                break;
        }
        Intent intent = new Intent(this.context, GoodsDetailsActivity.class);
        intent.putExtra("goods_id",bean.array.get(p).getGoods_id());
        this.context.startActivity(intent);
    }
}
