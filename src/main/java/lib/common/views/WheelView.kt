/*
 * Builds a scroll-wheel picker from a ListView of text rows with an overlay on top that frames the
 * middle row. The adapter pads the data with a blank first and last row, sized so that the first
 * and last data rows can reach the centre. On the first layout, the row height is derived from the
 * view height and pushed to the list, the adapter and the overlay. When a fling settles, the list
 * runs a short Scroller animation that snaps the nearest row into the centre. It then tracks that
 * row as an adapter position, which the getters turn into a data item or index.
 */
package lib.common.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Scroller
import android.widget.TextView
import lib.common.R

/**
 * 滚筒View
 */
@Suppress("JoinDeclarationAndAssignment")
class WheelView : RelativeLayout, AbsListView.OnScrollListener {
    /**
     * Starts at 10, the smallest height the adapter accepts, and is replaced by measured height
     * divided by mItemSum at the first layout.
     */
    private var mItemHeight = 10 //每个项高度
    /**
     * Read when the first layout sets row heights, so setItemSum must be called before the view is
     * laid out to change the row height.
     */
    private var mItemSum = 5 //总显示项数量(最少为3)
    /**
     * Counted on the same scale as the list's centre index, where 1 is the first data row; values
     * below 1 leave the list at its top.
     */
    private var mFirstSelectedIndex = -1 //默认选中第几项

    private lateinit var mContext: Context
    private lateinit var mListView: WheelListView
    private lateinit var mAdapter: WheelViewAdapter
    private lateinit var mCoverageView: WheelViewCoverageView
    private var mOnScrollEndListener: OnWheelScrollEndListener? = null//滚动停止监听事件

    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context
        initView()
    }

    /**
     * 设置总显示项数量
     */
    fun setItemSum(itemSum: Int) {
        // Values of 3 or less are clamped to 3, so there is always at least one row above and
        // below the centre.
        this.mItemSum = if (itemSum <= 3) 3 else itemSum
    }

    /**
     * 设置项初始化选中项
     */
    fun setFirstSelectedIndex(index: Int) {
        mFirstSelectedIndex = index
    }

    /**
     * 设置项字体大小
     */
    fun setItemTextSize(size: Float) {
        mAdapter.setItemTextSize(size)
    }

    /**
     * 设置项数据
     */
    fun setData(data: ArrayList<String>) {
        mAdapter.setData(data)
        notifyData()
    }

    /**
     * 获取当前项
     */
    fun getPresentItem(): String {
        // The centre index is an adapter position, and position 0 is the blank padding row, so
        // getItem maps it to mData[index - 1] and gives "" when it falls outside the data.
        return mAdapter.getItem(mListView.getCenterItemIndex())
    }

    /**
     * 获取当前索引值
     */
    fun getPresentIndex(): Int {
        // Subtracting the padding row turns the adapter position into a zero-based data index,
        // e.g. centre position 3 gives data index 2.
        return mListView.getCenterItemIndex() - 1
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        mListView = WheelListView(mContext)
        mCoverageView = WheelViewCoverageView(mContext)
        addView(mListView)
        addView(mCoverageView)
        mListView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        mCoverageView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // Heights can only be computed once the list has been measured, and the listener removes
        // itself so that this runs on the first layout only.
        mListView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //设置每个项高度 根据总高度和总项数
                viewTreeObserver.removeGlobalOnLayoutListener(this)
                initItemHeight(mListView.measuredHeight)
            }
        })
        // The adapter is built with the placeholder height here and only gets the real row height
        // from initItemHeight.
        mAdapter = WheelViewAdapter(mContext, mItemHeight, mItemSum)
        mListView.adapter = mAdapter
        mListView.setOnScrollListener(this)
        mListView.isVerticalScrollBarEnabled = false
        mListView.divider = null
    }

    /**
     * 根据控件高度初始化项高度
     */
    private fun initItemHeight(viewHeight: Int) {
        // Integer division drops the remainder, e.g. 503 px over 5 rows gives 100 px rows.
        mItemHeight = viewHeight / mItemSum
        mListView.setHeight(mItemHeight, mItemSum)
        mAdapter.notifyHeight(mItemHeight, mItemSum)
        mCoverageView.setCentreViewHeight(mItemHeight)
        // The end listener is registered only here, so scroll-end callbacks start after the first
        // layout.
        mListView.setOnScrollListEndListener(object : WheelListView.OnListScrollEndListener {
            override fun onScrollEnd() {
                mAdapter.selectedId(mListView.getCenterItemIndex())
                mOnScrollEndListener?.onScrollEnd()
            }
        })
        // Re-setting the adapter forces the list to lay out its rows again with the new heights
        // before the selection is applied.
        if (mFirstSelectedIndex >= 1) {
            mListView.startScroll(0, mItemHeight * (mFirstSelectedIndex - 1))
            mListView.setAdapter(mListView.adapter)
            mListView.setSelection(mFirstSelectedIndex - 1)
        }
    }

    /**
     * 通知状态改变
     */
    private fun notifyData() {
        mListView.setHeight(mItemHeight, mItemSum)
        mAdapter.notifyHeight(mItemHeight, mItemSum)
        // A new data set resets the list to its top, where the centre index becomes 1, the first
        // data row.
        mAdapter.selectedId(1)
        mCoverageView.setCentreViewHeight(mItemHeight)
        mListView.setAdapter(mListView.adapter)
        mListView.setSelection(0)
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // isScrollEnd returns true while a snap animation is running, so a new snap starts
            // only when none is active, and the settling of a snap does not start another.
            if (!mListView.isScrollEnd()) {
                try {
                    // The first child's top is zero or negative, so negating it gives the pixels
                    // hidden above; getChildAt(0) is null on an empty list, and the resulting
                    // exception is swallowed.
                    mListView.itemTop = -mListView.getChildAt(0).top
                    mListView.topPosition = mListView.firstVisiblePosition
                    mListView.mStartScroll(mListView.itemTop)
                } catch (e: Exception) {
                    // 列表无子项时忽略
                }
            }
        }
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }

    /**
     * 滚动停止监听事件
     */
    interface OnWheelScrollEndListener {
        /**
         * 滚动结束
         */
        fun onScrollEnd()
    }

    /**
     * 设置滚动停止监听事件
     */
    fun setOnScrollEndListener(onScrollEndListener: OnWheelScrollEndListener) {
        mOnScrollEndListener = onScrollEndListener
    }

    /**
     * listview
     *
     */
    private class WheelListView : ListView {
        /**
         * True while a snap animation runs; because it starts true, the first computeScroll finds
         * the Scroller idle, clears the flag and fires the end listener.
         */
        private var mIsScrollFlag = true
        private var mOnScrollListEndListener: OnListScrollEndListener? = null
        private var mContext: Context? = null
        private var mItemHeight: Int = 0
        private var mItemSum: Int = 0
        private lateinit var mScroller: Scroller
        /**
         * itemTop and topPosition are set by WheelView just before mStartScroll, and computeScroll
         * offsets from them on every frame.
         */
        var itemTop: Int = 0
        var topPosition: Int = 0
        /**
         * Adapter position of the row in the centre band; 1 means the first data row, since
         * position 0 is the padding row.
         */
        private var mCenterItemIndex = 1

        constructor(context: Context) : super(context) {
            mContext = context
            mScroller = Scroller(context, DecelerateInterpolator())
        }

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
            mContext = context
            mScroller = Scroller(context, DecelerateInterpolator())
        }

        constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
            mContext = context
            mScroller = Scroller(context, DecelerateInterpolator())
        }

        override fun computeScroll() {
            if (mIsScrollFlag) {
                if (mScroller.computeScrollOffset()) {
                    val i = itemTop + mScroller.currY
                    // Each frame pins topPosition's top at -(itemTop + current Scroller offset),
                    // so the animation moves the list from where the fling left it.
                    setSelectionFromTop(topPosition, -i)
                    postInvalidate()
                } else {
                    mIsScrollFlag = false
                    mOnScrollListEndListener?.onScrollEnd()
                }
            }
            // Touch input is disabled while a snap is running, so the user cannot drag against the
            // animation.
            isEnabled = !mIsScrollFlag
            super.computeScroll()
        }

        override fun setSelection(position: Int) {
            super.setSelection(position)
            // Position + 1 is the centre row when the padding row is at the top, e.g.
            // setSelection(0) gives centre 1.
            mCenterItemIndex = position + 1
        }

        /**
         * 滚动 （顶部）
         */
        fun mStartScroll(scrollHeight: Int) {
            var scrollHeight = scrollHeight
            this.mIsScrollFlag = true
            // The padding row is still at the top. With odd sums, e.g. 100 px rows and 5 rows
            // (padding 200 px), a hidden offset of 130 gives centre 1 + 1 = 2 and remainder 30,
            // which is under half a row, so the list scrolls back 30.
            if (topPosition == 0) {
                this.mCenterItemIndex = 1
                mCenterItemIndex += scrollHeight / mItemHeight
                scrollHeight %= mItemHeight
            } else {
                // With an odd sum, the centre row lies itemSum / 2 rows below the top row; e.g.
                // for 5 rows and top row 4, the centre row is 6.
                mCenterItemIndex = topPosition + mItemSum / 2
                if (mItemSum % 2 == 0) {
                    // With an even sum, the centre line falls halfway through a row, so the snap
                    // always ends with the top row half hidden. E.g. with 100 px rows it goes from
                    // an offset of 30 to 50, leaving topPosition + itemSum / 2 centred.
                    mStartScroll(0, mItemHeight / 2 - scrollHeight)
                    return
                }
            }
            // Less than half a row hidden snaps back to the row edge; otherwise the list scrolls
            // forward to the next edge, and the next row becomes the centre.
            if (scrollHeight < mItemHeight / 2) {
                mStartScroll(0, -scrollHeight)
            } else {
                mStartScroll(0, mItemHeight - scrollHeight)
                mCenterItemIndex++
            }
        }

        private fun mStartScroll(startY: Int, endY: Int) {
            // The animation lasts 10 ms per pixel of travel, so a 50 px snap takes 500 ms.
            mScroller.startScroll(0, startY, 0, endY, Math.abs(endY) * 10)
            invalidate()
        }

        fun setHeight(mItemHeight: Int, itemSum: Int) {
            this.mItemHeight = mItemHeight
            this.mItemSum = itemSum
        }

        fun startScroll(startY: Int, endY: Int) {
            // Unlike the private snap, this one lasts 1 ms per pixel.
            mScroller.startScroll(0, startY, 0, endY, Math.abs(endY) * 1)
            invalidate()

        }

        fun setOnScrollListEndListener(onListener: OnListScrollEndListener) {
            this.mOnScrollListEndListener = onListener
        }

        fun isScrollEnd(): Boolean {
            return mIsScrollFlag
        }

        fun getCenterItemIndex(): Int {
            return mCenterItemIndex
        }

        interface OnListScrollEndListener {
            fun onScrollEnd()
        }
    }

    /**
     * 覆盖效果
     *
     */
    private class WheelViewCoverageView : LinearLayout {
        /**
         * params gives both fade images weight 1 and zero height, so they split the leftover
         * height equally; params1 is a 1 px line above and below the centre band.
         */
        private val params: LinearLayout.LayoutParams
        private val params1: LinearLayout.LayoutParams
        private val vCenter: View

        /**
         * The stack is top image, line, transparent centre band, line, bottom image, so the band
         * sits in the vertical middle and lines up with the centred row.
         */
        @SuppressLint("WrongConstant")
        constructor(context: Context) : super(context) {
            orientation = LinearLayout.VERTICAL
            params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
            params1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
            params.weight = 1.0f
            val mImageView = ImageView(context)
            mImageView.setImageResource(R.drawable.lc_lucency_up)
            mImageView.scaleType = ImageView.ScaleType.FIT_XY
            mImageView.layoutParams = params
            addView(mImageView)
            val line1 = View(context)
            line1.layoutParams = params1
            line1.setBackgroundColor(-4276546)
            addView(line1)
            vCenter = View(context)
            vCenter.setBackgroundColor(Color.TRANSPARENT)
            addView(vCenter)
            val line2 = View(context)
            line2.layoutParams = params1
            line2.setBackgroundColor(-4276546)
            addView(line2)
            val mImageView1 = ImageView(context)
            mImageView1.setImageResource(R.drawable.lc_lucency_up)
            mImageView1.layoutParams = params
            mImageView1.scaleType = ImageView.ScaleType.FIT_XY
            addView(mImageView1)
        }

        /**
         * Gives the transparent band the row height so the two lines frame exactly one row.
         */
        fun setCentreViewHeight(height: Int) {
            val centreParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
            vCenter.layoutParams = centreParams
        }
    }

    /**
     * Wraps the strings with one blank padding row at each end; position p in 1..size shows
     * mData[p - 1].
     */
    private class WheelViewAdapter(private val mContext: Context, viewHeight: Int, itemSum: Int) : BaseAdapter() {
        private var mItemParams: AbsListView.LayoutParams? = null
        private var mHeadParams: AbsListView.LayoutParams? = null
        private var mSelectedId = 0
        private var mData = ArrayList<String>()
        private var mTextSize = 15f

        init {
            notifyHeight(viewHeight, itemSum)
        }

        fun notifyHeight(viewHeight: Int, itemSum: Int) {
            // Heights under 10 px or sums under 3 are ignored, and the previous layout params stay
            // in use.
            if (viewHeight >= 10 && itemSum >= 3) {
                this.mItemParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewHeight)
                // Padding height puts the first data row's middle on the view's centre line. E.g.
                // with 100 px rows, 5 rows gives 200 px of padding (row spans 200 to 300, centre
                // 250), and 4 rows gives 150 px (row spans 150 to 250, centre 200).
                this.mHeadParams = if (itemSum % 2 == 0)
                    AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            viewHeight * (itemSum - 1) / 2)
                else
                    AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewHeight * (itemSum / 2))
            }
        }

        fun setData(data: ArrayList<String>?) {
            mData.clear()
            if (data != null && data.size > 0) {
                mData.addAll(data)
            }
            notifyDataSetChanged()
        }

        fun selectedId(selected: Int) {
            this.mSelectedId = selected
            notifyDataSetChanged()
        }

        fun setItemTextSize(size: Float) {
            this.mTextSize = size
        }

        override fun getCount(): Int {
            // Two extra positions for the padding rows at both ends, so an empty data set still
            // has a count of 2.
            return mData.size + 2
        }

        override fun getItem(position: Int): String {
            return if (position < 1 || mData.size < position) "" else mData[position - 1]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }


        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            val cache: ViewCache

            // New row views store their TextView in a ViewCache tag, which recycled views read
            // back instead of looking it up again.
            val ret: View = if (convertView == null) {
                cache = ViewCache()
                //设置layout
                val layout = ItemViewLayout(mContext)
                cache.cacheText = layout.tvText
                layout.setTag(cache)
                layout
            } else {
                cache = convertView.tag as ViewCache
                convertView
            }

            val text = cache.cacheText
            // The text size is applied on every bind, so a new size set with setItemTextSize shows
            // up on rows as they are rebound.
            text?.textSize = mTextSize

            // The first and last positions are the blank padding rows; they get the padding
            // height, and every other row gets the row height.
            if (position == 0 || position == count - 1) {
                if (text != null) {
                    text.text = ""
                }
                ret.layoutParams = mHeadParams
            } else {

                if (text != null) {
                    text.text = mData[position - 1]
                }
                ret.layoutParams = mItemParams
            }

            return ret
        }

        /**
         * White full-width row with its single black TextView centred.
         */
        internal inner class ItemViewLayout(context: Context) : LinearLayout(context) {
            var tvText: TextView

            init {
                setBackgroundColor(Color.WHITE)
                gravity = Gravity.CENTER
                //设置TextView
                tvText = TextView(context)
                tvText.setTextColor(Color.BLACK)

                addView(tvText)
            }
        }

        private inner class ViewCache {
            var cacheText: TextView? = null
        }
    }
}
