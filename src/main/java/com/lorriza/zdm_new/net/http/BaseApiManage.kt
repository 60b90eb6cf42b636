/*
 * Singleton around one NetService whose shared Retrofit gets BaseParamsInterceptor on reset, and
 * API interfaces are created from that Retrofit or from a separate one when a base URL is given.
 */
package com.lorriza.zdm_new.net.http

import android.text.TextUtils
import lib.common.net.BaseParamsInterceptor
import lib.common.net.NetService

class BaseApiManage private constructor() {

    private var mCommon: CommonApi? = null


    /**
     * The cached proxy stays bound to the Retrofit present at first call, even if reset later
     * replaces it.
     */
    fun commonApi(): CommonApi? {
        if (mCommon == null) {
            mCommon = mService.retrofit.create(CommonApi::class.java)
        }
        return mCommon
    }


    /**
     * An empty baseUrl reuses the shared Retrofit, and any other value builds a new client and
     * Retrofit on every call, with no BaseParamsInterceptor added here.
     */
    fun <T> create(service: Class<T>,baseUrl: String = ""): T {
        return if (TextUtils.isEmpty(baseUrl)) {
            mService.retrofit.create(service)
        } else
            mService.buildRetrofit(mService.buildClient().build(),baseUrl).create(service)
    }


    fun reset() {

        mService.retrofit = mService.buildRetrofit(mService.buildClient()
                .addInterceptor(BaseParamsInterceptor())
                .build())
    }

    companion object {

        val instance: BaseApiManage

        private val mService: NetService

        /**
         * mService must be assigned before instance.reset(), which reads it.
         */
        init {
            instance = BaseApiManage()
            mService = NetService()
            instance.reset()
        }
    }

}
