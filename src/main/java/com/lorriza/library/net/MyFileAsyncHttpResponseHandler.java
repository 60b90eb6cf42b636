/*
 * Routes a successful file download to the abstract onResponse with the same status, headers and
 * file.
 */
package com.lorriza.library.net;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public abstract class MyFileAsyncHttpResponseHandler extends
		FileAsyncHttpResponseHandler {

	public MyFileAsyncHttpResponseHandler(Context context) {
		super(context);
	}

	public abstract void onResponse(int statusCode, Header[] headers, File file);

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		onResponse(statusCode, headers, file);
	}
}
