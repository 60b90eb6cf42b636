/*
 * Wraps pic_url, while size defaults to empty and equals ignores it.
 */
package com.lorriza.zdm_new.beans

data class areaBean1 (var pic_url:String){
    var size:String = ""
}
