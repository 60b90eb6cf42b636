/*
 * Shows a bottom popup with three choices: camera, album and cancel. The camera and album buttons
 * call the matching method on the listener and then close the popup. Cancel only closes it. Every
 * dismissal, including cancel and a touch outside, calls ViewTool.updateBackgroundAlpha with true
 * on the activity window.
 */
package lib.common.picture

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import lib.common.R
import lib.common.utils.ViewTool

/**
 * 选择相机或相册Popup
 */
class CameraOrAlbumPopup(private val mContext: Activity) : PopupWindow(mContext) {

    /**
     * May be null; camera and album taps still close the popup when no listener has been set.
     */
    private var mClick: OnClickListener? = null

    init {
        //设置PopupWindow背景
        setBackgroundDrawable(BitmapDrawable())
        //获取View对象
        val view = (mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.lc_pop_camera_album,
                                                                            null)
        //相机
        view.findViewById<View>(R.id.tvCamera).setOnClickListener {
            // The listener runs before dismiss, so it is called while the popup is still showing.
            mClick?.onCameraClick()
            dismiss()
        }
        //相册
        view.findViewById<View>(R.id.tvAlbum).setOnClickListener {
            mClick?.onAlbumClick()
            dismiss()
        }
        //取消
        view.findViewById<View>(R.id.tvClose).setOnClickListener { dismiss() }
        //设置
        this.contentView = view
        // Focusable lets the back key close the popup, and that also fires the dismiss listener.
        isFocusable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        animationStyle = R.style.LCAnimation4Bottom
        //监听关闭事件
        setOnDismissListener { ViewTool.updateBackgroundAlpha(mContext.window, true) }
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun setOnClickListener(click: OnClickListener) {
        mClick = click
    }

    interface OnClickListener {

        fun onCameraClick()

        fun onAlbumClick()
    }
}
