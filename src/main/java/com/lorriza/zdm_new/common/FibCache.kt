package com.lorriza.zdm_new.common

import android.content.Context

import com.lorriza.zdm.common.MyShopApplication

/**
 * Gives code with no screen at hand (interceptors, helpers) the application context.
 */
object FibCache {

    @JvmStatic
    fun getContext(): Context {
        return MyShopApplication.getInstance()
    }
}
