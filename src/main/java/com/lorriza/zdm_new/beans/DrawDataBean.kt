/*
 * Holds a type with title and imgurl; equality compares type alone.
 */
package com.lorriza.zdm_new.beans

data class DrawDataBean(
        val type: Int) {
    var title = ""
    var imgurl = ""
}
