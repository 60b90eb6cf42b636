package com.lorriza.zdm.http;

import com.loopj.android.http.RequestParams;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.common.MyShopApplication;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Posts form data for a logged-in member (the login key travels in the params as "key") and hands
 * the parsed envelope to a callback: code and datas as in every other call.
 */
public class RemoteDataHandler {

	public interface Callback {
		public void dataLoaded(ResponseData data);
	}

	/**
	 * POSTs params to url. The callback gets the envelope on any answer; on a failed connection it
	 * gets the HTTP status as code (0 when there was no answer) and the body text, if any, as json.
	 */
	public static void asyncLoginPostDataString(String url, HashMap<String, String> params,
			MyShopApplication myApplication, final Callback callback) {
		RequestParams requestParams = new RequestParams();
		// null params post an empty form.
		if (params != null) {
			// HashMap order is not fixed, so the fields may go out in any order.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				requestParams.put(entry.getKey(), entry.getValue());
			}
		}
		WebRequestHelper.post(url, requestParams, new MyAsyncHttpResponseHandler(myApplication) {
			@Override
			public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean flag) {
				// A null callback makes the request fire-and-forget.
				if (callback != null) {
					callback.dataLoaded(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Fields left unset keep their defaults: hasMore false and login 0, the value that
				// reads as not logged in.
				ResponseData data = new ResponseData();
				data.setCode(statusCode);
				// Decoded with the platform's default charset.
				data.setJson(responseBody == null ? null : new String(responseBody));
				if (callback != null) {
					callback.dataLoaded(data);
				}
			}
		});
	}
}
