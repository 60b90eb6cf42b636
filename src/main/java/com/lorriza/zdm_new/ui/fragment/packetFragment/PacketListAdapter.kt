/*
 * Fills each red-packet row from a RedPacketBean's rpacket_t_* fields. It registers the claim
 * button for the fragment's child-click listener.
 */
package com.lorriza.zdm_new.ui.fragment.packetFragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yindamen.ydm.R
import com.lorriza.zdm_new.beans.RedPacketBean

class PacketListAdapter :BaseQuickAdapter<RedPacketBean,BaseViewHolder>(R.layout.adapter_item_red_packet) {
    override fun convert(holder: BaseViewHolder, item: RedPacketBean) {
        holder.setText(R.id.tv_packet_momey,"¥"+item.rpacket_t_price)
        // A limit of 50 and a price of 5 give "满50减5".
        holder.setText(R.id.tv_packet_max_money,"满"+item.rpacket_t_limit+"减"+item.rpacket_t_price)
        holder.setText(R.id.tv_packet_title,item.rpacket_t_title)
        // The scope line is always this fixed text, unlike voucher rows, which show a store name.
        holder.setText(R.id.tv_packet_warn,"全场可用")
        holder.setText(R.id.btn_item_packet_use,"立即领取")
        holder.setText(R.id.tv_packet_time,item.rpacket_t_start_date_text+"-"+item.rpacket_t_end_date_text)
        holder.addOnClickListener(R.id.btn_item_packet_use)
    }
}
