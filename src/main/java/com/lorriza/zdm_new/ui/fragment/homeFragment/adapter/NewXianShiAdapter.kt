/*
 * Binds each ArrayBean to a gallery goods row: it loads the image, shows the name and a price, and
 * registers the row container so child-click listeners get its taps.
 */
package com.lorriza.zdm_new.ui.fragment.homeFragment.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yindamen.ydm.R
import com.lorriza.library.cache.MyImageLoader
import com.lorriza.zdm_new.beans.ArrayBean

class NewXianShiAdapter : BaseQuickAdapter<ArrayBean, BaseViewHolder>(R.layout.recycleview_gallay_goods_item) {
    override fun convert(helper: BaseViewHolder, item: ArrayBean?) {
        if (item != null) {
            val iv_goods = helper.getView<ImageView>(R.id.iv_goods)
            MyImageLoader.displayDefaultImage(item.goods_image_url, iv_goods)
            helper.setText(R.id.tv_good_detial, item.goods_name)
            helper.addOnClickListener(R.id.ll_item)
            // The promotion price is used only when it is non-null, non-empty and not the literal
            // text "null". For example, "9.90" shows "¥9.90", while "null" falls back to
            // goods_price.
            if (item.goods_promotion_price != null && item.goods_promotion_price != "" && item.goods_promotion_price != "null") {
                helper.setText(R.id.tv_price, "¥" + (item.goods_promotion_price ?: "0.00"))
            } else {
                // A null goods_price is shown as "¥0.00".
                helper.setText(R.id.tv_price, "¥" + (item.goods_price ?: "0.00"))
            }
        }
    }
}
