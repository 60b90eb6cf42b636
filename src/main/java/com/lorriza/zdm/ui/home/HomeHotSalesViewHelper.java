/*
 * Binds a hot-sales module to a two-column grid. It shows or hides the title bar, converts the
 * module's goods into GoodBeans through a Gson round trip, and caps the grid at eleven goods plus
 * a placeholder when there are enough. The full converted list also reaches the adapter through
 * setAllList. The type field records which mode the latest bind chose and is passed into the
 * adapter.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorriza.zdm.adapter.HomeHotSalesGridAdpter;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.bean.GoodBean;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm_new.beans.moduleBean;

import java.util.ArrayList;

public class HomeHotSalesViewHelper implements HomeInterface {
    public Context context;
    /**
     * Set on every bind that has goods. When the array is null or empty it keeps the value from
     * the previous bind.
     */
    public String type = "nohasmore"; //初始化,默认没有更多按钮

    public HomeHotSalesViewHelper(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Object values, RecyclerView.ViewHolder shareSource) {
        // The cast runs before the null check, so shareSource must be a GoodsListHolder even when
        // values is null.
        HomeLabsAdapter.GoodsListHolder goodsListHolder = (HomeLabsAdapter.GoodsListHolder) shareSource;
        final moduleBean moduleBeans = (moduleBean) values;
        if (moduleBeans != null) {
            if (moduleBeans.getTitle() != null && !moduleBeans.getTitle().equals("")) {
                goodsListHolder.llTitle.setVisibility(View.VISIBLE);
                goodsListHolder.tvTitle.setText(moduleBeans.getTitle());
            } else {
                goodsListHolder.llTitle.setVisibility(View.GONE);
            }

            if (moduleBeans.array != null && moduleBeans.array.size() > 0) {
                // The grid adapter and GoodListActity take GoodBean (Parcelable), so the module's
                // goods are copied into GoodBeans field by field.
                ArrayList<GoodBean> goods = new Gson().fromJson(new Gson().toJson(moduleBeans.array), new TypeToken<ArrayList<GoodBean>>() {}.getType());
                //截取全部的数据
                ArrayList copyList = new ArrayList<>();
                // Any list of 11 or more goods gives 12 cells and "hasmore". For example, 15 goods
                // become the first 11 plus a blank GoodBean, which fills six rows of two. Exactly
                // 11 goods also give 12 cells and "hasmore". With 10 goods, all 10 are shown and
                // the type is "nohasmore".
                if (goods.size() >= 11) {
                    copyList.addAll(goods.subList(0, 11));
                    // The blank GoodBean fills the twelfth cell. What that cell shows depends on
                    // the adapter and the type passed to it.
                    copyList.add(new GoodBean());
                    type = "hasmore";
                } else {
                    copyList.addAll(goods);
                    type = "nohasmore";
                }
                GridLayoutManager manager = new GridLayoutManager(context, 2);
                goodsListHolder.recyclerView.setLayoutManager(manager);
                HomeHotSalesGridAdpter gridAdpter = new HomeHotSalesGridAdpter(context, copyList, type);
                //重新获得焦点
                goodsListHolder.recyclerView.setFocusable(false);
                goodsListHolder.recyclerView.requestFocus();
                // The adapter receives the untruncated list here, in addition to the capped list
                // passed to its constructor.
                gridAdpter.setAllList(goods);
                goodsListHolder.recyclerView.setAdapter(gridAdpter);
            }

        }
    }
}
