/*
 * Shows the modules of one home label in a vertical list and passes the list's drag and rest
 * changes to a listener. setLabId stores the label id in the fragment arguments. initialized()
 * creates a HomePagePresenter and asks it for that label's modules. The presenter answers through
 * updateHomesList, which fills the adapter, or through updateFailed, which shows a toast. The
 * adapter only exists once setupViews has run, and a list that arrives while mAdapter is null is
 * dropped.
 */
package com.lorriza.zdm_new.ui.fragment.homeFragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yindamen.ydm.R
import com.lorriza.zdm.adapter.HomeLabsAdapter
import com.lorriza.zdm_new.base.BaseAppFragment
import com.lorriza.zdm_new.beans.HomeListBean
import com.lorriza.zdm_new.ententes.homeDataEntente
import com.lorriza.zdm_new.presenters.HomePagePresenter

/**
 * One page of the new home: the modules of its label (indexnew/getTwoClass with the label id),
 * shown by HomeLabsAdapter. Scrolling is reported to the OnScrollListern: true when the user
 * starts dragging, false when the list comes to rest.
 */
class HomeLabFragment : BaseAppFragment<homeDataEntente.IView, HomePagePresenter>(), homeDataEntente.IView {

    private var mListener: OnScrollListern? = null
    private var mAdapter: HomeLabsAdapter? = null

    interface OnScrollListern {
        fun isScrolling(flag: Boolean)
    }

    /**
     * Keeps any arguments already set and adds the id to them. initialized() reads the id from
     * there, so call this before the fragment is added.
     */
    fun setLabId(id: String) {
        val args = arguments ?: Bundle()
        args.putString(KEY_LAB_ID, id)
        arguments = args
    }

    fun setOnScrollListern(listener: OnScrollListern) {
        mListener = listener
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_home_lab
    }

    override fun setupViews(view: View?) {
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rlv_home_lab)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = HomeLabsAdapter(mContext)
        recyclerView.adapter = mAdapter
        // Only the idle and dragging states are passed on. Settling (a fling after the finger
        // lifts) sends nothing, so the listener stays at true until the list stops.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mListener?.isScrolling(false)
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mListener?.isScrolling(true)
                }
            }
        })
    }

    override fun initialized() {
        mPresenter = HomePagePresenter(this)
        // A missing id is sent as an empty string, not null.
        mPresenter.getHomesList(arguments?.getString(KEY_LAB_ID) ?: "")
    }

    override fun updateHomesList(date: ArrayList<HomeListBean>) {
        // Replaces the whole list, then redraws every row.
        mAdapter?.setList(date)
        mAdapter?.notifyDataSetChanged()
    }

    override fun updateFailed(msg: String) {
        toast(msg)
    }

    companion object {
        private const val KEY_LAB_ID = "id"
    }
}
