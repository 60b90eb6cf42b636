package com.lorriza.zdm_new.beans

import java.util.ArrayList

/**
 * The body of one home module: its title, its items, its banner and the pictures of its areas.
 * The Java view helpers read array, banner, background_area and adv_area as fields, and the rest
 * through getters.
 */
class moduleBean {
    @JvmField
    var array: ArrayList<ArrayBean>? = null
    @JvmField
    var banner: ArrayBean? = null
    @JvmField
    var background_area: areaBean1? = null
    @JvmField
    var adv_area: areaBean1? = null
    var button_area: areaBean1? = null
    var special_area: areaBean1? = null
    var title: String? = null
    /** Picture size as "width*height", e.g. "750*375". */
    var pic_size: String? = null

    fun getArray(): ArrayList<ArrayBean>? {
        return array
    }
}
