/*
 * Feeds a ListView with a store's pick-up points, reusing row views through a tagged ViewHolder
 * and marking the row whose position equals selectedPosition. The owner passes the list at
 * construction and changes the mark with setSelectedPosition; the list must be redrawn for the
 * mark to move, and a null list shows no rows.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.PickAddressListBean;

import java.util.ArrayList;

/**
 * Pick-up points of a store: name, address, opening hours, phone and stock, with a mark on the
 * chosen one (setSelectedPosition; -1 = none).
 */
public class StoreLocationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PickAddressListBean> list;
    private int selectedPosition = -1;

    public StoreLocationAdapter(Context context, ArrayList<PickAddressListBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Does not notify the list, so the old mark stays on screen until the owner calls
     * notifyDataSetChanged or the rows are rebuilt.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and do not stay with a pick-up
        // point when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its views looked up once; later rows reuse convertView and
        // read the holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listivew_store_location_item, parent, false);
            holder = new ViewHolder();
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivChainSelect);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvChainName);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvChainAddress);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tvChainInfo);
            holder.tvStock = (TextView) convertView.findViewById(R.id.tvChainStock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PickAddressListBean bean = list.get(position);
        holder.tvName.setText(bean.getChain_name());
        // Null parts become empty text: area "X" and address "Y" give "X Y", while a null area
        // gives just "Y".
        holder.tvAddress.setText((bean.getArea_info() == null ? "" : bean.getArea_info() + " ")
                + (bean.getChain_address() == null ? "" : bean.getChain_address()));
        holder.tvInfo.setText("营业时间：" + (bean.getChain_opening_hours() == null ? "" : bean.getChain_opening_hours())
                + "  电话：" + (bean.getChain_phone() == null ? "" : bean.getChain_phone()));
        // Stock is shown only for a non-empty value, and the row is set VISIBLE again because a
        // reused row may have been hidden.
        if (bean.getStock() != null && !bean.getStock().equals("")) {
            holder.tvStock.setText("库存：" + bean.getStock());
            holder.tvStock.setVisibility(View.VISIBLE);
        } else {
            holder.tvStock.setVisibility(View.GONE);
        }
        // Set on every bind so a reused row never keeps the mark of the position it showed before.
        holder.ivSelect.setSelected(position == selectedPosition);
        return convertView;
    }

    class ViewHolder {
        ImageView ivSelect;
        TextView tvName;
        TextView tvAddress;
        TextView tvInfo;
        TextView tvStock;
    }
}
