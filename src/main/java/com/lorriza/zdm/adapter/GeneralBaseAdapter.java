/*
 * Base ListView adapter over a generic list. Row views and binding are delegated to
 * GeneralBaseHolder objects that subclasses create in getHolder.
 */
package com.lorriza.zdm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorriza.zdm.common.GeneralBaseHolder;

import java.util.ArrayList;

public abstract class GeneralBaseAdapter<Y> extends BaseAdapter {

	private ArrayList<Y> datas;

	public GeneralBaseAdapter(ArrayList<Y> data) {
		this.datas = data;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so IDs are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        GeneralBaseHolder holder = null;
        // Reuse depends on the recycled view's tag being its holder, and getView never sets that
        // tag itself. Every holder is re-bound to the current item before its root view is
        // returned.
        if (convertView == null) {
            holder = getHolder(position);
        } else {
            holder = (GeneralBaseHolder) convertView.getTag();
        }

        holder.setDatas(getItem(position));
        convertView = holder.getRootView();

		return convertView;
	}

	/**
	 * 返回响应holder
	 */
	public abstract GeneralBaseHolder<Y> getHolder(int position);

}
