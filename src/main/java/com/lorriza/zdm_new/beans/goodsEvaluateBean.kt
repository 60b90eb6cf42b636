package com.lorriza.zdm_new.beans

/**
 * A goods item's evaluation summary, e.g. good_percent "98" for 98% good reviews.
 */
data class goodsEvaluateBean(var good_percent: String = "")
