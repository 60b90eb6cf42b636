/*
 * Wraps one shared AsyncHttpClient behind static methods. Each get, post or delete first sets the
 * client's timeout from the connection type, then rebuilds its default headers so the stored
 * cookie string is attached or left out, then sends the request and logs it. The cookie string is
 * static and is filled through setCookies, for example by MyAsyncHttpResponseHandler. Timeout and
 * headers belong to the shared client, so each call resets them before sending, and they hold for
 * every later request until the next call.
 */
package com.lorriza.library.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorriza.library.toolbox.NetWorkUtils;
import com.lorriza.zdm.common.LogHelper;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.xrefresh.utils.LogUtils;

public class WebRequestHelper {
	private static String userAgent = "";
	/**
	 * Single client for all callers; its headers and timeout are changed by every request method.
	 */
	private static AsyncHttpClient asyncclient = new AsyncHttpClient();
	/**
	 * Null until setCookies is called; TextUtils.isEmpty treats null as empty, so no Cookie header
	 * is sent then.
	 */
	private static String cookies;
	public static final String CHAR_SET = "UTF-8";

	// With no flag the cookie header is always sent; otherwise only when the first flag is true.
	private static void generateHeaders(boolean... isbool) {
		if (isbool.length == 0) {
			// Clearing first drops the previous call's Cookie header, so a request that should go
			// without cookies does not carry a stale one.
			asyncclient.removeAllHeaders();

			if (!TextUtils.isEmpty(cookies)) {
				asyncclient.addHeader("Cookie", cookies);
			} else {
				LogHelper.i("devtag", "cookies not exists!");
			}
		} else if (isbool.length == 1) {
			asyncclient.removeAllHeaders();

			if (!TextUtils.isEmpty(cookies) && isbool[0]) {
				asyncclient.addHeader("Cookie", cookies);
			} else {
				LogHelper.i("devtag",
						"cookies not exists or not need cookies");
			}
		} else if (isbool.length == 2) {
			asyncclient.removeAllHeaders();

			if (!TextUtils.isEmpty(cookies) && isbool[0]) {
				asyncclient.addHeader("Cookie", cookies);
			} else {
				LogHelper.d("devtag",
						"cookies not exists or not need cookies");
			}
		}

	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		setTimeout();
		generateHeaders();
		asyncclient.get(url, params, responseHandler);
		LogHelper.d("network", "#######request url(get) is "
				+ url);
		LogHelper.d("network", "#######request params is "
				+ params.toString());
		if (!TextUtils.isEmpty(cookies)) {
			LogHelper.d("network", "#######cookie is set");
		} else {
			LogHelper.d("network", "#######cookie is not exists!");
		}
	}

	/**
	 * needCookies false sends no Cookie header even when cookies are stored.
	 */
	public static void get(String url, RequestParams params,
			boolean needCookies, AsyncHttpResponseHandler responseHandler) {
		setTimeout();
		generateHeaders(needCookies);
		asyncclient.get(url, params, responseHandler);
		LogHelper.d("network", "#######request url(get) is "
				+ url);
		LogHelper.d("network", "#######request params is "
				+ params.toString());
		if (!TextUtils.isEmpty(cookies)) {
			LogHelper.d("network", "#######cookie is set");
		} else {
			LogHelper.d("network", "#######cookie is not exists!");
		}
	}

	public static void post(String url, RequestParams params,
			boolean needCookies, AsyncHttpResponseHandler responseHandler) {
		setTimeout();
		generateHeaders(needCookies);
		asyncclient.post(url, params, responseHandler);
		LogHelper.d("network", "#######request url(get) is " + url);
		LogHelper.d("network", "#######request params is "
				+ params.toString());
		if (!TextUtils.isEmpty(cookies)) {
			LogHelper.d("network", "#######cookie is set");
		} else {
			LogHelper.d("network", "#######cookie is not exists!");
		}
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		setTimeout();
		generateHeaders();
		asyncclient.post(url, params, responseHandler);
		LogHelper.d("network", "#######request url(post) is "
				+ url);
		LogHelper.d("network", "#######request params is "
				+ params.toString());
		if (!TextUtils.isEmpty(cookies)) {
			LogHelper.d("network", "#######cookie is set");
		} else {
			LogHelper.d("network", "#######cookie is not exists!");
		}
	}

	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		setTimeout();
		generateHeaders();
		LogUtils.e("当前的URL是-----------"+url);
		asyncclient.get(url, responseHandler);
		LogHelper.d("network", "#######request url(get) is "
				+ url);
	}

	public static void post(String url, AsyncHttpResponseHandler responseHandler) {
		setTimeout();
		generateHeaders();
		asyncclient.post(url, responseHandler);
		LogHelper.instance.d("#######request url(post) is " + url);
	}

	/**
	 * Always sends the stored cookies, since no flag is passed to generateHeaders.
	 */
	public static void delete(String url,
			AsyncHttpResponseHandler responseHandler) {
		setTimeout();
		generateHeaders();
		asyncclient.delete(url, responseHandler);
		LogHelper.d("network",
				"#######request url(delete) is " + url);
	}

	public static void cancleRequest(Context context) {
		// Passing true lets requests that are already running be interrupted.
		asyncclient.cancelRequests(context, true);
	}

	/**
	 * Replaces the whole stored value; the next request method that attaches cookies picks it up.
	 */
	public static void setCookies(String cookies) {
		WebRequestHelper.cookies = cookies;
	}

	public static String getCookies() {
		return cookies;
	}

	/**
	 * Wi-Fi gives 20*1000 = 20000 ms; any other state, mobile or none, gives 60000 ms. The
	 * application instance is used, so this works without an Activity.
	 */
	public static void setTimeout() {
		if(NetWorkUtils.isWifiConnected(MyShopApplication.getInstance())){
			asyncclient.setTimeout(20*1000);
		}else {

			asyncclient.setTimeout(60*1000);
		}

	}
}
