/*
 * Binds one module to a holder with a title row and three image tiles, and routes taps on those
 * tiles to other screens. setData shows the title row only for a non-empty title and sizes the
 * item row from the screen width. It then fills tiles in order from the module's array and gives
 * each filled tile a click listener. On the first tap, that listener hands the tile to
 * OnImageViewClick, which swaps in a listener that opens a goods list, a special page, goods
 * details or a web page, chosen by the entry's operation type.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.common.ScreenUtil;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm_new.beans.ArrayBean;
import com.lorriza.zdm_new.beans.moduleBean;

import java.util.List;

public class HomeTypeSelectViewHelper implements HomeInterface {

    public Context context;

    public HomeTypeSelectViewHelper(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Object obj, RecyclerView.ViewHolder holder) {
        final HomeLabsAdapter.TypeSelectHoder hoders = (HomeLabsAdapter.TypeSelectHoder) holder;
        final moduleBean bean = (moduleBean) obj;
        if (bean != null) {
            String title = bean.getTitle();
            // A null title and an empty title both hide the whole title row instead of showing a
            // blank label.
            if (title != null && !title.equals("")) {
                hoders.llTitle.setVisibility(View.VISIBLE);
                hoders.tvTitle.setText(bean.getTitle());
            } else {
                hoders.llTitle.setVisibility(View.GONE);
            }
            //设置图片自适应
            int width = ScreenUtil.getScreenWidth(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The row height follows the screen width: for a width of 1080, (1080 - 16) / 2 + 10 =
            // 542, while the width stays MATCH_PARENT.
            params.height = (width - 16) / 2 + 10;
            hoders.llItem.setLayoutParams(params);


            final List array = bean.array;
            // Only the first three entries are used; extra entries are ignored and, with fewer
            // than three, the remaining tiles are hidden and have no listener.
            hoders.ivType1.setVisibility(View.INVISIBLE);
            // A RecyclerView holder can be bound again for another module, so each tile's
            // visibility and listener are cleared first; otherwise a tile from the previous bind
            // could stay visible and keep its old target.
            hoders.ivType1.setOnClickListener(null);
            hoders.ivType2.setVisibility(View.INVISIBLE);
            hoders.ivType2.setOnClickListener(null);
            hoders.ivType3.setVisibility(View.INVISIBLE);
            hoders.ivType3.setOnClickListener(null);
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    // Every element is cast, including those past the third, so an element that is
                    // not an ArrayBean throws here.
                    final ArrayBean slideBean = (ArrayBean) array.get(i);
                    if (i == 0) {
                        hoders.ivType1.setVisibility(View.VISIBLE);
                        // The tile shows the image at the entry's pic_url.
                        MyImageLoader.displayDefaultImage(slideBean.getPic_url(), hoders.ivType1);
                        // The tap installs the routing listener through OnImageViewClick and
                        // then fires it, so the first tap already navigates.
                        hoders.ivType1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // slideBean is final and belongs to this loop pass, so each tile
                                // routes with its own entry.
                                OnImageViewClick(hoders.ivType1, slideBean.getOperation_type(), slideBean);
                                v.performClick();
                            }
                        });

                    } else if (i == 1) {
                        hoders.ivType2.setVisibility(View.VISIBLE);
                        MyImageLoader.displayDefaultImage(slideBean.getPic_url(), hoders.ivType2);
                        hoders.ivType2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OnImageViewClick(hoders.ivType2, slideBean.getOperation_type(), slideBean);
                                v.performClick();
                            }
                        });
                    } else if (i == 2) {
                        hoders.ivType3.setVisibility(View.VISIBLE);
                        MyImageLoader.displayDefaultImage(slideBean.getPic_url(), hoders.ivType3);
                        hoders.ivType3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OnImageViewClick(hoders.ivType3, slideBean.getOperation_type(), slideBean);
                                v.performClick();
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Replaces the view's click listener with one that decides the screen when the tap happens:
     * keyword opens the goods list with empty keyword and gc_name extras; special opens the web
     * screen on a URL built from special_id; goods opens details with goods_id; url opens the web
     * screen on the entry's url. A null or unrecognised type does nothing. The new listener stays
     * on the view, so later taps route directly.
     */
    public void OnImageViewClick(View view, final String type, final ArrayBean slideBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != null) {
                    if (type.equals("keyword")) {
                        Intent intent = new Intent(context, GoodsListFragmentManager.class);
                        intent.putExtra("keyword", "");
                        intent.putExtra("gc_name", "");
                        context.startActivity(intent);

                    } else if (type.equals("special")) {
                        String special_id = slideBean.getSpecial_id();
                        // The id is concatenated as it stands, so a null special_id puts the text
                        // "null" into the URL.
                        String url = "https://shop.example/wap/special.html?app=1&special_id=" + special_id;
                        Intent intent = new Intent(context, SubjectWebActivity.class);
                        intent.putExtra("data", url);
                        context.startActivity(intent);

                    } else if (type.equals("goods")) {
                        String goods_id = slideBean.getGoods_id();
                        Intent i = new Intent(context, GoodsDetailsActivity.class);
                        i.putExtra("goods_id", goods_id);
                        context.startActivity(i);
                    } else if (type.equals("url")) {
                        String url = slideBean.getUrl();
                        Intent intent = new Intent(context, SubjectWebActivity.class);
                        intent.putExtra("data", url);
                        // ishome is passed as the String "true", not as a boolean, so the receiver
                        // must read it as a string extra.
                        intent.putExtra("ishome", "true");
                        context.startActivity(intent);
                    }
                }
            }
        });
    }
}
