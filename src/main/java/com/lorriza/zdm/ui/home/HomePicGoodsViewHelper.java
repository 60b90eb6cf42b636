/*
 * Binds a picture-plus-goods module: an optional title, a banner image, and a horizontal strip of
 * the module's goods shown through HomeGallyGoodsAdapter. A banner tap goes to OnImageViewClick,
 * which reads the banner's operation type and opens a goods list, web page or goods details. A
 * null module hides both the title and the banner.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.adapter.HomeGallyGoodsAdapter;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.common.ScreenUtil;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm_new.beans.ArrayBean;
import com.lorriza.zdm_new.beans.moduleBean;

public class HomePicGoodsViewHelper implements HomeInterface {

    public Context context = null;

    public HomePicGoodsViewHelper(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Object values, final RecyclerView.ViewHolder shareSource) {
        // holders is used inside the anonymous listener below, which needs it to be effectively
        // final.
        HomeLabsAdapter.PicGoodHolder holders = (HomeLabsAdapter.PicGoodHolder) shareSource;
        final moduleBean goodSpecialBean = (moduleBean) values;
        if (goodSpecialBean != null) {
            if (goodSpecialBean.getTitle() != null && !goodSpecialBean.getTitle().equals("")) {
                holders.llTitle.setVisibility(View.VISIBLE);
                holders.tvTitle.setText(goodSpecialBean.getTitle());
            } else {
                holders.llTitle.setVisibility(View.GONE);
            }
            // The banner image is loaded only when the module has a banner.
            if (goodSpecialBean.banner != null) {
                MyImageLoader.displayDefaultImage(goodSpecialBean.banner.getPic_url(), holders.ivGoods);
                ScreenUtil.getScreenWidth(context);
            }
            // The goods strip and the banner click handler are set only when the array is
            // non-empty. Otherwise this bind installs no listener on the banner.
            if (goodSpecialBean.array != null && goodSpecialBean.array.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holders.recyclerGoods.setLayoutManager(layoutManager);
                HomeGallyGoodsAdapter goodsAdapter = new HomeGallyGoodsAdapter(context, goodSpecialBean.array, goodSpecialBean.banner);
                holders.recyclerGoods.setAdapter(goodsAdapter);
                holders.recyclerGoods.setFocusable(false);//重新获得焦点
                holders.recyclerGoods.requestFocus();
                //设置点击事件
                holders.ivGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does nothing if banner is null and the image is tapped.
                        if (goodSpecialBean.banner == null) {
                            return;
                        }
                        OnImageViewClick(holders.ivGoods, goodSpecialBean.banner.getOperation_type(), goodSpecialBean.banner);
                        // v is the banner view, so performClick runs the listener that
                        // OnImageViewClick just installed.
                        v.performClick();
                    }
                });
            }
        } else {
            holders.llTitle.setVisibility(View.GONE);
            holders.ivGoods.setVisibility(View.GONE);
        }
    }

    /**
     * Installs a listener that routes a banner tap by type, reading ids from slideBean. "keyword"
     * opens the goods list, "special" opens the web page for slideBean's special id, and "goods"
     * opens details for its goods id. "url" opens slideBean's url with ishome set to "true". A
     * null type, or any other type, makes the tap do nothing.
     */
    public void OnImageViewClick(View mImageView, final String type, final ArrayBean slideBean) {
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != null) {
                    if (type.equals("keyword")) {
                        Intent toIntent_goodlist = new Intent(context, GoodsListFragmentManager.class);
                        // keyword and gc_name are sent as empty strings rather than being taken
                        // from slideBean.
                        toIntent_goodlist.putExtra("keyword", "");
                        toIntent_goodlist.putExtra("gc_name", "");
                        context.startActivity(toIntent_goodlist);
                    } else if (type.equals("special")) {
                        String special_id = slideBean.getSpecial_id();
                        Intent toIntent_topic = new Intent(context, SubjectWebActivity.class);
                        toIntent_topic.putExtra("data", "https://www.shop.example/wap/special.html?app=1&special_id=" + special_id);
                        context.startActivity(toIntent_topic);
                    } else if (type.equals("goods")) {
                        String goods_id = slideBean.getGoods_id();
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        intent.putExtra("goods_id", goods_id);
                        context.startActivity(intent);
                    } else if (type.equals("url")) {
                        String data = slideBean.getUrl();
                        Intent intent = new Intent(context, SubjectWebActivity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("ishome", "true");
                        context.startActivity(intent);
                    }
                }
            }
        });
    }


}
