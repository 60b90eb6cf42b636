/*
 * Lists claimable red packets with a count header and lets the user claim one through its row
 * button. setupViews creates the presenter and binds the adapter. initialized asks for the list
 * with "1" and "1". The presenter answers through updatePacketList, updatePacket or updateFailed.
 * A claim sends the item's rpacket_t_id with "1", and success reloads the list.
 */
package com.lorriza.zdm_new.ui.fragment.packetFragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.yindamen.ydm.R
import com.lorriza.zdm_new.base.BaseAppFragment
import com.lorriza.zdm_new.beans.PacketListBean
import com.lorriza.zdm_new.ententes.packetListEntente
import com.lorriza.zdm_new.presenters.PacketPresenter
import kotlinx.android.synthetic.main.fragment_red_packet.*

class RedPacketFragment : BaseAppFragment<packetListEntente.IView, PacketPresenter>(), packetListEntente.IView {
    private val redPacketAdapter: PacketListAdapter by lazy {
        PacketListAdapter()
    }

    // mPresenter is set only here, so later presenter calls rely on setupViews having run first.
    override fun setupViews(view: View?) {
        //设置presenter
        mPresenter = PacketPresenter(this)
        redPacketAdapter.bindToRecyclerView(rlv_red_packet)
        rlv_red_packet.layoutManager = LinearLayoutManager(mContext)
        // Only child views the adapter registered, namely the claim button, trigger this.
        redPacketAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = redPacketAdapter.data[position]
            mPresenter.getPacket(item.rpacket_t_id.toString(),"1")
        }
    }

    override fun initialized() {
        mPresenter.getPacketList("1","1")
    }

    override fun updatePacketList(date: PacketListBean) {
        redPacketAdapter.setNewData(date.redpacket_list)
        // The total comes from date.data.total_num rather than the number of rows in the list.
        tv_use_red_number.text="可用红包（共${date.data.total_num}张）"
    }

    // A successful claim re-requests the list so the claimed packet's row reflects it, then shows
    // the returned text.
    override fun updatePacket(date: String) {
        mPresenter.getPacketList("1","1")
        toast(date)
    }

    override fun updateFailed(msg: String) {
        toast(msg)
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_red_packet
    }
}
