package com.lorriza.zdm_new.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lorriza.zdm_new.common.FibCache;
import com.lorriza.zdm_new.uikit.toast.SuperToast;
import com.lorriza.zdm_new.utils.LogoutHelper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor that shows error toasts for failing HTTP status codes
 * and logs the user out on 401.
 */
public class KplInterceptor implements Interceptor {
    /**
     * 202 `Accepted` The request has been accepted for processing, but the processing has not been completed.
     */

    public static final int HTTP_CODE_ACCEPT = 202;
    /**
     * 401 `Unauthorized` The request has not been applied because it lacks valid authentication credentials for the target resource.
     */
    public static final int HTTP_CODE_UNAUTHORIZATION = 401;
    /**
     * 404 `Not Found` The server has not found anything matching the requested URI.
     */
    public static final int HTTP_CODE_NOTFOUND = 404;
    /**
     * 408 `Request Timeout` The client did not produce a request within the time that the server was prepared to wait.
     */
    public static final int HTTP_CODE_TIMEOUT = 408;
    /**
     * 413 `Request Entity Too Large` The server is refusing to process a request because the request entity is larger than the server is willing or able to process.The server MAY close the connection to prevent the client from continuing the request.
     */
    public static final int HTTP_CODE_TOOLARGE = 413;
    /**
     * 500 `Internal Server Error` The server encountered an unexpected condition which prevented it from fulfilling the request.
     */
    public static final int HTTP_CODE_ERROR = 500;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        int sdk = Build.VERSION.SDK_INT;
        // no status handling on API level 25
        if (sdk != 25) {
            //handle response

            if (response.code() == HTTP_CODE_ACCEPT) {
                if (Looper.myLooper() == null) {
                    new Handler(Looper.getMainLooper()).post(() -> SuperToast.error(FibCache.getContext(), "服务器异常，稍后重试.", 0, true).show());
                } else {
                    SuperToast.error(FibCache.getContext(), "服务器异常，稍后重试.", 0, true).show();
                }
            }
            if (response.code() == HTTP_CODE_UNAUTHORIZATION) {
                LogoutHelper.logout(FibCache.getContext(), true);
            }
            if (response.code() == HTTP_CODE_TIMEOUT) {
                if (Looper.myLooper() == null) {
                    new Handler(Looper.getMainLooper()).post(() -> SuperToast.error(FibCache.getContext(), "请求超时，稍后重试.", 0, true).show());
                } else {
                    SuperToast.error(FibCache.getContext(), "请求超时，稍后重试.", 0, true).show();
                }
            }
            if (response.code() == HTTP_CODE_NOTFOUND) {
                if (Looper.myLooper() == null) {
                    new Handler(Looper.getMainLooper()).post(() -> SuperToast.error(FibCache.getContext(), "服务器找不到东西啦.", 0, true).show());
                } else {
                    SuperToast.error(FibCache.getContext(), "服务器找不到东西啦.", 0, true).show();
                }
            }
            if (response.code() == HTTP_CODE_ERROR) {
                if (Looper.myLooper() == null) {
                    new Handler(Looper.getMainLooper()).post(() -> SuperToast.error(FibCache.getContext(), "服务器异常，稍后重试.", 0, true).show());
                } else {
                    SuperToast.error(FibCache.getContext(), "服务器异常，稍后重试.", 0, true).show();
                }
            }
            if (response.code() == HTTP_CODE_TOOLARGE) {
                if (Looper.myLooper() == null) {
                    new Handler(Looper.getMainLooper()).post(() -> SuperToast.error(FibCache.getContext(), "请求太大，服务器处理不了啦.", 0, true).show());
                } else {
                    SuperToast.error(FibCache.getContext(), "请求太大，服务器处理不了啦.", 0, true).show();
                }
            }
        }
        return response;
    }
}
