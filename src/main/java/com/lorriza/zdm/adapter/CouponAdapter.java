package com.lorriza.zdm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.toolbox.TimeUtil;
import com.lorriza.zdm.MainFragmentManager;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.VoucherList;

import java.util.List;

/**
 * A member's store vouchers. type: "1" unused (its button goes shopping), "2" used, "3" expired
 * (my vouchers, VoucherListActivity); "5" usable and "4" not usable for the order being confirmed
 * (SelectVoucherActivity). With isUser set, a tap on a usable voucher returns it to the caller
 * with result code 7 (extras voucher_t_id, voucher_id, voucher_price, voucher_title) and closes
 * the screen.
 */
public class CouponAdapter extends RecyclerView.Adapter {

	/**
	 * Result code sent back with a chosen voucher. HongBaoAdapter returns 10, so the caller can
	 * tell the two apart.
	 */
	public static final int RESULT_VOUCHER = 7;

	public Context context;
	public List couponList;
	/**
	 * Set this before binding. With "" no type matches: the button shows the server's state text,
	 * and taps do nothing.
	 */
	public String type = "";
	public boolean isUser = false;

	public CouponAdapter(Context context, List couponList) {
		this.context = context;
		this.couponList = couponList;
	}

	public void setCouponList(List couponList) {
		this.couponList = couponList;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIsUser(boolean isUser) {
		this.isUser = isUser;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_coupon_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder hoders = (MyViewHolder) holder;
		final VoucherList bean = (VoucherList) couponList.get(position);
		show(hoders, bean.getVoucher_price(), bean.getVoucher_limit(), bean.getVoucher_title(),
				bean.getStore_name() == null ? "" : bean.getStore_name(), bean.getVoucher_end_date(), type.equals("1") || type.equals("5"));
		hoders.tvState.setVisibility(View.VISIBLE);
		// Type "5" always reads 选择. Every other type takes its text from stateText.
		hoders.tvState.setText(type.equals("5") ? "选择" : stateText("立即使用", bean.getVoucher_state_text()));
		hoders.tvState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unused voucher of my list: go shopping on the home tab.
				if (type.equals("1")) {
					goShopping();
				} else {
					choose(bean);
				}
			}
		});
		hoders.llMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(bean);
			}
		});
	}

	/**
	 * Returns a usable voucher to the caller in selection mode; says a voucher of type "4" can't
	 * be used.
	 */
	private void choose(VoucherList bean) {
		// A voucher goes back only when both conditions hold. Type "5" without isUser does nothing
		// on a tap.
		if (isUser && type.equals("5")) {
			Intent intent = new Intent();
			intent.putExtra("voucher_t_id", bean.getVoucher_t_id());
			intent.putExtra("voucher_id", bean.getVoucher_id());
			intent.putExtra("voucher_price", bean.getVoucher_price());
			intent.putExtra("voucher_title", bean.getVoucher_title());
			((Activity) context).setResult(RESULT_VOUCHER, intent);
			((Activity) context).finish();
		} else if (type.equals("4")) {
			Toast.makeText(context, "代金券不能使用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills a row: price, the least amount it needs, title, store, last day; usable ones stand out.
	 * HongBaoAdapter shows red packets in the same rows.
	 */
	void show(MyViewHolder hoders, String price, String limit, String title, String store, String endDate, boolean usable) {
		hoders.tvPrice.setText(context.getString(R.string.text_rmb) + (price == null ? "" : price));
		// A null limit shows as 0. Limit "100" gives 满100元可用.
		hoders.tvLimit.setText("满" + (limit == null ? "0" : limit) + "元可用");
		hoders.tvTitle.setText(title);
		hoders.tvStore.setText(store);
		hoders.tvTime.setText("有效期至" + formatDay(endDate));
		hoders.llMain.setBackgroundResource(usable ? R.color.coupon_usable_bg : R.color.coupon_unusable_bg);
	}

	/** The state button's text: unused for type "1", then used, expired, not usable, else the server's. */
	String stateText(String unused, String other) {
		if (type.equals("1")) {
			return unused;
		} else if (type.equals("2")) {
			return "已使用";
		} else if (type.equals("3")) {
			return "已过期";
		} else if (type.equals("4")) {
			return "不可用";
		}
		return other == null ? "" : other;
	}

	/** Back to the home tab to go shopping. */
	void goShopping() {
		// Also ends the current screen, so back does not return to the list.
		Intent intent = new Intent(context, MainFragmentManager.class);
		context.sendBroadcast(new Intent("9"));
		context.startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * Unix seconds as "yyyy-MM-dd"; other text is shown as it is.
	 */
	public static String formatDay(String seconds) {
		if (seconds == null || seconds.equals("")) {
			return "";
		}
		try {
			// Seconds become milliseconds: "86400" is passed on as 86400000. Text that is not a
			// number is shown as it is.
			return TimeUtil.stampToYears(Long.parseLong(seconds) * 1000L);
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return couponList == null ? 0 : couponList.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout llMain;
		public TextView tvPrice, tvLimit, tvTitle, tvStore, tvTime, tvState;

		public MyViewHolder(View view) {
			super(view);
			llMain = (LinearLayout) view.findViewById(R.id.ll_coupon_main);
			tvPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
			tvLimit = (TextView) view.findViewById(R.id.tv_coupon_limit);
			tvTitle = (TextView) view.findViewById(R.id.tv_coupon_title);
			tvStore = (TextView) view.findViewById(R.id.tv_coupon_store);
			tvTime = (TextView) view.findViewById(R.id.tv_coupon_time);
			tvState = (TextView) view.findViewById(R.id.tv_coupon_state);
		}
	}
}
