/*
 * Stand-in for OkGo 3.x (com.lzy.okgo.request.PostRequest): only the members the app calls.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * A POST whose body is the request's params, form-encoded.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (java.util.Map.Entry<String, java.util.List<String>> e : params.entrySet()) {
            for (String value : e.getValue()) {
                form.add(e.getKey(), value == null ? "" : value);
            }
        }
        RequestBody body = form.build();
        return new okhttp3.Request.Builder().url(url).post(body).tag(tag).build();
    }
}
