package com.lorriza.zdm.ncinterface;

/**
 * Called when the user confirms a dialog (custom/NCDialog).
 */
public interface INCOnDialogConfirm {
	/**
	 * Has no arguments; the listener must already hold what the confirmation acts on.
	 */
	public void onDialogConfirm();
}
