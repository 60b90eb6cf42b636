/*
 * Holds a prize entry, where only turn_content takes part in equals, hashCode and copy().
 */
package com.lorriza.zdm_new.beans

data class MyPrizeBean(var turn_content:String){
    var turn_create_time:String = ""
}
