/*
 * List fragment built on a fixed layout containing a refresh layout (srView), a RecyclerView
 * (rvList) and a LinearLayout (llView). setupViews fits the subclass's adapter and layout manager
 * to the list. initialized turns on pull-to-refresh and forwards each pull to
 * mAction.onUpdateListData. The listener answers by calling updateListData, which replaces the
 * rows and stops the spinner, or addListData, which appends rows.
 */
package lib.common.base

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import lib.common.R

abstract class BaseListDataFragment<D> : BaseFragment {

    protected lateinit var mAdapter: BaseRecyclerAdapter<D>
    /**
     * Read in initialized and updateListData; it must be set before onViewCreated to affect
     * whether refresh is enabled.
     */
    protected var isUploadOn: Boolean = true
    protected var isLoadOn: Boolean = true

    /**
     * Fixed at construction and may be null, in which case a pull does nothing.
     */
    open val mAction: OnActionListener?

    protected abstract fun listAdapter(): BaseRecyclerAdapter<D>

    protected abstract fun listLayoutManager(): LinearLayoutManager


    override fun getLayoutID(): Int {
        return R.layout.lc_fragment_list_recycler
    }

    interface OnActionListener {
        fun onLoadListData(fragment: BaseFragment)
        fun onUpdateListData(fragment: BaseFragment)

    }

    override fun setupViews(view: View?) {
        mAdapter = listAdapter()
        // requireView throws before the view exists, so these lookups depend on running from
        // onViewCreated.
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = listLayoutManager()
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
    }

    fun setMainBackgroundResource(resId: Int) {
        requireView().findViewById<LinearLayout>(R.id.llView).setBackgroundResource(resId)
    }

    fun setListBackgroundResource(resId: Int) {
        requireView().findViewById<RecyclerView>(R.id.rvList).setBackgroundResource(resId)
    }

    /**
     * When isUploadOn is false the refresh layout is disabled and no listener is attached.
     */
    override fun initialized() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srView).setEnabled(isUploadOn)
        if (isUploadOn) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srView)
                .setOnRefreshListener {
                    if (mAction != null) {
                        mAction!!.onUpdateListData(this)
                    }
                }
        }
    }




    constructor(action: OnActionListener?) : super() {
        this.mAction = action
    }


    /**
     * Replaces the adapter's list with the given reference, and clears the spinner only when
     * refresh is enabled.
     */
    public fun updateListData(data: ArrayList<D>) {
        mAdapter.setData(data)
        if (isUploadOn) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srView)
                .isRefreshing = false
        }
    }

    /**
     * Appends rows and leaves the refresh indicator untouched.
     */
    public fun addListData(data: ArrayList<D>) {
        mAdapter.addData(data)
    }


}
