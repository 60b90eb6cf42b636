/*
 * Fills each voucher row from a RedPacketBean's voucher_t_* fields and shows the store name. It
 * registers the claim button so the fragment's child-click listener gets its taps.
 */
package com.lorriza.zdm_new.ui.fragment.packetFragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yindamen.ydm.R
import com.lorriza.zdm_new.beans.RedPacketBean

class CardPacketListAdapter: BaseQuickAdapter<RedPacketBean,BaseViewHolder>(R.layout.adapter_item_card_packet) {
    override fun convert(holder: BaseViewHolder, item: RedPacketBean) {
                holder.setText(R.id.tv_packet_momey_card,"¥"+item.voucher_t_price)
                // Builds the threshold text: a limit of 100 and a price of 10 give "满100减10".
                holder.setText(R.id.tv_packet_max_money_card,"满"+item.voucher_t_limit+"减"+item.voucher_t_price)
                holder.setText(R.id.tv_packet_title_card,item.voucher_t_title)
                holder.setText(R.id.tv_packet_warn_card,item.store_name)
                holder.setText(R.id.tv_packet_time_card,item.voucher_t_start_date_text+"-"+item.voucher_t_end_date_text)
                holder.addOnClickListener(R.id.btn_item_packet_use_card)
                // The button label is fixed and does not depend on the item's state.
                holder.setText(R.id.btn_item_packet_use_card,"立即领取")
    }
}
