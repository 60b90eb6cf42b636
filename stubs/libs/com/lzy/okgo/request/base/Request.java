/*
 * Stand-in for OkGo 3.x (com.lzy.okgo.request.base.Request): only the members the app calls.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * A request being built: url, tag and params. execute sends it asynchronously; the callback gets
 * onStart at once, then onSuccess or onError, then onFinish, all on the main thread. The body is
 * converted by the callback on the network thread.
 */
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * Adds a param; by default (or with isReplace true) a new value replaces the old one of that
     * key, with isReplace false it is added beside it.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = params.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        callback.onStart(this);
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (final RuntimeException e) {
            // a malformed url: reported like a failed call
            deliverError(okGo, callback, null, null, e);
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(okGo, callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    if (!rawResponse.isSuccessful()) {
                        throw new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message());
                    }
                    final T body = callback.convertResponse(rawResponse);
                    final Response<T> response = Response.success(body, call, rawResponse);
                    okGo.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                            callback.onFinish();
                        }
                    });
                } catch (Throwable t) {
                    deliverError(okGo, callback, call, rawResponse, t);
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private void deliverError(OkGo okGo, final Callback<T> callback, Call call, okhttp3.Response rawResponse,
                              Throwable t) {
        final Response<T> response = Response.error(t, call, rawResponse);
        okGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
