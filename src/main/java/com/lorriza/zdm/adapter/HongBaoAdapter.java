package com.lorriza.zdm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.RedpacketInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's red packets, in the rows of CouponAdapter. type: "1" unused, "2" used, "3" expired,
 * "4" not usable for the order being confirmed. With goType "home" (my red packets) an unused
 * packet's button goes shopping; otherwise (choosing a packet for an order, SelectHongBaoActivity)
 * a tap on an unused packet returns it with result code 10 (extras redpacket_id, redpacket_t_id,
 * hongbao_name) and closes the screen.
 */
public class HongBaoAdapter extends CouponAdapter {

	public static final int RESULT_HONGBAO = 10;

	public String goType = "";

	public HongBaoAdapter(Context context) {
		// Starts with an empty list, so nothing is drawn until one is set.
		this(context, new ArrayList());
	}

	public HongBaoAdapter(Context context, List couponList) {
		super(context, couponList);
	}

	public void setGoType(String goType) {
		this.goType = goType;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder hoders = (MyViewHolder) holder;
		// The list must hold RedpacketInfo. A VoucherList here throws ClassCastException.
		final RedpacketInfo bean = (RedpacketInfo) couponList.get(position);
		show(hoders, bean.getRpacket_price(), bean.getRpacket_limit(), bean.getRpacket_title(), "平台红包",
				bean.getRpacket_end_date(), type.equals("1"));
		// For unused packets, the button reads 立即使用 on the home list and 选择 when choosing for an
		// order.
		hoders.tvState.setText(stateText("home".equals(goType) ? "立即使用" : "选择", bean.getRpacket_state_text()));
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("1")) {
					if ("home".equals(goType)) {
						// My red packets: go shopping on the home tab.
						goShopping();
					} else {
						Intent intent = new Intent();
						intent.putExtra("redpacket_id", bean.getRpacket_id());
						intent.putExtra("redpacket_t_id", bean.getRpacket_t_id());
						// The rmb sign, the price, a space and the title. Price "10" with title
						// "T" gives text_rmb + "10 T".
						intent.putExtra("hongbao_name", context.getString(R.string.text_rmb) + bean.getRpacket_price() + " " + bean.getRpacket_title());
						((Activity) context).setResult(RESULT_HONGBAO, intent);
						((Activity) context).finish();
					}
				} else if (type.equals("4")) {
					Toast.makeText(context, "红包不能使用", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Button and row share one listener, so both act the same. In CouponAdapter they differ.
		hoders.tvState.setOnClickListener(listener);
		hoders.llMain.setOnClickListener(listener);
	}
}
