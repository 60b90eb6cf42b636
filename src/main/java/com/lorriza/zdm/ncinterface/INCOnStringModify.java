package com.lorriza.zdm.ncinterface;

/**
 * Called when a chosen value changes: str is the new value (the goods id of the chosen spec) and
 * type the action the chooser was opened for ("buy", "add", ...).
 */
public interface INCOnStringModify {
	/**
	 * type lets one listener serve every action the chooser can be opened for.
	 */
	public void onModify(String str, String type);
}
