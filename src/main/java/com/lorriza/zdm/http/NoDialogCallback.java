package com.lorriza.zdm.http;

import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lorriza.zdm.common.LogHelper;

import okhttp3.ResponseBody;

/**
 * OkGo callback that turns the whole JSON body (code and datas) into a bean of the given class and
 * shows no loading dialog of its own; callers show theirs in onStart and close it in onFinish.
 * A body that is not JSON of that shape ends in onError.
 */
public abstract class NoDialogCallback<T> extends AbsCallback<T> {

    private final Class<T> clazz;
    /** The screen that made the request; kept for subclasses, not touched here. */
    protected Context context;

    public NoDialogCallback(Class<T> clazz, Context context) {
        this.clazz = clazz;
        this.context = context;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        String json = body.string();
        T bean = new Gson().fromJson(json, clazz);
        // Gson gives null for an empty body; throwing here sends that case to onError instead of
        // onSuccess.
        if (bean == null) {
            throw new IllegalStateException("empty response");
        }
        return bean;
    }

    @Override
    public void onError(Response<T> response) {
        Throwable t = response.getException();
        LogHelper.d("NoDialogCallback", "request failed: " + (t == null ? "" : t.toString()));
    }
}
