package com.lorriza.zdm.adapter;

import com.lorriza.zdm.bean.PayPlatform;
import com.lorriza.zdm.common.CashierListHolder;
import com.lorriza.zdm.common.GeneralBaseHolder;

import java.util.ArrayList;

/**
 * The cashier's list of payment platforms (icon and name), one CashierListHolder per row.
 */
public class CashierListAdapter extends GeneralBaseAdapter<PayPlatform> {

	public CashierListAdapter(ArrayList<PayPlatform> data) {
		super(data);
	}

	@Override
	public GeneralBaseHolder<PayPlatform> getHolder(int position) {
		// Every row gets the same holder type, whatever its position.
		return new CashierListHolder();
	}
}
