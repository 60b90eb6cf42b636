/*
 * Home list entry whose equality depends only on type, not module.
 */
package com.lorriza.zdm_new.beans

data class HomeListBean(
        val type: String) {
    var module_name = ""
    var tid = ""
    var module: moduleBean? = null
    var oldkey = ""
}
