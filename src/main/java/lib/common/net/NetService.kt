/*
 * Builds Retrofit instances with the custom converter and the RxJava2 call adapter, and gives an
 * OkHttp client builder that already logs traffic. That client can be built and passed to
 * buildRetrofit.
 */
package lib.common.net

import android.text.TextUtils

import lib.common.control.APPConfig

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class NetService() {

    lateinit var retrofit: Retrofit

    fun buildRetrofit(client: OkHttpClient? = null, baseUrl: String = ""): Retrofit {  //不传使用全局参数
        // An empty baseUrl falls back to APPConfig.BASE_URL.
        val url = if (TextUtils.isEmpty(baseUrl)) APPConfig.BASE_URL else baseUrl
        val builder = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(MJsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        // With no client given, Retrofit makes its own default one.
        if (client != null) builder.client(client)
        return builder.build()
    }

    /**
     * 组装请求器
     */
    fun buildClient(): OkHttpClient.Builder {
        return OkHttpClient.Builder().addInterceptor(LogInterceptor())
    }

}
