/*
 * Shows goods cards in a RecyclerView from a raw list that can mix CommendList and ArrayBean
 * elements. Each card shows an image, a name and a price prefixed with "¥", falling back to "0.00"
 * when the price is null. A click opens GoodsDetailsActivity with the element's goods ID.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.CommendList;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm_new.beans.ArrayBean;

import java.util.ArrayList;

public class GallyGoodsAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    public Context context = null;
    public GoodClickListener listener;
    /**
     * Raw list; only CommendList and ArrayBean elements get filled in by onBindViewHolder.
     */
    public ArrayList list = null;

    /**
     * Callback taking a goods ID, registered through setListener.
     */
    public interface GoodClickListener{
        void setGoodId(String id);
    }

    public void setListener(GoodClickListener listener) {
        this.listener = listener;
    }

    public GallyGoodsAdapter(Context c,ArrayList list) {
        context = c;
        this.list = list;
        mInflater = LayoutInflater.from(context);


    }

    /**
     * Swaps the list reference without notifying the RecyclerView.
     */
    public void setList(ArrayList list) {
        this.list = list;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View recyclerview_for_you_left_item = mInflater.inflate(R.layout.recycleview_gallay_goods_item, viewGroup, false);
        ViewHolder viewHolder=new ViewHolder(recyclerview_for_you_left_item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHolder holder= (ViewHolder) viewHolder;
        // Stays empty when the element is neither supported type; such a card shows no data but
        // still opens the details screen with an empty ID.
        String id="";
        if (list!=null&&list.size()>0){
            if (list.get(i) instanceof CommendList){
                CommendList commendList= (CommendList) list.get(i);
                MyImageLoader.displayDefaultImage(commendList.getGoods_image_url(), holder.imageView);
                holder.tvDetial.setText(commendList.getGoods_name());
                // A null price renders as "¥0.00", and "19.9" renders as "¥19.9".
                holder.tvPrice.setText("¥" + (commendList.getGoods_price() != null ? commendList.getGoods_price() : "0.00"));
                id=commendList.getGoods_id();
            }else if (list.get(i) instanceof ArrayBean){
                ArrayBean arrayBean= (ArrayBean) list.get(i);
                MyImageLoader.displayDefaultImage(arrayBean.getGoods_image_url(), holder.imageView);
                holder.tvDetial.setText(arrayBean.getGoods_name());
                holder.tvPrice.setText("¥" + (arrayBean.getGoods_price() != null ? arrayBean.getGoods_price() : "0.00"));
                id=arrayBean.getGoods_id();
            }


            // Final copy of the ID for the anonymous listener, which is replaced on each bind so
            // recycled cards open the right goods.
            final String finalGoodId = id;
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", finalGoodId);
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero cards, so the guard in onBindViewHolder is never reached with a
        // null list.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public TextView tvPrice;
        public TextView tvDetial;
        public LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.iv_goods);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvDetial = itemView.findViewById(R.id.tv_good_detial);
            linearLayout = itemView.findViewById(R.id.ll_item);
        }
    }

}
