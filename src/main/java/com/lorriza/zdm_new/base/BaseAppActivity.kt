package com.lorriza.zdm_new.base

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lorriza.zdm_new.uikit.ZProgressHUD
import com.lorriza.zdm_new.utils.LogoutHelper

import lib.common.base.mvp.BaseActivity

abstract class BaseAppActivity<V : BaseAppView, P : BaseAppPresenter<V>> : BaseActivity<P>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // the receiver of the logout broadcast that userErr sends
        LogoutHelper.registerLogoutReceiver(this)
        super.onCreate(savedInstanceState)
    }

    open fun onBack(v: View) {
        finish()
    }

    override fun showProgress(text: String, type: Int) {
        ZProgressHUD.getInstance(this).show()
    }

    override fun hideProgress() {
        ZProgressHUD.getInstance(this).dismissWithSuccess()
    }

    /**
     * Shows the message, then broadcasts the logout action; LogoutHelper's receiver ends the
     * session.
     */
    override fun userErr(text: String) {
        toast(text)
        val intent = Intent()
        // The action must match the receiver's filter character for character, or the broadcast
        // reaches no one.
        intent.action = "Fin24_NEW_LOGOUT"
        sendBroadcast(intent)
    }
}
