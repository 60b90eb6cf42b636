/*
 * Shows a list of parameter strings in a ListView, one TextView row per string, and treats a
 * missing list as empty.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorriza.zdm.R;

import java.util.ArrayList;

/**
 * One text row per goods parameter (e.g. "产地：杭州").
 */
public class GoodsParamListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> lists;

    public GoodsParamListViewAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Kept by reference; nothing redraws until the caller calls notifyDataSetChanged.
     */
    public void setLists(ArrayList<String> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No holder is used, so the TextView is looked up again on every bind. The text is
            // always reset, so a recycled row never keeps an old parameter.
            convertView = inflater.inflate(R.layout.listivew_goods_param_item, parent, false);
        }
        TextView tvParam = (TextView) convertView.findViewById(R.id.tvGoodsParam);
        tvParam.setText(lists.get(position));
        return convertView;
    }
}
