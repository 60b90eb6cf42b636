/*
 * Orders IMMsgList items by comparing their M_id values; both arguments are cast, so any other
 * type throws ClassCastException.
 */
package com.lorriza.zdm.common;

import com.lorriza.zdm.bean.IMMsgList;

import java.util.Comparator;

public class ComparatorMsg implements Comparator{
	
	@Override
	public int compare(Object lhs, Object rhs) {
		IMMsgList item1 = (IMMsgList) lhs;
		IMMsgList item2 = (IMMsgList) rhs;
		return item1.getM_id().compareTo(item2.getM_id());

	}

}
