/*
 * Binds each MyPrizeBean row into layout_my_prize_item, putting turn_content into tv_prize_content
 * and turn_create_time into tv_prize_time through the chained BaseViewHolder setters.
 */
package com.lorriza.zdm_new.ui.activity.redpacket.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yindamen.ydm.R
import com.lorriza.zdm_new.beans.MyPrizeBean

class MyPrizeAdapter : BaseQuickAdapter<MyPrizeBean, BaseViewHolder>(R.layout.layout_my_prize_item) {

    override fun convert(helper: BaseViewHolder, item: MyPrizeBean) {
        helper.setText(R.id.tv_prize_content, item.turn_content)
                .setText(R.id.tv_prize_time, item.turn_create_time)
    }
}
