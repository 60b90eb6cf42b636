package com.lorriza.zdm_new.base

import android.content.Intent
import android.os.Bundle

import com.lorriza.zdm_new.utils.LogoutHelper

import lib.common.base.mvp.BaseFragment

abstract class BaseAppFragment<V : BaseAppView, P : BaseAppPresenter<V>> : BaseFragment<P>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the receiver of the logout broadcast that userErr sends
        LogoutHelper.registerLogoutReceiver(requireContext())
    }

    /**
     * Same logout broadcast as the activity, sent through the host activity.
     */
    override fun userErr(text: String) {
        toast(text)
        val intent = Intent()
        intent.action = "Fin24_NEW_LOGOUT"
        // When the fragment is detached, activity is null and the broadcast is silently skipped
        // after the toast.
        activity?.sendBroadcast(intent)
    }

}
