/*
 * Turns a list of WinRecordBean into a looping list: getItemCount reports Int.MAX_VALUE, and
 * getItem and getItemViewType fold each position back into the real range with a modulo. The
 * pieces must agree so that every adapter position maps to a real row.
 */
package com.lorriza.zdm_new.ui.activity.redpacket.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yindamen.ydm.R
import com.lorriza.zdm_new.beans.WinRecordBean

class WinRecordAdapter : BaseQuickAdapter<WinRecordBean, BaseViewHolder>(R.layout.layout_win_record_item) {

    override fun getItem(position: Int): WinRecordBean {
        return data[position % data.size]
    }

    override fun getItemViewType(position: Int): Int {
        val count = headerLayoutCount + data.size
        // The divisor is header count plus data size, raised to 1 when that is zero. Example: 1
        // header and 3 items give 4, so position 9 takes the view type of position 9 % 4 = 1.
        val res = count.takeIf { it > 0 } ?: 1
        return super.getItemViewType(position % res)
    }

    // Endless list: positions wrap around the actual data
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }


    override fun convert(helper: BaseViewHolder, item: WinRecordBean) {
        // `?.get(0)` takes only the first character of tel, and Kotlin's string template prints
        // "null" when tel is null.
        helper.setText(R.id.tv_record_win, "中奖记录：${item.tel?.get(0)}  获得${item.prize}")
    }
}
