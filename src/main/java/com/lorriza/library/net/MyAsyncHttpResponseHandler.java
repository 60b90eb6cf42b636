/*
 * Handles responses from the async HTTP client for JSON APIs. On success it first optionally
 * captures Set-Cookie headers into WebRequestHelper's static cookie string, which later requests
 * send, and checks that the body is JSON. It then parses the body into a ResponseData and passes
 * it to the subclass's onResponse. The flag passed with it is true only when the body's "code"
 * reads as 200. onFailure is empty, so failed requests never reach onResponse.
 */
package com.lorriza.library.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorriza.zdm.common.LogHelper;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyAsyncHttpResponseHandler extends
		AsyncHttpResponseHandler {

	/**
	 * False unless the two-argument constructor is used with true or setSaveCookies is called.
	 */
	private boolean isSaveCookies = false;
	private Context mContext = null;
	private static final String _CODE = "code";
	private static final String _DATAS = "datas";
	private static final String _RESULT = "result";
	private static final String _LOGIN = "login";
	private static final String _HASMORE = "hasmore";
	private static final String _PAGE_TOTAL = "page_total";
	private static final String _COUNT = "count";

	public MyAsyncHttpResponseHandler(Context context) {
		super();
		setSaveCookies(false);
		mContext = context;
	}

	public MyAsyncHttpResponseHandler(Context context, boolean isSaveCookies) {
		super();
		mContext = context;
		setSaveCookies(isSaveCookies);
	}

	/**
	 * Side tasks run before parsing: cookie capture only when isSaveCookies is set, the JSON check
	 * only with a non-null context; the body is returned unchanged.
	 */
	private byte[] processExtraTask(int statusCode, Header[] headers,
			byte[] responseBody) {
		if (isSaveCookies) {
			processCookiesTask(headers);
		}
		if (mContext != null) {
			processPermissionTask(mContext, responseBody);
		}

		return responseBody;
	}

	// Only checks that the body is valid JSON; logs it otherwise.
	private void processPermissionTask(Context context, byte[] responseBody) {
		try {
			// A null body is read as empty text, so it ends in the JSONException catch.
			String json = responseBody == null ? "" : new String(responseBody);

			JSONObject jsonObject = new JSONObject(json);

			int code = jsonObject.optInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
			if (responseBody != null
					&& !TextUtils.isEmpty(new String(responseBody))) {
				LogHelper.instance.d("数据返回格式异常!" + (new String(responseBody)));
			}
		}

	}

	/**
	 * response is never null; when parsing fails it carries only ResponseData's defaults and flag
	 * is false.
	 */
	public abstract void onResponse(int statusCode, Header[] headers,
			ResponseData response, boolean flag);

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

	}

	/**
	 * Joins every header named exactly "Set-Cookie" or "set-cookie". A comma is added after a
	 * value unless it is the last header in the array, so headers [Set-Cookie a=1, Set-Cookie b=2]
	 * give "a=1,b=2". If a Set-Cookie header is followed by another header, its value keeps a
	 * trailing comma. An empty result leaves the stored cookies as they were.
	 */
	public void processCookiesTask(Header[] headers) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < headers.length; i++) {
			String value = headers[i].getValue();
			if (headers[i].getName().equals("Set-Cookie")
					|| headers[i].getName().equals("set-cookie")) {
				if (i < headers.length - 1)
					sb.append(value).append(",");
				else
					sb.append(value);
			}
		}
		String cookie = sb.toString();

		if (!TextUtils.isEmpty(cookie))
			WebRequestHelper.setCookies(cookie);
		LogHelper.d("network", "cookies===" + (TextUtils.isEmpty(cookie) ? "empty" : "set"));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		processExtraTask(statusCode, headers, responseBody);

		ResponseData obj = new ResponseData();
		try {
			JSONObject jsonObject = new JSONObject(responseBody == null ? ""
					: new String(responseBody));
			// Reached only after parsing succeeded, so responseBody is non-null here.
			LogHelper.d("返回数据:====", new String(responseBody));
			// Fields are copied only when "code" exists; getString then Integer.valueOf accepts
			// the code as a number or a numeric string.
			if (jsonObject.has(_CODE)) {
				obj.setCode(Integer.valueOf(jsonObject.getString(_CODE)));
				if (jsonObject.has(_DATAS))
					obj.setJson(jsonObject.getString(_DATAS));
				if (jsonObject.has(_HASMORE)) {
					obj.setHasMore(jsonObject.getBoolean(_HASMORE));
				}
				if (jsonObject.has(_PAGE_TOTAL)) {
					obj.setPage_total(jsonObject.getInt(_PAGE_TOTAL));
				}
				// Only a login value of "0" is stored; other values leave the ResponseData
				// default, and a missing key sets -1.
				if (jsonObject.has(_LOGIN)) {
					if (jsonObject.getString(_LOGIN).equals("0")) {
						obj.setLogin(Integer.parseInt(jsonObject
								.getString(_LOGIN)));
					}

				} else {
					obj.setLogin(-1);
				}

				if (jsonObject.has(_RESULT)) {
					obj.setResult(jsonObject.getString(_RESULT));
				}
			}

			// optInt gives 0 when "code" is missing or not numeric, so such bodies get flag false;
			// "200" as a string still counts as 200.
			int code = jsonObject.optInt("code");
			if (code == 200) {
				onResponse(statusCode, headers, obj, true);
			} else {
				onResponse(statusCode, headers, obj, false);
			}
		} catch (JSONException e) {
			onResponse(statusCode, headers, obj, false);
			e.printStackTrace();
		}

	}

	public boolean isSaveCookies() {
		return isSaveCookies;
	}

	public void setSaveCookies(boolean isSaveCookies) {
		this.isSaveCookies = isSaveCookies;
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		super.onProgress(bytesWritten, totalSize);
	}

}
