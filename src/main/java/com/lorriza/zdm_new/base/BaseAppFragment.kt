/*
 * Fragment version of the activity's user-error handling; the broadcast goes through the host
 * activity and is skipped while detached.
 */
package com.lorriza.zdm_new.base

import android.content.Intent

import lib.common.base.mvp.BaseFragment

abstract class BaseAppFragment<V : BaseAppView, P : BaseAppPresenter<V>> : BaseFragment<P>() {

    override fun userErr(text: String) {
        toast(text)
        val intent = Intent()
        intent.action = "Fin24_NEW_LOGOUT"
        activity?.sendBroadcast(intent)
    }

}
