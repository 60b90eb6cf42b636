/*
 * Fills one home-page module cell from a moduleBean: a background image, a bottom banner and four
 * goods tiles, each with an image, a name and a price. Tapping a tile opens the goods detail
 * screen for that tile's goods_id. setData stores the bean in a field that onClick reads later, so
 * a tap uses whichever bean this helper bound last. The helper itself is the click listener for
 * all four tiles and tells them apart by view id.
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
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm_new.beans.ArrayBean;
import com.lorriza.zdm_new.beans.moduleBean;

public class FourViewHelper implements HomeInterface,View.OnClickListener {
    public Context context;
    /**
     * Shared between setData, which writes it, and onClick, which reads its array to pick the
     * tapped goods.
     */
    private moduleBean bean;
    private MyShopApplication myApplication;
    public FourViewHelper(Context context){
        this.context=context;
        // The application context is kept for getDrawableGlide, so those Glide loads use the
        // application and not an activity.
        myApplication = (MyShopApplication) context.getApplicationContext();
    }
    @Override
    public void setData(Object o, RecyclerView.ViewHolder holder) {
        bean=(moduleBean)o;
        HomeLabsAdapter.FourHolder fourHolder=(HomeLabsAdapter.FourHolder)holder;
        // The background and bottom banner images come from background_area and adv_area, which
        // setData reads without a null check.
        MyImageLoader.displayDefaultImage(bean.background_area.getPic_url(),fourHolder.ivFourBg);
        MyImageLoader.displayDefaultImage(bean.adv_area.getPic_url(),fourHolder.ivBottomBg);
        // A non-null array must hold at least four entries, because indices 0 to 3 are read
        // directly.
        if(null!=bean.array) {
            MyImageLoader.displayDefaultImage(bean.getArray().get(0).getGoods_image_url(), fourHolder.ivGoods1);
            MyImageLoader.displayDefaultImage(bean.getArray().get(1).getGoods_image_url(), fourHolder.ivGoods2);
            MyImageLoader.displayDefaultImage(bean.getArray().get(2).getGoods_image_url(), fourHolder.ivGoods3);
            MyImageLoader.displayDefaultImage(bean.getArray().get(3).getGoods_image_url(), fourHolder.ivGoods4);
            fourHolder.tvGoods1.setText(bean.getArray().get(0).getGoods_name());
            fourHolder.tvGoods2.setText(bean.getArray().get(1).getGoods_name());
            fourHolder.tvGoods3.setText(bean.getArray().get(2).getGoods_name());
            fourHolder.tvGoods4.setText(bean.getArray().get(3).getGoods_name());
            fourHolder.tvGoodsPrice1.setText(bean.getArray().get(0).getGoods_price());
            fourHolder.tvGoodsPrice2.setText(bean.getArray().get(1).getGoods_price());
            fourHolder.tvGoodsPrice3.setText(bean.getArray().get(2).getGoods_price());
            fourHolder.tvGoodsPrice4.setText(bean.getArray().get(3).getGoods_price());
        }
        // Listeners are set even when array is null; onClick then ignores the tap.
        fourHolder.csl1.setOnClickListener(this);
        fourHolder.csl2.setOnClickListener(this);
        fourHolder.csl3.setOnClickListener(this);
        fourHolder.csl4.setOnClickListener(this);
    }
    /**
     * Loads url into a caller-supplied target through Glide with the application context.
     */
    public void getDrawableGlide(String url, CustomViewTarget<TextView, Drawable> target){
        Glide.with(myApplication).load(url).into(target);
    }
    @Override
    public void onClick(View view) {
        // Tile ids map to array positions 0 to 3; an id that matches no case keeps 0. For example,
        // a tap on csl_item_goods3 sets index 2 and opens the third entry's goods.
        int index=0;
        switch (view.getId()){
            case R.id.csl_item_goods1:
                index=0;
                break;
            case R.id.csl_item_goods2:
                index=1;
                break;
            case R.id.csl_item_goods3:
                index=2;
                break;
            case R.id.csl_item_goods4:
                index=3;
                break;
        }
        // Without an array there is no goods_id to send, so a tap opens nothing.
        if(null==bean.array) {
            return;
        }
        Intent intent=new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("goods_id",bean.array.get(index).getGoods_id());
        context.startActivity(intent);
    }
}
