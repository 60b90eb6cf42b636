/*
 * A row holder for the payment-method list: initView inflates the row layout and caches its icon
 * and name views, then setView fills them from a PayPlatform.
 */
package com.lorriza.zdm.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.PayPlatform;

public class CashierListHolder extends GeneralBaseHolder<PayPlatform> {

	private ImageView cashier_list_icon;
	private TextView cashier_list_name;

	@Override
	public View initView() {
		View inflate = LayoutInflater.from(MyShopApplication.getContext()).inflate(R.layout.listview_cashier_list, null);
		cashier_list_icon = (ImageView) inflate.findViewById(R.id.cashier_list_icon);
		cashier_list_name = (TextView) inflate.findViewById(R.id.cashier_list_name);
		return inflate;
	}

	@Override
	public void setView(PayPlatform datas) {
		cashier_list_name.setText(datas.platformName);
		// The icon field holds a drawable resource name that is resolved at run time;
		// getIdentifier returns 0 when no drawable has that name.
		int drawResourceID2 = GeneralUtils.getDrawResourceID(datas.patformIcon);
		cashier_list_icon.setImageResource(drawResourceID2);
	}

}
