/*
 * Carries one entry whose rpacket_t_id and voucher_t_id are both nullable, so either, both or
 * neither may be present.
 */
package com.lorriza.zdm_new.beans

data class RedPacketBean(val rpacket_t_id:String?,val voucher_t_id:String?) {
    /**
     * Every body property defaults to an empty string and is left out of equals, hashCode,
     * toString and copy().
     */
    var voucher_t_title:String = ""
    var voucher_t_desc:String = ""
    var voucher_t_start_date_text:String = ""
    var voucher_t_end_date_text:String = ""
    var voucher_t_price:String = ""
    var voucher_t_limit:String = ""
    var voucher_t_store_id:String = ""
    var voucher_t_storename:String = ""

    var store_name:String = ""
    var rpacket_t_title:String = ""
    var rpacket_t_price:String = ""
    var rpacket_t_limit:String = ""
    var rpacket_t_desc:String = ""
    var rpacket_t_start_date_text:String = ""
    var rpacket_t_end_date_text:String = ""
}
