/*
 * Binds LiBaoBean privilege entries to grid cells, reusing cells through a ViewHolder in each
 * cell's tag. Each bean's pic_url goes to the image loader and its privilege_type_name to the
 * label. The caller sets the list with setArrayList and then redraws with notifyDataSetChanged.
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
import com.lorriza.zdm.bean.LiBaoBean;

import java.util.ArrayList;

/**
 * Grid of the privileges of one member level: icon and name of each privilege.
 */
public class MemberAreaAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<LiBaoBean> arrayList;

    public MemberAreaAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Kept by reference; the grid only shows it after notifyDataSetChanged.
     */
    public void setArrayList(ArrayList<LiBaoBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of failing.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_member_area_item, parent, false);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiBaoBean bean = arrayList.get(position);
        // The bean's fields are read directly. The image load runs on each bind so a recycled cell
        // loses its previous icon.
        MyImageLoader.displayDefaultImage(bean.pic_url, holder.ivPic);
        holder.tvName.setText(bean.privilege_type_name);
        return convertView;
    }

    public class ViewHolder {
        public ImageView ivPic;
        public TextView tvName;
    }
}
