package com.lorriza.zdm_new.beans

/**
 * A goods item's discount label, e.g. "满100减10".
 */
data class goodsYHTitleBean(var yh_label: String = "")
