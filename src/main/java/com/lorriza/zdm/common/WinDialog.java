/*
 * The dialog's three text views are kept in static fields, so setDialogInfo can refill whichever
 * dialog was built last. A dialog must be built before any fill, or the fill does nothing.
 */
package com.lorriza.zdm.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorriza.zdm.R;

/**
 * The lucky draw's result dialog. createLoadingDialog builds it; setDialogInfo fills the last one
 * built: mode "1" a prize (title, detail), "0" no prize, "-1" the draw is closed. The button
 * closes it; the caller shows it.
 */
public class WinDialog {

	/**
	 * These point at the views of the most recent dialog; each new build replaces them, and until
	 * then they keep that dialog's views alive.
	 */
	private static TextView tvHead;
	private static TextView tvTitle;
	private static TextView tvDetail;

	public static Dialog createLoadingDialog(Context context, String mode) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_win, null);
		tvHead = (TextView) view.findViewById(R.id.tv_win_head);
		tvTitle = (TextView) view.findViewById(R.id.tv_win_title);
		tvDetail = (TextView) view.findViewById(R.id.tv_win_detail);
		Button btnOk = (Button) view.findViewById(R.id.btn_win_ok);

		final Dialog dialog = new Dialog(context, R.style.WinDialogStyle);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Starts with an empty title and detail, so a mode "1" dialog shows only the prize heading
		// until setDialogInfo supplies the text.
		setDialogInfo("", "", mode);
		return dialog;
	}

	public static void setDialogInfo(String title, String detail, String mode) {
		// Before any dialog has been built there are no views, so the call is ignored.
		if (tvHead == null) {
			return;
		}
		if ("-1".equals(mode)) {
			tvHead.setText(R.string.win_dialog_closed);
			tvTitle.setText(R.string.win_dialog_closed_info);
		} else if ("0".equals(mode)) {
			tvHead.setText(R.string.win_dialog_no_prize);
			tvTitle.setText(R.string.win_dialog_no_prize_info);
		} else {
			tvHead.setText(R.string.win_dialog_prize);
			tvTitle.setText(title);
		}
		tvDetail.setText(detail);
		// An empty or null detail hides the detail line rather than leaving a blank row.
		tvDetail.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
	}
}
