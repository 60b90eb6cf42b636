/*
 * Empty marker interface tying app views to the BaseView contract.
 */
package com.lorriza.zdm_new.base

import lib.common.base.mvp.BaseView

interface BaseAppView : BaseView {

}
