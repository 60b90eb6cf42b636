/*
 * Holds settings keyed by type, with draw_chance starting at 0 and every string starting empty.
 */
package com.lorriza.zdm_new.beans

data class WinSettingBean(val type:String){
    /**
     * Stays null until assigned, so readers must handle a missing list.
     */
    var drawData:ArrayList<DrawDataBean>? = null
    var draw_chance:Int = 0
    var turntable_allow:String = ""
    var turntable_limit_amount:String = ""
    var turntable_rule_text:String = ""
    var turntable_basic_img:String = ""
}
