package com.lorriza.zdm.ncinterface;

/**
 * Called when a quantity changes; num is the new quantity.
 */
public interface INCOnNumModify {
	/**
	 * num is the whole new quantity, not the amount it changed by.
	 */
	public void onModify(int num);
}
