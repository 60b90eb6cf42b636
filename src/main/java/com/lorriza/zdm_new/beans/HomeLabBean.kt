/*
 * Label with an id and title; equality compares id only.
 */
package com.lorriza.zdm_new.beans

data class HomeLabBean(
        val id: String) {
    var title: String = ""
}
