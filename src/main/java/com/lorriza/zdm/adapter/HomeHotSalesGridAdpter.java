/*
 * Binds GoodBean entries into grid cells for hot-selling goods, one cell per element of arrayList.
 * When modeType is "hasmore", the last position is drawn with the more layout instead of as a
 * good; otherwise every position is a goods cell. Goods cells show image, name, jingle, price, a
 * struck-through market price and optional rating and labels, and a tap opens
 * GoodsDetailsActivity. The more cell opens GoodListActity, passing allList as a parcelable list
 * extra. allList is set separately through setAllList, and the extra carries whatever it holds at
 * the moment of the tap.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.GoodBean;
import com.lorriza.zdm.bean.GoodEvaluateBean;
import com.lorriza.zdm.bean.GoodsYhTitleBean;
import com.lorriza.zdm.ui.home.GoodListActity;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @decription 首页热销好货 item
 */
public class HomeHotSalesGridAdpter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList arrayList;
    private LayoutInflater mInflater;
    public static final int GOODS_TYPE = 1;
    public static final int LAST_TYPE = 0;
    /**
     * Only the exact value "hasmore" turns on the trailing more cell; the default and any other
     * value show goods only.
     */
    public String modeType = "nohasmore";//hasmore
    /**
     * Full data handed to GoodListActity; it is kept apart from arrayList, which drives the grid.
     */
    public ArrayList<GoodBean> allList;

    public HomeHotSalesGridAdpter(Context context, ArrayList arrayList, String typeMode) {
        this.context = context;
        this.arrayList = arrayList;
        mInflater = LayoutInflater.from(context);
        modeType = typeMode;
    }

    public void setArrayList(ArrayList arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * The argument is cast to ArrayList, so a List of another implementation throws
     * ClassCastException here.
     */
    public void setAllList(List allDatas) {
        this.allList = (ArrayList) allDatas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == GOODS_TYPE) {
            View view = mInflater.inflate(R.layout.gridview_goods_item, parent, false);
            viewHolder = new GoodsHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.adapter_hot_more, parent, false);
            viewHolder = new LastHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The element is fetched and cast before the view type is checked, so every element,
        // including the one under the more cell, must be a GoodBean.
        GoodBean goodBean = (GoodBean) arrayList.get(position);
        if (getItemViewType(position) == GOODS_TYPE) {
            GoodsHolder h = (GoodsHolder) holder;
            MyImageLoader.displayDefaultImage(goodBean.goods_image_url, h.imageGoodsPic);
            h.textGoodsName.setText(goodBean.goods_name);
            h.textGoodsJingle.setText(goodBean.goods_jingle);
            h.textGoodsPrice.setText(goodBean.goods_price);
            h.tvOldPrice.setText("¥" + goodBean.goods_marketprice);
            // setFlags replaces the paint's whole flag set with just the strike-through flag for
            // this view.
            h.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            GoodEvaluateBean goodEvaluateBean = goodBean.goods_evaluate_info;
            if (goodEvaluateBean != null) {
                // Example: good_percent 98 shows "98%好评"; visibility is set both ways because a
                // recycled holder may carry the previous item's state.
                h.tvSaleRate.setText(goodEvaluateBean.good_percent + "%好评");
                h.tvSaleRate.setVisibility(View.VISIBLE);
            } else {
                h.tvSaleRate.setVisibility(View.GONE);
            }
            String store_id = goodBean.store_id;
            // Only a store_id of exactly "1" shows the own-shop tag; every other id hides it.
            if (store_id.equals("1")) {
                h.tvOwnShop.setVisibility(View.VISIBLE);
            } else {
                h.tvOwnShop.setVisibility(View.GONE);
            }
            //满减角标
            GoodsYhTitleBean yhTitleBean = goodBean.goods_yh_title;
            // The promotion corner label appears only when the title bean exists and its yh_label
            // is non-null and non-empty; otherwise it is hidden.
            if (yhTitleBean != null && !yhTitleBean.equals("") && yhTitleBean.yh_label != null && !yhTitleBean.yh_label.equals("")) {
                h.tvFullSale.setVisibility(View.VISIBLE);
                h.tvFullSale.setText(yhTitleBean.yh_label);
            } else {
                h.tvFullSale.setVisibility(View.GONE);
            }

            h.llGoodsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    // goodBean is captured by the anonymous listener, so each cell opens the goods
                    // id it was last bound with.
                    intent.putExtra("goods_id", goodBean.goods_id);
                    context.startActivity(intent);
                }
            });
        } else {
            LastHolder lastHolder = (LastHolder) holder;
            lastHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GoodListActity.class);
                    // The extra is a parcelable list, so GoodBean has to implement Parcelable for
                    // this call to compile.
                    intent.putParcelableArrayListExtra("list", allList);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // No slot is added for the more cell: in "hasmore" mode it takes the place of the last
        // element of arrayList, and that element is not shown as a good.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: in "hasmore" mode with 6 elements, positions 0–4 are GOODS_TYPE and position 5
        // is LAST_TYPE; in any other mode all 6 are goods.
        return modeType.equals("hasmore") ? (position == getItemCount() - 1 ? LAST_TYPE : GOODS_TYPE) : GOODS_TYPE;
    }

    public class GoodsHolder extends RecyclerView.ViewHolder {
        ImageView imageGoodsPic;
        LinearLayout llGoodsItem;
        TextView textGoodsName;
        TextView textGoodsJingle;
        TextView textGoodsPrice;
        TextView tvOwnShop;
        TextView tvOldPrice;
        TextView tvSaleRate;
        TextView tvFullSale;

        public GoodsHolder(View itemView) {
            super(itemView);

            imageGoodsPic = (ImageView) itemView.findViewById(R.id.imageGoodsPic);
            llGoodsItem = (LinearLayout) itemView.findViewById(R.id.llGoodsItem);
            textGoodsName = (TextView) itemView.findViewById(R.id.textGoodsName);
            textGoodsJingle = (TextView) itemView.findViewById(R.id.textGoodsJingle);
            textGoodsPrice = (TextView) itemView.findViewById(R.id.textGoodsPrice);
            tvOwnShop = (TextView) itemView.findViewById(R.id.tvOwnShop);
            tvOldPrice = (TextView) itemView.findViewById(R.id.textGoodsOldPrice);
            tvSaleRate = (TextView) itemView.findViewById(R.id.tv_sale_rate);
            tvFullSale = (TextView) itemView.findViewById(R.id.tv_full_sale);

        }
    }

    public class LastHolder extends RecyclerView.ViewHolder {
        public ImageView ivMore;

        public LastHolder(View itemView) {
            super(itemView);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }
}
