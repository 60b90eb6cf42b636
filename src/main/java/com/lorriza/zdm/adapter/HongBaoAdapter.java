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
import com.lorriza.zdm.bean.RedpacketInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's red packets. type: "1" unused, "2" used, "3" expired, "4" not usable for the order
 * being confirmed. With goType "home" (my red packets) an unused packet's button goes shopping;
 * otherwise (choosing a packet for an order, SelectHongBaoActivity) a tap on an unused packet
 * returns it with result code 10 (extras redpacket_id, redpacket_t_id, hongbao_name) and closes
 * the screen.
 */
public class HongBaoAdapter extends RecyclerView.Adapter {

	public static final int RESULT_HONGBAO = 10;

	public Context context;
	public List couponList;
	public String type = "";
	public String goType = "";

	public HongBaoAdapter(Context context) {
		this(context, new ArrayList());
	}

	public HongBaoAdapter(Context context, List couponList) {
		this.context = context;
		this.couponList = couponList;
	}

	public void setCouponList(List couponList) {
		this.couponList = couponList;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setGoType(String goType) {
		this.goType = goType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_coupon_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder hoders = (MyViewHolder) holder;
		final RedpacketInfo bean = (RedpacketInfo) couponList.get(position);
		hoders.tvPrice.setText(context.getString(R.string.text_rmb) + (bean.getRpacket_price() == null ? "" : bean.getRpacket_price()));
		hoders.tvLimit.setText("满" + (bean.getRpacket_limit() == null ? "0" : bean.getRpacket_limit()) + "元可用");
		hoders.tvTitle.setText(bean.getRpacket_title());
		hoders.tvStore.setText("平台红包");
		hoders.tvTime.setText("有效期至" + formatDay(bean.getRpacket_end_date()));

		hoders.llMain.setBackgroundResource(type.equals("1") ? R.color.coupon_usable_bg : R.color.coupon_unusable_bg);
		if (type.equals("1")) {
			hoders.tvState.setText("home".equals(goType) ? "立即使用" : "选择");
		} else if (type.equals("2")) {
			hoders.tvState.setText("已使用");
		} else if (type.equals("3")) {
			hoders.tvState.setText("已过期");
		} else if (type.equals("4")) {
			hoders.tvState.setText("不可用");
		} else {
			hoders.tvState.setText(bean.getRpacket_state_text() == null ? "" : bean.getRpacket_state_text());
		}
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("1")) {
					if ("home".equals(goType)) {
						// My red packets: go shopping on the home tab.
						Intent intent = new Intent(context, MainFragmentManager.class);
						context.sendBroadcast(new Intent("9"));
						context.startActivity(intent);
						((Activity) context).finish();
					} else {
						Intent intent = new Intent();
						intent.putExtra("redpacket_id", bean.getRpacket_id());
						intent.putExtra("redpacket_t_id", bean.getRpacket_t_id());
						intent.putExtra("hongbao_name", context.getString(R.string.text_rmb) + bean.getRpacket_price() + " " + bean.getRpacket_title());
						((Activity) context).setResult(RESULT_HONGBAO, intent);
						((Activity) context).finish();
					}
				} else if (type.equals("4")) {
					Toast.makeText(context, "红包不能使用", Toast.LENGTH_SHORT).show();
				}
			}
		};
		hoders.tvState.setOnClickListener(listener);
		hoders.llMain.setOnClickListener(listener);
	}

	/**
	 * Unix seconds as "yyyy-MM-dd"; other text is shown as it is.
	 */
	private static String formatDay(String seconds) {
		if (seconds == null || seconds.equals("")) {
			return "";
		}
		try {
			return TimeUtil.stampToYears(Long.parseLong(seconds) * 1000L);
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	@Override
	public int getItemCount() {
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
