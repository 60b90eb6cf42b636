package com.lorriza.zdm.ncinterface;

/**
 * Called when the user asks to delete one entry; key is the entry's id (e.g. an address id).
 */
public interface INCOnDel {
	/**
	 * Only asks; the entry stays until the listener removes it.
	 */
	public void onDel(String key);
}
