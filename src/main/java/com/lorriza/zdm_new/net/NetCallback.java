package com.lorriza.zdm_new.net;

import okhttp3.Call;

/**
 * Result of a NetUtil request, delivered on the thread that created NetUtil.
 */
public interface NetCallback {

    /**
     * The reply had code 200; json is its "datas" array as text.
     */
    void onSuccess(String json);

    /**
     * The reply came back with a code other than 200.
     */
    void onError(String msg);

    /**
     * The request failed: no connection, a non-2xx reply, or a reply that could not be read.
     */
    void onFailure(Call call, Exception e);
}
