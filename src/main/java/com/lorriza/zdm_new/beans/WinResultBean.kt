/*
 * Only type drives equality, with position starting at 0 and every string starting empty.
 */
package com.lorriza.zdm_new.beans

data class WinResultBean(val type:String){
    var position:Int = 0
    var title:String = ""
    var limit:String = ""
    var start_time:String = ""
    var end_time:String = ""
}
