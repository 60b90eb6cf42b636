package com.lorriza.zdm_new.base

import lib.common.base.mvp.BaseView

interface BaseAppView : BaseView {

    /**
     * Delegates to the inherited default unchanged.
     */
    override fun userErr(text: String) {
        super.userErr(text)
    }

}
