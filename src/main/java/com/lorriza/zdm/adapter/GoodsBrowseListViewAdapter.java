/*
 * Binds a list of GoodsList beans to reused list rows showing the image, name, jingle, promotion
 * price, struck-through market price, own-shop badge, rating and promotion label. The list comes
 * from setlist and is read on every getView, which caches each row's views in a ViewHolder stored
 * as the view's tag. In selection mode, turned on by setSelect, each row shows a check image.
 * Tapping it flips that bean's is_select flag and tells the SlectGoodsListern whether every item
 * is now selected, so the listener must be registered before any tap. Tapping the row itself opens
 * GoodsDetailsActivity with the goods id.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.GoodsList;
import com.lorriza.zdm.common.AnimateFirstDisplayListener;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBrowseListViewAdapter extends BaseAdapter {
	/**
	 * Used both to get the inflater and to start the details activity from row clicks.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * getlist returns this same reference, so callers see the is_select flags that row taps
	 * change.
	 */
	private ArrayList<GoodsList> list;
	/**
	 * Read on each getView, so a change only shows on rows bound after it.
	 */
	private boolean isselect = false;
	/**
	 * Called on every select tap, with true only when all items end up selected.
	 */
	private SlectGoodsListern selectListern;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public interface SlectGoodsListern {
		public void setAllSelect(boolean isselect);
	}

	public void setSelectGoodsLister(SlectGoodsListern selectListern) {
		this.selectListern = selectListern;
	}

	public GoodsBrowseListViewAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setSelect(boolean isselect) {
		this.isselect = isselect;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty.
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the goods
		// themselves.
		return position;
	}

	public ArrayList<GoodsList> getlist() {
		return this.list;
	}

	public void setlist(ArrayList<GoodsList> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Final so the click listeners below act on this row's bean.
		final GoodsList bean = this.list.get(position);
		// A new row is inflated and its views are looked up once and kept in the tag; recycled
		// rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.listivew_goods_item,
					null);
			holder.imageGoodsPic = (ImageView) convertView
					.findViewById(R.id.imageGoodsPic);
			holder.llGoodsItem = (LinearLayout) convertView
					.findViewById(R.id.llGoodsItem);
			holder.textGoodsName = (TextView) convertView
					.findViewById(R.id.textGoodsName);
			holder.textGoodsJingle = (TextView) convertView
					.findViewById(R.id.textGoodsJingle);
			holder.textGoodsPrice = (TextView) convertView
					.findViewById(R.id.textGoodsPrice);
			holder.tvOwnShop = (TextView) convertView
					.findViewById(R.id.tvOwnShop);
			holder.ivAddCar = (ImageView) convertView
					.findViewById(R.id.iv_add_cart);
			holder.ivSelect = (ImageView) convertView
					.findViewById(R.id.iv_select);
			holder.textOldPrice = (TextView) convertView
					.findViewById(R.id.textGoodsOldPrice);
			holder.textSaleRate = (TextView) convertView
					.findViewById(R.id.tv_sale_rate);
			holder.textFullSale = convertView
					.findViewById(R.id.tv_full_sale);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyImageLoader.displayPoewerDeafultListen(bean.getGoods_image_url(),
				holder.imageGoodsPic);

		holder.textGoodsName.setText(bean.getGoods_name());
		holder.textGoodsJingle.setText(bean.getGoods_jingle());
		holder.textGoodsPrice.setText(bean.getGoods_promotion_price());
		holder.textOldPrice.setText("¥ " + bean.getGoods_marketprice());
		// Sets the paint flags to strike-through so the market price shows crossed out.
		holder.textOldPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		// Visibility follows the adapter-wide mode and the image follows the bean's own flag; both
		// are set on every bind, so a recycled view never keeps the previous row's state.
		if (this.isselect) {
			holder.ivSelect.setVisibility(View.VISIBLE);
		} else {
			holder.ivSelect.setVisibility(View.GONE);
		}
		if (bean.getIs_select()) {
			holder.ivSelect.setImageResource(R.drawable.xuanzhong);
		} else {
			holder.ivSelect.setImageResource(R.drawable.weixuanzhong);
		}
		// Final copy so the anonymous listener can reach this row's views.
		final ViewHolder holder1 = holder;
		holder.ivSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deselecting one item means not all are selected, so false is sent without
				// counting.
				if (bean.getIs_select()) {
					bean.setIs_select(false);
					holder1.ivSelect.setImageResource(R.drawable.weixuanzhong);
					GoodsBrowseListViewAdapter.this.selectListern
							.setAllSelect(false);
				} else {
					bean.setIs_select(true);
					holder1.ivSelect.setImageResource(R.drawable.xuanzhong);
					// Counts the selected beans after this tap. With 3 items of which 2 were
					// already selected, tapping the third gives size 3, which equals the list
					// size, so setAllSelect(true) is sent.
					int size = 0;
					for (int i = 0; i < GoodsBrowseListViewAdapter.this.list
							.size(); i++) {
						if (GoodsBrowseListViewAdapter.this.list.get(i)
								.getIs_select()) {
							size++;
						}
					}
					if (size == GoodsBrowseListViewAdapter.this.list.size()) {
						GoodsBrowseListViewAdapter.this.selectListern
								.setAllSelect(true);
					} else {
						GoodsBrowseListViewAdapter.this.selectListern
								.setAllSelect(false);
					}
				}

			}
		});
		holder.llGoodsItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoodsBrowseListViewAdapter.this.context,
						GoodsDetailsActivity.class);
				intent.putExtra("goods_id", bean.getGoods_id());
				GoodsBrowseListViewAdapter.this.context.startActivity(intent);
			}
		});
		// Only the value "1" shows the own-shop badge.
		if (bean.getIs_own_shop().equals("1")) {
			holder.tvOwnShop.setVisibility(View.VISIBLE);
		} else {
			holder.tvOwnShop.setVisibility(View.GONE);
		}
		String evaluate = bean.getGoods_evaluate_info();
		// A text containing "[]" is treated as no rating. When skipped or unparsable, the rate
		// view stays hidden.
		holder.textSaleRate.setVisibility(View.GONE);
		if (evaluate != null && !evaluate.equals("") && !evaluate.contains("[]")) {
			try {
				JSONObject object = new JSONObject(evaluate);
				// optString yields "" when the key is absent. For {"good_percent":"98"} the label
				// reads "98%好评".
				String good_percent = object.optString("good_percent");
				holder.textSaleRate.setText(good_percent + "%好评");
				holder.textSaleRate.setVisibility(View.VISIBLE);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		String fullSale = bean.getGoods_yh_title();
		// Same guard as the rating: null, empty or "[]" text hides the label.
		if (fullSale != null && !fullSale.equals("") && !fullSale.contains("[]")) {
			try {
				JSONObject object = new JSONObject(fullSale);
				String label = object.optString("yh_label");
				// A missing yh_label gives "", which hides the label instead of showing an empty
				// one.
				if (!label.equals("")) {
					holder.textFullSale.setText(label);
					holder.textFullSale.setVisibility(View.VISIBLE);
				} else {
					holder.textFullSale.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			holder.textFullSale.setVisibility(View.GONE);

		}
		return convertView;
	}

	public class ViewHolder {
		LinearLayout llGoodsItem;
		ImageView imageGoodsPic;
		TextView textGoodsName;
		TextView textGoodsJingle;
		TextView textGoodsPrice;
		TextView tvGoodsName;
		TextView tvGoodsPrice;
		TextView tvOwnShop;
		TextView textOldPrice;
		TextView textSaleRate;
		ImageView ivAddCar;
		ImageView ivSelect;
		TextView textFullSale;
	}

}
