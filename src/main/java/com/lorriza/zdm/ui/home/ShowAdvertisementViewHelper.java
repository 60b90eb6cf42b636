/*
 * Fills an advertisement row of HomesAdapter from a list of AdvertisementBean. The first bean goes
 * to ivAdv1 and the second to ivAdv2, and any further beans are skipped. Each image loads from the
 * bean's pic_url and gets a listener from OnImageViewClick. That method picks a screen by a type
 * string when the view is tapped. setData always passes "goods", so each tap opens
 * GoodsDetailsActivity with that bean's goods_id.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.adapter.HomesAdapter;
import com.lorriza.zdm.bean.AdvertisementBean;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;

import java.util.ArrayList;

public class ShowAdvertisementViewHelper implements HomeInterface {

    public Context context;

    public ShowAdvertisementViewHelper(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Object data, RecyclerView.ViewHolder holder) {

        HomesAdapter.AdvViewHolder adViewHolder = (HomesAdapter.AdvViewHolder) holder;
        ArrayList<AdvertisementBean> list = (ArrayList) data;
        // With an empty list nothing is set, so a recycled holder keeps whatever images and
        // listeners it already had.
        if (list.size() > 0) {
            // Only indexes 0 and 1 do anything; with three beans both views are filled and the
            // third bean is ignored.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    AdvertisementBean bean = list.get(i);
                    MyImageLoader.displayGoodImage(bean.pic_url, adViewHolder.ivAdv1);
                    OnImageViewClick(adViewHolder.ivAdv1, "goods", bean.goods_id);
                } else {
                    if (i == 1) {
                        AdvertisementBean bean = list.get(i);
                        MyImageLoader.displayGoodImage(bean.pic_url, adViewHolder.ivAdv2);
                        OnImageViewClick(adViewHolder.ivAdv2, "goods", bean.goods_id);
                    }
                }
            }

        }
    }

    /**
     * Routes a tap by type: "keyword", "special", "goods" or "url". Any other type leaves the tap
     * with no effect. type and data are final so the listener can capture them, and the type is
     * compared when the view is tapped, not when this method is called.
     */
    public void OnImageViewClick(View view, final String type, final String data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type.equals("keyword")) {
                    Intent intent = new Intent(context, GoodsListFragmentManager.class);
                    // The same value is sent as both the search keyword and the gc_name extra.
                    intent.putExtra("keyword", data);
                    intent.putExtra("gc_name", data);
                    context.startActivity(intent);
                } else {

                    if (type.equals("special")) {
                        Intent intent = new Intent(context, SubjectWebActivity.class);
                        // data becomes the special_id query value; for example, data "12" yields a
                        // URL that ends in special_id=12.
                        intent.putExtra("data", "https://www.shop.example/wap/special.html?app=1&special_id=" + data);
                        context.startActivity(intent);
                    } else {

                        if (type.equals("goods")) {
                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                            intent.putExtra("goods_id", data);
                            context.startActivity(intent);
                        } else {

                            if (type.equals("url")) {
                                Intent intent = new Intent(context, SubjectWebActivity.class);
                                // Unlike "special", data is passed as the complete URL, and the
                                // ishome extra is added.
                                intent.putExtra("data", data);
                                intent.putExtra("ishome", "true");
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }
}
