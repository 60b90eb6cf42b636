/*
 * ListView adapter that shows each GiftArrayList as one line of text, "name x amount". It uses a
 * tag-stored holder so a recycled row skips findViewById. Data arrives through setList.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.GiftArrayList;

import java.util.ArrayList;

public class GiftListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GiftArrayList> list;

	public GiftListViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A list that was never set gives zero rows, so getItem and getView are never called with
		// a null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row ID.
		return position;
	}

	/**
	 * 设置数据
	 */
	public void setList(ArrayList<GiftArrayList> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is offered, and its holder is stored as
		// the tag for later reuse.
		if (view == null) {
			view = inflater.inflate(R.layout.listview_gift_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvGoodsName = (TextView) view
					.findViewById(R.id.tvGoodsName);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		GiftArrayList giftArrayList = list.get(position);
		// A gift named "Mug" with amount "2" shows as "Mug x 2".
		viewHolder.tvGoodsName.setText(giftArrayList.getGift_goodsname() + " x "
				+ giftArrayList.getGift_amount());

		return view;
	}

	class ViewHolder {
		TextView tvGoodsName;
	}

}
