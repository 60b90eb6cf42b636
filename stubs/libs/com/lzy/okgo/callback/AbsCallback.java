/*
 * Stand-in for OkGo 3.x (com.lzy.okgo.callback.AbsCallback): only the members the app calls.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Base for callbacks: every step does nothing unless overridden, except onSuccess and
 * convertResponse, which each subclass supplies.
 */
public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        Throwable t = response.getException();
        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
    }
}
