package com.lorriza.zdm.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorriza.zdm.R;

/**
 * Loading dialog with a message. Used as an object (new LoadDialog(ctx, cancelable, msg), then
 * show()/dismiss()), or through the static show(ctx)/dismiss(ctx), which keep one dialog for the
 * screen that asked.
 */
public class LoadDialog extends Dialog {

	/** The dialog opened by the static show(Context), or null. */
	private static LoadDialog loadDialog;

	/**
	 * Text shown under the spinner; null or empty keeps the layout's own text.
	 */
	private final String msg;

	public LoadDialog(Context context, boolean cancelable, String msg) {
		super(context, R.style.LoadingDialogStyle);
		this.msg = msg;
		setCancelable(cancelable);
		// Only the back key can close it, and only when cancelable; a touch outside never does.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		TextView tvMsg = (TextView) findViewById(R.id.tv_loading_msg);
		if (!TextUtils.isEmpty(msg)) {
			tvMsg.setText(msg);
		}
	}

	/**
	 * Shows the loading dialog over the screen context (an Activity); a second call while it is
	 * up for the same screen keeps the one dialog. The back key closes it, since a failed request
	 * never calls dismiss.
	 */
	public static void show(Context context) {
		// A finishing Activity can no longer host a window, so nothing is shown.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (loadDialog != null && loadDialog.isShowing()) {
			// The same screen asking again keeps the dialog already up rather than stacking a
			// second one.
			if (loadDialog.getOwnerActivity() == context) {
				return;
			}
			// Another screen's dialog is closed before the new one replaces it in the static
			// field.
			loadDialog.dismiss();
		}
		loadDialog = new LoadDialog(context, true, null);
		if (context instanceof Activity) {
			loadDialog.setOwnerActivity((Activity) context);
		}
		loadDialog.show();
	}

	/**
	 * Closes the dialog that show(context) opened.
	 */
	public static void dismiss(Context context) {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		// Cleared even when nothing was showing, so the next show() builds a new dialog.
		loadDialog = null;
	}
}
