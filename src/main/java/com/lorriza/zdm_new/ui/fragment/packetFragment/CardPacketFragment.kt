/*
 * Lists claimable vouchers with a count header and lets the user claim one through its row button.
 * setupViews creates the presenter and binds the adapter. initialized then asks for the list with
 * "1" and "2". The presenter answers through updatePacketList, updatePacket or updateFailed. The
 * "2" is also sent with every claim, whereas RedPacketFragment passes "1" in both places.
 */
package com.lorriza.zdm_new.ui.fragment.packetFragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.yindamen.ydm.R
import com.lorriza.zdm_new.base.BaseAppFragment
import com.lorriza.zdm_new.beans.PacketListBean
import com.lorriza.zdm_new.ententes.packetListEntente
import com.lorriza.zdm_new.presenters.PacketPresenter
import kotlinx.android.synthetic.main.fragment_card_packet.*

class CardPacketFragment : BaseAppFragment<packetListEntente.IView, PacketPresenter>(), packetListEntente.IView {
    private val cardPacketAdapter: CardPacketListAdapter by lazy {
        CardPacketListAdapter()
    }

    // mPresenter is assigned only here, so initialized and the click listener need setupViews to
    // have run first.
    override fun setupViews(view: View?) {
        //设置presenter
        mPresenter = PacketPresenter(this)
        cardPacketAdapter.bindToRecyclerView(rlv_card_packet)
        rlv_card_packet.layoutManager = LinearLayoutManager(mContext)
        // This fires for child views the adapter registered, here the claim button. position
        // indexes the adapter's current data.
        cardPacketAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = cardPacketAdapter.data[position]
            mPresenter.getPacket(item.voucher_t_id.toString(),"2")
        }
    }

    override fun initialized() {
        mPresenter.getPacketList("1","2")
    }

    override fun updatePacketList(date: PacketListBean) {
        cardPacketAdapter.setNewData(date.redpacket_list)
        // The count comes from date.data.total_num, not the list size, so it can differ from the
        // rows shown.
        tv_use_card_number.text="可用代金券（共${date.data.total_num}张）"
    }

    // After a successful claim the list is requested again to show the new state, then the
    // returned message is toasted.
    override fun updatePacket(date: String) {
        mPresenter.getPacketList("1","2")
        toast(date)
    }

    override fun updateFailed(msg: String) {
        toast(msg)
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_card_packet
    }
}
