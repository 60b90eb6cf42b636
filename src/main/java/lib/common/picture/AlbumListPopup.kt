/*
 * Shows a list of picture folders in a popup that slides in from the bottom. Each row shows the
 * first file of a PictureDir as a thumbnail, the folder name and the file count. The folder list
 * is passed in once, at construction. Tapping a row sends its index to the listener and then
 * closes the popup. The listener is read only when a row is tapped, so setOnItemClickListener may
 * be called at any time before that.
 */
package lib.common.picture

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import lib.common.R
import lib.common.base.BaseAdapter
import lib.common.utils.LoadTool

/**
 * 相册列表Popup
 */
class AlbumListPopup(mContext: Activity, mDataList: ArrayList<PictureDir>) : PopupWindow(mContext) {

    private val mAdapter: AlbumListAdapter
    /**
     * Stays null until setOnItemClickListener is called; a tap before then only closes the popup.
     */
    private var mClick: OnItemClickListener? = null

    init {
        //设置PopupWindow背景
        setBackgroundDrawable(BitmapDrawable())
        //获取View对象
        val view = (mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.lc_pop_album_list,
                                                                            null)
        val view2 = view.findViewById<ListView>(R.id.lvList)
        mAdapter = AlbumListAdapter(mContext)
        mAdapter.setData(mDataList)
        view2.adapter = mAdapter
        view2.setOnItemClickListener { _, _, i, _ ->
            mClick?.onItemClick(i)
            dismiss()
        }
        //设置
        this.contentView = view
        // Focusable, so the popup takes key events and the back key can close it.
        isFocusable = true
        // By default it fills the width and is as tall as its content; setSize replaces both
        // values.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        animationStyle = R.style.LCAnimation4Bottom
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun setOnItemClickListener(click: OnItemClickListener) {
        mClick = click
    }

    interface OnItemClickListener {

        fun onItemClick(index: Int)
    }

    // 列表信息适配器
    class AlbumListAdapter(mContext: Context) : BaseAdapter<PictureDir>(mContext) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<PictureDir> {
            val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.lc_item_album, null)
            return MViewHolder(view)
        }

        inner class MViewHolder(view: View) : ViewHolder<PictureDir>(view) {

            lateinit var ivPicture: ImageView
            lateinit var tvDirName: TextView
            lateinit var tvNumber: TextView

            override fun initView(view: View) {
                ivPicture = view.findViewById(R.id.ivPicture)
                tvDirName = view.findViewById(R.id.tvDirName)
                tvNumber = view.findViewById(R.id.tvNumber)
            }

            override fun bindData(data: PictureDir) {
                // Expects every PictureDir to hold at least one file, because index 0 is read with
                // no check.
                LoadTool.loadPicture(mContext, data.getFiles()[0], ivPicture)
                tvDirName.text = data.dirName
                // For a folder of 12 files this reads "共12张".
                tvNumber.text = "共" + data.getFileSize() + "张"
            }
        }
    }
}
