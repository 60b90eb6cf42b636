/*
 * Binds group-buy goods to RecyclerView rows. setList supplies the items, onCreateViewHolder
 * inflates one item layout and caches its views in PinTuanGoodsViewHolder, and onBindViewHolder
 * fills in the image, stock overlay, group size, title, prices and sold count. Tapping a row
 * starts PinTuanDetialActivity with the item's goods_id as the goods_id extra. Until setList is
 * called the list is null and the adapter reports no rows.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.PinTuanGoodBean;
import com.lorriza.zdm.ui.pingtuan.PinTuanDetialActivity;

import java.util.List;

public class PinTuanGoodsAdaptert extends RecyclerView.Adapter {
    public Context context = null;
    public List<PinTuanGoodBean> list = null;
    public LayoutInflater inflater = null;
    public PinTuanGoodsAdaptert(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Stores the raw list reference without copying it or notifying the adapter, so the
     * RecyclerView shows the new data only after the caller sends a notification.
     */
    public void setList(List list){this.list = list;}
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout parameters declared on the item's root element
        // are not applied and the layout manager supplies defaults.
        View view = inflater.inflate(R.layout.adapter_pintuan_good_item,null);
        return new PinTuanGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PinTuanGoodsViewHolder pintuanGoodsViewHolder = (PinTuanGoodsViewHolder)holder;
        final PinTuanGoodBean bean = list.get(position);
        MyImageLoader.displayDefaultImage(bean.goods_image_url,pintuanGoodsViewHolder.ivGoods);
        // Stock count as text. A null or empty value leaves the overlay hidden, while a
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        String nogoodsStr = bean.collection_goods_storage;
        pintuanGoodsViewHolder.rlState.setVisibility(View.GONE);
        if (nogoodsStr!= null && !nogoodsStr.equals("")){
            int nograde = Integer.valueOf(nogoodsStr);
            // Zero or negative stock shows the overlay. It is hidden above before each bind, so a
            // reused holder starts without it.
            if (nograde <= 0){
                pintuanGoodsViewHolder.rlState.setVisibility(View.VISIBLE);
            }
        }
        pintuanGoodsViewHolder.tvNeedPeople.setText(bean.collection_people_total+"人团");
        pintuanGoodsViewHolder.tvTitle.setText(bean.goods_name);
        pintuanGoodsViewHolder.tvDetial.setText(bean.goods_jingle);
        // Both prices get the ¥ prefix, so a collection_goods_price of 59.9 shows as ¥59.9. The
        // regular price then gets the strike-through paint flag so it reads as the old price.
        String str = "¥"+bean.collection_goods_price;
        pintuanGoodsViewHolder.tvCollectionPrcie.setText(str);
        String strp = "¥"+bean.goods_price;
        pintuanGoodsViewHolder.tvGoodsPrice.setText(strp);
        pintuanGoodsViewHolder.tvGoodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
        String alStr = "已团"+bean.collection_goods_salenum +"件";
        pintuanGoodsViewHolder.tvAlreadTotal.setText(alStr);
        // A new listener is set on every bind and captures this position's final bean, so a
        // recycled row always opens the goods it currently displays.
        pintuanGoodsViewHolder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PinTuanDetialActivity.class);
                intent.putExtra("goods_id",bean.goods_id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null? 0 : list.size();
    }

    /**
     * Holds the views looked up once per inflated row, so binding only has to set their content.
     */
    public class PinTuanGoodsViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivGoods = null;
        public TextView tvState = null;
        public TextView tvNeedPeople = null;
        public TextView tvTitle = null;
        public TextView tvDetial = null;
        public TextView tvCollectionPrcie = null;
        public TextView tvGoodsPrice = null;
        public TextView tvAlreadTotal = null;
        public RelativeLayout rlState = null;
        public LinearLayout llMain = null;
        public PinTuanGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            ivGoods = itemView.findViewById(R.id.iv_goods);
            tvState = itemView.findViewById(R.id.tv_state);
            tvNeedPeople = itemView.findViewById(R.id.tv_need_people);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDetial = itemView.findViewById(R.id.tv_detial);
            tvCollectionPrcie = itemView.findViewById(R.id.tv_collection_price);
            tvGoodsPrice = itemView.findViewById(R.id.tv_good_price);
            tvAlreadTotal = itemView.findViewById(R.id.tv_alread_total);
            rlState = itemView.findViewById(R.id.rl_state);
            llMain = itemView.findViewById(R.id.ll_main);
        }
    }
}
