/*
 * Binds a list of GoodsClassInfo to grid cells, each showing the category's icon above its name.
 * Cells are reused through a ViewHolder held in each cell's tag. The caller sets the list with
 * setGoodsClassInfoList and then calls notifyDataSetChanged to redraw. getCount treats a missing
 * list as empty, while getItem and getView expect it to be set.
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
import com.lorriza.zdm.bean.GoodsClassInfo;

import java.util.ArrayList;

/**
 * Grid of goods categories (recommended ones, or the third level under a second-level entry):
 * icon above name. getItem returns the GoodsClassInfo of the cell.
 */
public class GoodsClassGridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GoodsClassInfo> goodsClassInfoList;

    public GoodsClassGridViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Kept by reference; the grid does not redraw until the caller calls notifyDataSetChanged.
     */
    public void setGoodsClassInfoList(ArrayList<GoodsClassInfo> goodsClassInfoList) {
        this.goodsClassInfoList = goodsClassInfoList;
    }

    @Override
    public int getCount() {
        return goodsClassInfoList == null ? 0 : goodsClassInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only once a non-null list has been set; it returns the element stored at that
        // position.
        return goodsClassInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_goods_class_item, parent, false);
            holder = new ViewHolder();
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivGoodsClassImage);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvGoodsClassName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsClassInfo info = goodsClassInfoList.get(position);
        holder.tvName.setText(info.getGcName());
        // Loaded on every bind so a recycled cell drops the icon of the category it showed before.
        MyImageLoader.displayDefaultImage(info.getImage(), holder.ivImage);
        return convertView;
    }

    class ViewHolder {
        ImageView ivImage;
        TextView tvName;
    }
}
