package com.lorriza.zdm.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorriza.zdm.R;

/**
 * Builds the loading dialog (spinner and a line of text); the caller shows and dismisses it.
 */
public class LoadingDialog {

	/**
	 * A loading dialog with the message msg (the default text when empty); the back key closes
	 * it, a touch outside does not.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// Inflated with no parent: the dialog becomes its parent through setContentView below.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.tv_loading_msg);
		// TextUtils.isEmpty is true for null too, so null also keeps the default text.
		if (!TextUtils.isEmpty(msg)) {
			tvMsg.setText(msg);
		}
		Dialog dialog = new Dialog(context, R.style.LoadingDialogStyle);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		return dialog;
	}
}
