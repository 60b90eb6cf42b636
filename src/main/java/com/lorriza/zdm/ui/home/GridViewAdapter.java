/*
 * Serves one page of a paged category grid. The full list is shared by the pages, and each adapter
 * instance shows only the slice of up to eight items for its page index. Each cell shows a
 * category name and image, and a tap opens the goods list for that category's gc_id and name.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.zdm.R;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm_new.beans.ArrayBean;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private List<ArrayBean> mDatas; 
	private LayoutInflater mLayoutInflater;
	/**
	 * Zero-based page number, used to offset every position into the shared list.
	 */
	private int mIndex;	
	private int mPageSize;

	public GridViewAdapter(Context context, List<ArrayBean> datas,  
			int pageIndex) {
		mDatas = datas;
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		mIndex = pageIndex;
		// The page size is fixed at 8, so page n covers list indices 8n to 8n+7.
		mPageSize = 8;
	}

	@Override
	public int getCount() {
		// With 19 items, page 0 gets 8 because 19 > 8, and page 2 gets 19 - 16 = 3 because 19 <=
		// 24. pageIndex * 8 must not exceed the list size, or the count goes negative.
		return (mDatas.size() <= (mIndex + 1) * mPageSize) ? (mDatas.size() - mIndex
				* mPageSize)
				: mPageSize;
	}

	@Override
	public Object getItem(int position) {		
		// Converts a position on this page into a list index: page 1, position 3 gives 3 + 8 = 11.
		return mDatas.get(position + mIndex * mPageSize);
	}

	@Override
	public long getItemId(int position) {
		return position + mIndex * mPageSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("TAG", "position:"+position+"   :"+this);
		ViewHolder viewHolder;
		// Recycled cells reuse the holder stored in their tag, so the views are looked up only
		// once per cell.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.viewpage_home_grideview_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.iv = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.llMain = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Computed once per cell and captured by the click listener, so the tap opens the category
		// shown in this cell.
		final int pos = position + mIndex * mPageSize;
		viewHolder.tv.setText(mDatas.get(pos).getName());
		viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, GoodsListFragmentManager.class);
				intent.putExtra("gc_id", mDatas.get(pos).getGc_id());
				intent.putExtra("gc_name", mDatas.get(pos).getName());
				context.startActivity(intent);
			}
		});
		MyImageLoader.displayDefaultImage(mDatas.get(pos).getImg_url(), viewHolder.iv);
		return convertView;
	}

	class ViewHolder {
		public CircleImageView iv;
		public TextView tv;
		public LinearLayout llMain;
	}
}
