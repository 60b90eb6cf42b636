/*
 * Binds favourite-store records to recycled ListView rows through a ViewHolder stored in each
 * row's tag. The owner supplies the list with setfList and the unfollow callback through the
 * constructor. The callback receives the store id and the row position. Calling removeItem with
 * that position and then notifyDataSetChanged drops the row, and every later row is rebound with
 * its new position.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.FavStoreList;
import com.lorriza.zdm.ncinterface.INCOnItemDel;

import java.util.ArrayList;

/**
 * Rows of the favourite stores: logo, name, goods and follower counts, and a button that asks the
 * owner (INCOnItemDel) to unfollow the store, giving its store_id and row.
 */
public class FavoritesStoreListViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<FavStoreList> fList;
    /**
     * May be null, in which case the unfollow button does nothing.
     */
    private INCOnItemDel incOnItemDel;

    public FavoritesStoreListViewAdapter(Context context, INCOnItemDel incOnItemDel) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.incOnItemDel = incOnItemDel;
    }

    /**
     * Kept by reference; the caller calls notifyDataSetChanged.
     */
    public void setfList(ArrayList<FavStoreList> fList) {
        this.fList = fList;
    }

    /**
     * Drops the row at position from the list; the caller calls notifyDataSetChanged.
     */
    public void removeItem(int position) {
        // A missing list or an out-of-range position is ignored rather than throwing. For example,
        // position 3 of a three-item list leaves the list unchanged.
        if (fList != null && position >= 0 && position < fList.size()) {
            fList.remove(position);
        }
    }

    @Override
    public int getCount() {
        return fList == null ? 0 : fList.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only after a non-null list has been set and for a position inside it.
        return fList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move after removeItem.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_fav_store_item, parent, false);
            holder = new ViewHolder();
            holder.ivStoreLogo = (ImageView) convertView.findViewById(R.id.ivStoreLogo);
            holder.tvStoreName = (TextView) convertView.findViewById(R.id.tvStoreName);
            holder.tvGoodsCount = (TextView) convertView.findViewById(R.id.tvGoodsCount);
            holder.tvStoreCollect = (TextView) convertView.findViewById(R.id.tvStoreCollect);
            holder.btnDel = (TextView) convertView.findViewById(R.id.btnDel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FavStoreList bean = fList.get(position);
        // The logo load starts on every bind because a recycled row still shows the logo of the
        // store it held before.
        MyImageLoader.displayDefaultImage(bean.getStore_avatar_url(), holder.ivStoreLogo);
        holder.tvStoreName.setText(bean.getStore_name());
        // Counts are shown as the bean returns them; a goods count of 12 reads "商品 12".
        holder.tvGoodsCount.setText("商品 " + bean.getGoods_count());
        holder.tvStoreCollect.setText("粉丝 " + bean.getStore_collect());
        // Rebound on each getView so that the captured position and store_id match the row as it
        // is now shown.
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (incOnItemDel != null) {
                    incOnItemDel.onDel(bean.getStore_id(), position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivStoreLogo;
        TextView tvStoreName, tvGoodsCount, tvStoreCollect, btnDel;
    }
}
