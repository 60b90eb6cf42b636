/*
 * Builds a centered, fixed-size warning dialog with a title, an OK button and an optional close
 * button; each button runs its listener callback, then dismisses.
 */
package lib.common.views.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import lib.common.R

class WarnDialog(
	context: Context,
	title: String,
	private val onClick: OnButtonClick,
	isPure: Boolean = false
) : Dialog(context), View.OnClickListener {

	interface OnButtonClick {
		fun onOKClick()
		/**
		 * Empty default, so listeners need only implement onOKClick.
		 */
		fun onCancelClick() {}
	}

	init {
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		val view = LayoutInflater.from(context).inflate(R.layout.lc_dialog_warn, null)
		view.findViewById<TextView>(R.id.tvTitle).text = title
		// With isPure the close button is gone, so OK is the only way out.
		view.findViewById<View>(R.id.btnClose).visibility = if (isPure) View.GONE else View.VISIBLE
		view.findViewById<View>(R.id.btnClose).setOnClickListener(this)
		view.findViewById<View>(R.id.btnOK).setOnClickListener(this)
		setContentView(view)
		val dialogWindow = this.window
		dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)		//设置透明背景
		val lp = dialogWindow?.attributes
		val dm = context.applicationContext.resources.displayMetrics
		// Width is three quarters of the screen (1080 px gives 810); height is 160 dp (480 px at
		// density 3).
		lp?.width = dm.widthPixels * 3 / 4
		lp?.height = (dm.density*160).toInt()
		lp?.gravity = Gravity.CENTER
		dialogWindow?.attributes = lp
		// Back key and outside touches cannot close it.
		this.setCancelable(false)
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.btnClose -> {
				onClick.onCancelClick()
				dismiss()
			}
			R.id.btnOK -> {
				onClick.onOKClick()
				dismiss()
			}
		}
	}
}
