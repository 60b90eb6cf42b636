/*
 * Binds one goods item of a home-list module into a LikeHolder. The module header is shown only on
 * the first item. Each item shows its image, name, jingle, price, struck-through market price,
 * rating, discount label and own-shop badge, and opens goods details when tapped. This helper
 * needs the item position and the HomeListBean, so it has its own four-argument setData instead of
 * HomeInterface.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm_new.beans.ArrayBean;
import com.lorriza.zdm_new.beans.HomeListBean;
import com.lorriza.zdm_new.beans.goodsYHTitleBean;

import java.util.ArrayList;

public class HomeLikeViewHelper {
    public Context context;

    public HomeLikeViewHelper(Context context) {
        this.context = context;
    }

    public void setData(Object values, final int position, RecyclerView.ViewHolder shareSource, HomeListBean homelistbean) {
        HomeLabsAdapter.LikeHolder likeHolder = (HomeLabsAdapter.LikeHolder) shareSource;
        // Only position 0 shows the header block. Every later item hides it, so the header appears
        // once above the list.
        if (position == 0) {
            likeHolder.llmain.setVisibility(View.VISIBLE);
            // When the module is null the title is not set, so a recycled holder keeps its earlier
            // text.
            if(homelistbean.getModule()!=null)
            likeHolder.tvTitle.setText(homelistbean.getModule().getTitle());
        }else{
            likeHolder.llmain.setVisibility(View.GONE);
        }

        // values must be a list of ArrayBean indexed by the adapter position, and position must be
        // within its size.
        ArrayList<ArrayBean> Beans = (ArrayList<ArrayBean>) values;
        if (Beans != null) {
            final ArrayBean goodBean = Beans.get(position);
            MyImageLoader.displayDefaultImage(goodBean.getGoods_image_url(), likeHolder.ivGoods);
            likeHolder.tvGoodName.setText(goodBean.getGoods_name());
            likeHolder.tvGoodSDetial.setText(goodBean.getGoods_jingle());
            likeHolder.tvPrice.setText(goodBean.getGoods_price());
            likeHolder.tvOldPrice.setText("¥" + goodBean.getGoods_marketprice());
            likeHolder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The rating text is set only when evaluation info is present. Otherwise the TextView
            // keeps whatever text the recycled holder last had.
            if (goodBean.goods_evaluate_info != null && !goodBean.goods_evaluate_info.equals("")) {
                likeHolder.tvSaleRate.setText(goodBean.goods_evaluate_info.getGood_percent() + "%好评");
            }
            //满减优惠
            goodsYHTitleBean yhTitleBean = goodBean.goods_yh_title;
            // The discount label is shown only when the title bean is non-null and its label is
            // non-null and non-empty. In every other case the label is hidden.
            if (yhTitleBean != null && !yhTitleBean.equals("") && yhTitleBean.getYh_label() != null && !yhTitleBean.getYh_label().equals("")) {
                likeHolder.tvFullSale.setVisibility(View.VISIBLE);
                likeHolder.tvFullSale.setText(yhTitleBean.getYh_label());
            } else {
                likeHolder.tvFullSale.setVisibility(View.GONE);
            }

            //自营
            if (goodBean.is_own_shop().equals("1")) {
                likeHolder.tvOwnShop.setVisibility(View.VISIBLE);
            } else {
                likeHolder.tvOwnShop.setVisibility(View.GONE);
            }

            // The listener captures this item's goodBean, so a tap opens that item's goods_id even
            // after the holder is recycled.
            likeHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", goodBean.getGoods_id());
                    context.startActivity(intent);
                }
            });
        }
    }

}
