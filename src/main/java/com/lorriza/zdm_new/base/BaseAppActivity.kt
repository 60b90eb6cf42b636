/*
 * Base activity for the app's MVP screens: it fills BaseActivity's progress and user-error
 * callbacks with ZProgressHUD, a toast and a broadcast, and gives layouts a back handler that
 * finishes the screen.
 */
package com.lorriza.zdm_new.base

import android.content.Intent
import android.view.View

import com.lorriza.zdm_new.uikit.ZProgressHUD

import lib.common.base.mvp.BaseActivity

abstract class BaseAppActivity<V : BaseAppView, P : BaseAppPresenter<V>> : BaseActivity<P>() {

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
     * Shows the message, then broadcasts the fixed action for any receiver registered for it.
     */
    override fun userErr(text: String) {
        toast(text)
        val intent = Intent()
        intent.action = "Fin24_NEW_LOGOUT"
        sendBroadcast(intent)
    }
}
