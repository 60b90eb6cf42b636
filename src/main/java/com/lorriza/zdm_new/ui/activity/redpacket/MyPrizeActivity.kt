/*
 * Shows the user's prizes as a vertical list. initialized creates a RoundPrizePresenter bound to
 * this activity and asks it for prize data. The presenter answers through updatePrize, which
 * either fills the adapter or swaps the list for an empty-data label.
 */
package com.lorriza.zdm_new.ui.activity.redpacket

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorriza.zdm_new.base.BaseAppActivity
import com.lorriza.zdm_new.beans.MyPrizeBean
import com.lorriza.zdm_new.ententes.RuanMyPrizeEntente
import com.lorriza.zdm_new.presenters.RoundPrizePresenter
import com.lorriza.zdm_new.ui.activity.redpacket.adapter.MyPrizeAdapter

import kotlinx.android.synthetic.main.activity_my_prize.*

class MyPrizeActivity : BaseAppActivity<RuanMyPrizeEntente.IView, RoundPrizePresenter>(),
    RuanMyPrizeEntente.IView {

    // Created on first use; the same instance is attached to the RecyclerView in setupViews and
    // receives data in updatePrize.
    private val myPrizeAdapter by lazy { MyPrizeAdapter() }

    override fun getLayoutID(): Int = com.yindamen.ydm.R.layout.activity_my_prize

    override fun setupViews() {
        tvTopTitle.text = "我的奖品"
        ivTopLeft.setOnClickListener {
            onBackPressed()
        }
        myPrizeAdapter.bindToRecyclerView(rlv_my_prize)
        rlv_my_prize.layoutManager =LinearLayoutManager(this)
    }

    override fun initialized() {
        mPresenter = RoundPrizePresenter(this)
        mPresenter.getPrizeData()
    }


    override fun updateFailed(msg: String) {

    }

    override fun updatePrize(date: ArrayList<MyPrizeBean>) {

        // An empty list hides the RecyclerView and shows tv_no_data, but it does not clear the
        // adapter, so rows from an earlier call stay in the hidden list.
        if (date.size > 0) {
            rlv_my_prize.visibility = View.VISIBLE
            myPrizeAdapter.setNewData(date)
            tv_no_data.visibility = View.GONE
        } else {
            rlv_my_prize.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
        }

    }
}
