/*
 * Stand-in for OkGo 3.x (com.lzy.okgo.callback.Callback): only the members the app calls.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Callbacks of a request. convertResponse runs on the network thread and turns the HTTP response
 * into T (throwing makes the call an error); the others run on the main thread: onStart when the
 * request is sent, then onSuccess or onError, then onFinish.
 */
public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convertResponse(okhttp3.Response response) throws Throwable;
}
