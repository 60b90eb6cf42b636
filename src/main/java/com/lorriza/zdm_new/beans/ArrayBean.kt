/*
 * Mutable holder for one list item that carries goods, menu, banner and special-page fields side
 * by side; every string property starts empty and every flag starts false.
 */
package com.lorriza.zdm_new.beans

/**
 * Only pic_url is in the primary constructor, so equals, hashCode, copy and toString use it alone:
 * two items with different goods_id but the same pic_url compare equal.
 */
data class ArrayBean(
        var pic_url: String = "") {
    /**
     * Reading this or goods_yh_title before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var goods_evaluate_info: goodsEvaluateBean
    lateinit var goods_yh_title: goodsYHTitleBean
    var group_flag: Boolean = false
    var sole_flag: Boolean = false
    var xianshi_flag: Boolean = false
    var operation_type: String = ""
    var img_url: String = ""
    var title: String = ""
    var gc_id: String = ""
    var name: String = ""
    var special_id: String = ""
    var url: String = ""
    var menu_title: String = ""
    var menu_img: String = ""
    var menu_url: String = ""
    var menu_type: String = ""
    var id: String = ""
    var goods_id: String = ""
    var store_id: String = ""
    var goods_name: String = ""
    var goods_jingle: String = ""
    var goods_price: String = ""
    var goods_promotion_type: String = ""
    var goods_marketprice: String = ""
    var goods_image: String = ""
    var goods_salenum: String = ""
    var evaluation_good_star: String = ""
    var evaluation_count: String = ""
    var goods_tax_price: String = ""
    var goods_type: String = ""
    var is_virtual: String = ""
    var is_presell: String = ""
    var is_fcode: String = ""
    var have_gift: String = ""
    var store_name: String = ""
    var is_own_shop: String = ""
    var goods_image_url: String = ""
    var goods_promotion_price: String = ""
}
