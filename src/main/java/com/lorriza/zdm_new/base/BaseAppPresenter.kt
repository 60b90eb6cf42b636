/*
 * Presenter base holding its view in mUI, assigned from the constructor argument.
 */
package com.lorriza.zdm_new.base

import lib.common.base.mvp.BasePresenter

abstract class BaseAppPresenter<V : BaseAppView>(ui: V) : BasePresenter() {
    protected var mUI: V

    init {
        mUI = ui
    }
}
