package com.lorriza.zdm_new.beans

/**
 * The count block of a packet list: how many packets the list holds in all.
 */
data class totalBean(var total_num: Int = 0)
