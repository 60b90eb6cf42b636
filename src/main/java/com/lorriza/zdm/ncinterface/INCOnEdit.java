package com.lorriza.zdm.ncinterface;

/**
 * Called when the user asks to edit one entry; key is the entry's id (e.g. an address id).
 */
public interface INCOnEdit {
	/**
	 * key is the same kind of id that INCOnDel passes.
	 */
	public void onEdit(String key);
}
