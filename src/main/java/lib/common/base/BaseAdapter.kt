/*
 * ListView adapter over a nullable list, with view reuse through a holder kept in each row view's
 * tag. getView either creates a holder through the subclass's onCreateViewHolder, or takes the
 * holder back from a recycled convertView. It then calls onBindViewHolder, which passes the item
 * at that position to the holder's bindData. setData and addData change the list and notify the
 * ListView to redraw.
 */
package lib.common.base

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class BaseAdapter<D>(mContext: Context) : android.widget.BaseAdapter() {

    protected var mContext: Context = mContext

    /**
     * Stays null until setData or addData is called; getCount reports 0 meanwhile.
     */
    protected var mData: ArrayList<D>? = null

    val data: ArrayList<D>?
        get() = mData

    /**
     * Stores the caller's list reference, so later edits the caller makes to that list show up
     * here at the next redraw.
     */
    fun setData(data: ArrayList<D>) {
        this.mData = data
        notifyDataSetChanged()
    }

    /**
     * Creates the list on first use. A null argument changes nothing but still triggers a redraw.
     */
    fun addData(data: ArrayList<D>?) {
        if (data != null) {
            if (mData == null) {
                mData = ArrayList<D>()
            }
            mData!!.addAll(data)
        }
        notifyDataSetChanged()

    }

    override fun getCount(): Int {
        return if (this.mData == null) 0 else mData!!.size
    }

    /**
     * Throws if no data has been set or if position is out of range.
     */
    override fun getItem(position: Int): D {
        return mData!!.get(position)
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so ids are not stable when items move.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var itemType: Int = getItemViewType(position)
        var view: View?
        var holder: ViewHolder<D>
        if (convertView == null) {
            holder = onCreateViewHolder(parent, itemType)
            view = holder.itemView()
        } else {
            // Depends on ViewHolder's init having stored itself as the view's tag; a recycled view
            // without a tag throws here.
            var tag: ViewHolder<*>? = convertView.getTag() as ViewHolder<*>?
            if (tag == null) {
                throw NullPointerException("null cannot be cast to non-null type lib.common.base.BaseAdapter.ViewHolder<D of lib.common.base.BaseAdapter>")
            }
            holder = tag as ViewHolder<D>
            view = convertView
        }
        onBindViewHolder(holder, position, itemType)
        return view!!
    }

    /**
     * By default binds mData[position]; this requires data to be set and that element to be
     * non-null.
     */
    protected open fun onBindViewHolder(holder: ViewHolder<in D>, position: Int, viewType: Int) {
        var d: D? = mData?.get(position)
        holder.bindData(d!!)
    }

    protected abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<D>

    public abstract class ViewHolder<in D>(private val itemView: View) {

        public fun itemView(): View {
            return itemView
        }

        // initView runs inside this constructor, before a subclass's own property initializers, so
        // it should assign fields rather than read ones the subclass initializes.
        init {
            initialized()
        }

        protected fun initialized() {
            // The tag is what lets getView recover this holder from a recycled view.
            itemView.tag = this
            initView(itemView)
        }

        abstract fun initView(view: View)

        abstract fun bindData(data: D)

    }
}
