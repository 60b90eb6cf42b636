/*
 * Adapts a list of brand entries into brand images, and a tap on each image opens the goods list
 * filtered by that brand's id. setList swaps in the backing list. getView recycles item views
 * through a holder stored in the view tag and rebinds the image and the click target on every
 * call. OnImageViewClick maps a type string to the screen it starts and the extra that carries the
 * data.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.BrandBean;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;

import java.util.ArrayList;

public class HomeBrandAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Object> goodsDatas = new ArrayList<Object>();
	private LayoutInflater inflater = null;

	public HomeBrandAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the given list itself and does not call notifyDataSetChanged, so the caller must do
	 * that for shown views to refresh. A null list gives a count of zero.
	 */
	public void setList(ArrayList<Object> goodsDatas) {
		this.goodsDatas = goodsDatas;
	}

	@Override
	public int getCount() {
		return goodsDatas == null ? 0 : goodsDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The view is inflated only when no recycled view is offered, and the ImageView is cached
		// in the tag, so a bind needs no findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_home_brand_item, null);
			holder = new ViewHolder();
			holder.ivBrand = (ImageView) convertView.findViewById(R.id.iv_brand);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every element must be a BrandBean, since the list is typed as Object and cast here.
		BrandBean brandBean = (BrandBean) goodsDatas.get(position);
		MyImageLoader.displayGoodImage(brandBean.brand_pic, holder.ivBrand);
		// The listener is reset on each bind so that a recycled view routes to the brand it now
		// shows, not the one it first displayed. This adapter always passes the brand type.
		OnImageViewClick(holder.ivBrand, "brand", brandBean.brand_id);
		return convertView;
	}

	/**
	 * Each type picks one target screen and puts data under an extra key chosen for that type.
	 * keyword fills both keyword and gc_name with the same value, and an unmatched type does
	 * nothing.
	 */
	public void OnImageViewClick(View v, final String type, final String data) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("keyword")) {
					Intent intent = new Intent(context, GoodsListFragmentManager.class);
					intent.putExtra("keyword", data);
					intent.putExtra("gc_name", data);
					context.startActivity(intent);
				} else if (type.equals("special")) {// 特殊活动
					Intent intent = new Intent(context, SubjectWebActivity.class);
					intent.putExtra("data", "https://" + "www.mall.example/wap/special.html?app=1&special_id=" + data);
					context.startActivity(intent);
				} else if (type.equals("goods")) {// 商品详情
					Intent intent = new Intent(context, GoodsDetailsActivity.class);
					intent.putExtra("goods_id", data);
					context.startActivity(intent);
				} else if (type.equals("url")) {// 第三方链接
					Intent intent = new Intent(context, SubjectWebActivity.class);
					intent.putExtra("data", data);
					intent.putExtra("ishome","true");
					context.startActivity(intent);
				} else if (type.equals("brand")) {// 品牌商品列表
					Intent intent = new Intent(context, GoodsListFragmentManager.class);
					intent.putExtra("b_id", data);
					context.startActivity(intent);
				} else if (type.equals("classify")) {// 分类
					Intent intent = new Intent(context, GoodsListFragmentManager.class);
					intent.putExtra("gc_id", data);
					context.startActivity(intent);
				}
			}
		});
	}

	class ViewHolder {
		ImageView ivBrand;
	}
}
