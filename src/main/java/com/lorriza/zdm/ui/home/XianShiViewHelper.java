/*
 * Binds a module with an optional title and a horizontal list of goods into a PicGoodHolder1. When
 * the bean's array has items, a NewXianShiAdapter is attached to the holder's RecyclerView with a
 * horizontal LinearLayoutManager, and child clicks open GoodsDetailsActivity for the tapped item;
 * when the array is null or empty, the title and the list are hidden. OnImageViewClick installs a
 * listener on a view that routes by operation type to the goods list, a web page or a goods detail
 * screen.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm_new.beans.ArrayBean;
import com.lorriza.zdm_new.beans.moduleBean;
import com.lorriza.zdm_new.ui.fragment.homeFragment.adapter.NewXianShiAdapter;

public class XianShiViewHelper implements HomeInterface {

    public Context context;
    public XianShiViewHelper(Context context) {
        this.context = context;
    }

    @Override
    public void setData(final Object t, RecyclerView.ViewHolder vh) {
        final HomeLabsAdapter.PicGoodHolder1 holders = (HomeLabsAdapter.PicGoodHolder1)vh;
        final moduleBean goodSpecialBean = (moduleBean)t;
        // A null module leaves the holder exactly as it was last bound.
        if(goodSpecialBean != null){
            // The title row is shown only for a non-null, non-empty title; an empty goods list
            // hides it again in the else branch below.
            if (goodSpecialBean.getTitle() != null && !goodSpecialBean.getTitle().equals("")) {
                holders.llTitle.setVisibility(View.VISIBLE);
                holders.tvTitle.setText(goodSpecialBean.getTitle());
            } else {
                holders.llTitle.setVisibility(View.GONE);
            }

            // The single image view is hidden on every path through this method.
            holders.ivGoods.setVisibility(View.GONE);
            if(goodSpecialBean.array != null && goodSpecialBean.array.size() > 0){
                holders.recyclerGoods.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are built on every bind, replacing whatever a
                // recycled holder carried before.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                final NewXianShiAdapter adapter = new NewXianShiAdapter();
                adapter.bindToRecyclerView(holders.recyclerGoods);
                holders.recyclerGoods.setLayoutManager(layoutManager);
                adapter.setNewData(goodSpecialBean.array);

                // BaseQuickAdapter reports i as the position in its data, which is
                // goodSpecialBean.array itself, so get(i) is the tapped item; the callback fires
                // only for child views the adapter registers for child clicks.
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        intent.putExtra("goods_id",goodSpecialBean.array.get(i).getGoods_id());
                        context.startActivity(intent);
                    }
                });
                holders.ivGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OnImageViewClick replaces this listener on ivGoods with its routing
                        // listener, and performClick then runs that new listener at once, so the
                        // first tap already navigates. banner is used without a null check.
                        OnImageViewClick(holders.ivGoods, goodSpecialBean.banner.getOperation_type(), goodSpecialBean.banner);
                        v.performClick();
                    }
                });
            }else {
                holders.llTitle.setVisibility(View.GONE);
                holders.recyclerGoods.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Installs the routing listener on v; a null type, or any type other than the four handled,
     * makes taps do nothing.
     */
    public void OnImageViewClick(View v, final String type, final ArrayBean slideBean) {
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(type!=null){
                    if (type.equals("keyword")) {
                        Intent intent = new Intent(context,GoodsListFragmentManager.class);
                        // Opens the goods list with empty keyword and gc_name extras.
                        intent.putExtra("keyword", "");
                        intent.putExtra("gc_name", "");
                        context.startActivity(intent);
                    }else if (type.equals("special")) {
                        String special_id = slideBean.getSpecial_id();
                        Intent intent = new Intent(context,SubjectWebActivity.class);
                        // special_id is appended without encoding as a query parameter of the
                        // special page URL.
                        intent.putExtra("data", "https://www.shop.example/wap/special.html?app=1&special_id="+special_id);
                        context.startActivity(intent);

                    } else if (type.equals("goods")) {
                        String goods_id = slideBean.getGoods_id();
                        Intent intent = new Intent(context,GoodsDetailsActivity.class);
                        intent.putExtra("goods_id", goods_id);
                        context.startActivity(intent);

                    } else if (type.equals("url")) {
                        String slideBean_url = slideBean.getUrl();
                        Intent intent = new Intent(context,SubjectWebActivity.class);
                        intent.putExtra("data", slideBean_url);
                        // ishome is passed as the string "true", not as a boolean.
                        intent.putExtra("ishome", "true");
                        context.startActivity(intent);
                    }
                }

            }
        });
    }
}
