/*
 * RecyclerView adapter over a nullable list that routes binding through its own ViewHolder type.
 * The framework's onBindViewHolder casts the holder and passes the position's view type to an
 * overridable bind, which by default hands the item to bindData. Holder creation is left to
 * subclasses. setData and addData change the list and notify the RecyclerView.
 */
package lib.common.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<D>(mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected var mContext: Context = mContext

    protected var mData: ArrayList<D>? = null

    val data: ArrayList<D>?
        get() = mData

    /**
     * Null is accepted and clears the list, so getItemCount becomes 0.
     */
    fun setData(data: ArrayList<D>?) {
        this.mData = data
        notifyDataSetChanged()
    }

    fun addData(data: ArrayList<D>?) {
        if (data != null) {
            if (mData == null) {
                mData = ArrayList<D>()
            }
            mData!!.addAll(data)
        }
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return if (this.mData == null) 0 else mData!!.size
    }

    fun getItem(position: Int): D {
        return mData!!.get(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Subclasses must create holders extending ViewHolder below, otherwise this cast throws
        // ClassCastException.
        onBindViewHolder(holder as ViewHolder<D>, position, getItemViewType(position))
    }

    protected open fun onBindViewHolder(holder: ViewHolder<in D>, position: Int, viewType: Int) {
        var d: D? = data?.get(position)
        holder.bindData(d!!)
    }


    public abstract class ViewHolder<in D>(protected val iView: View) :
        RecyclerView.ViewHolder(iView) {

        /**
         * initView runs in this constructor, before a subclass's property initializers.
         */
        init {
            initView(iView)
        }

        abstract fun initView(view: View)

        abstract fun bindData(data: D)
    }

}
