/*
 * Holds a prize string, while tel stays null until an array is assigned.
 */
package com.lorriza.zdm_new.beans

data class WinRecordBean(val prize:String){
    var tel : Array<String>? = null
}
