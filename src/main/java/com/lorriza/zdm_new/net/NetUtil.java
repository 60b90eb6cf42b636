/*
 * Wraps one shared OkHttp client for the app's HTTP calls: callers set parameters on the
 * singleton, then call get, post, postFormat, put or updateInfoPut and get results through a
 * NetCallback. Each of these request methods checks connectivity first; when offline it shows a
 * toast and returns without calling back. Otherwise it builds a Request from the shared params map
 * (query string for GET, JSON or form body otherwise), adds the stored access token and enqueues
 * it. Replies reach the callback through a Handler bound to the looper of the thread that created
 * the singleton, and a reply counts as success only with code 200 and a datas array.
 */
package com.lorriza.zdm_new.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yindamen.ydm.R;
import com.lorriza.zdm_new.common.FibCache;
import com.lorriza.zdm_new.uikit.DialogMaker;
import com.lorriza.zdm_new.uikit.toast.SuperToast;
import com.lorriza.zdm_new.utils.LogoutHelper;
import com.lorriza.zdm_new.utils.ScreenUtil;
import com.lorriza.zdm_new.utils.log.LogUtil;
import com.lorriza.zdm_new.utils.storage.Prefs;
import com.lorriza.zdm_new.utils.system.NetworkUtil;
import com.lorriza.zdm_new.utils.system.SysInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 封装okhttp.
 *
 * APP系统基础接口
 */
public class NetUtil {

    /**
     * 单例(全局一个)
     */
    private static NetUtil httpManager;

    /**
     * Only GET, POST and PUT have a branch in the request builders; any other value falls through
     * to the builder's defaults.
     */
    enum RequestType {
        GET, POST,PUT,UPDATE
    }

    /**
     * Post请求的传送类型，默认是json
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * okhttpclient全局唯一
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            //设置超时时间
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(new KplInterceptor())
            .build();

    /**
     * 请求参数的JSON序列化
     */
    private Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls()  .disableHtmlEscaping().create();

    /**
     * 全局处理子线程和主线程通信
     */
    private final Handler handler = new Handler(Looper.myLooper());

    /**
     * Shared by every request on the singleton and reset by each addParam or addParams call. A
     * request built without such a call reuses whatever the previous call left here. Values must
     * be Strings, because the form and GET builders cast each value to String.
     */
    private Map<String,Object> params = new HashMap<>();
    /**
     * 其他参数
     */
    private String channelString;

    /**
     * Copied once from ScreenUtil when the singleton is constructed.
     */
    private boolean isTablet ;

    /**
     * Both the normal path and the catch branch set the same channel label, so the label is set
     * even if reading ScreenUtil throws.
     */
    private NetUtil() {
        try {
            channelString = "官网";
            isTablet = ScreenUtil.isTablet;
        } catch (Exception e) {
            e.printStackTrace();
            channelString = "官网";
        }
    }

    /**
     * The instance is created lazily on the first call. The Handler field is built in that same
     * construction, so the calling thread's looper is where every later callback runs.
     */
    public static NetUtil getInstance() {

        if (httpManager == null) {
            synchronized (NetUtil.class) {
                httpManager = new NetUtil();
            }
        }
        return httpManager;

    }

    /**
     * 添加请求参数
     */
    public NetUtil addParams(Map<String, String> params2) {
        // Clearing first means parameters from an earlier request never leak into this one; the
        // common parameters are then added on top.
        params.clear();
        params.putAll(params2);
        addCommonParam();
        return this;
    }

    /**
     * 添加请求参数
     */
    public NetUtil addParam(String key, String value) {
        // Same reset-then-add order as addParams, for a single key.
        params.clear();
        params.put(key, value);
        addCommonParam();
        return this;
    }
    /**
     * 添加公共请求参数
     */
    private void addCommonParam() {

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        // These puts run after the caller's values, so a caller key with the same name is
        // overwritten; for example, a caller's "source"="WEB" is sent as "APP".
        params.put("versionId", "1");
        params.put("inputChannel", "1");
        params.put("channel","1");
        params.put("source", "APP");
        params.put("deviceId", SysInfoUtil.getIMEI(FibCache.getContext()));
        // This entry goes into the parameter map, not the headers. It is sent as a query or body
        // field like the other parameters.
        params.put("Content-Type","application/x-www-form-urlencoded");
    }

    //*******************************封装统一请求方法************************************/

    /**
     * get请求，参数追加到url
     */
    public void get(String url, final NetCallback callback) {

        // Connectivity is checked before any request is built; offline, the callback is never
        // invoked.
        if (NetworkUtil.isNetAvailable(FibCache.getContext())) {
            LogUtil.http("GET >>" + url);
        } else {
            // A toast needs a looper on the calling thread, so a thread without one gets a looper
            // prepared and then enters its message loop.
            if (Looper.myLooper() == null) {
                Looper.prepare();
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
                Looper.loop();
            } else {
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
            }
            return;
        }

        // buildRequest reads params synchronously here, before the call is enqueued, so later
        // addParam calls cannot change this request.
        doRequest(buildRequest(url, RequestType.GET), callback);

    }
    /**
     * Same as get, but it also shows a loading dialog for the given activity; doRequest's
     * callbacks dismiss it.
     */
    public void get(String url,Activity activity, final NetCallback callback) {

        if (NetworkUtil.isNetAvailable(FibCache.getContext())) {
            LogUtil.http("GET >>" + url);
        } else {
            if (Looper.myLooper() == null) {
                Looper.prepare();
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
                Looper.loop();
            } else {
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
            }
            return;
        }

        doRequest(buildRequest(url, RequestType.GET), callback);
        // The dialog is shown after the call is enqueued, and a null activity simply skips it.
        if(activity !=null){
            DialogMaker.showProgressDialog(activity,activity.getResources().getString(R.string.network_loading));
        }

    }



    /**
     * Sends params as an application/x-www-form-urlencoded POST body instead of JSON.
     */
    public void postFormat(String url, final NetCallback baseCallBack){

        if (NetworkUtil.isNetAvailable(FibCache.getContext())) {
            LogUtil.http("POST >>" + url);
        } else {
            if (Looper.myLooper() == null) {
                Looper.prepare();
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
                Looper.loop();
            } else {
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
            }
            return;
        }
        // The form builder casts every param value to String, so non-String values throw here.
        doRequest(buildRequestFormat(url,RequestType.POST),baseCallBack);
    }


    /**
     * post请求，参数是json类型传递
     */
    public void post(String url, final NetCallback baseCallBack) {

        if (NetworkUtil.isNetAvailable(FibCache.getContext())) {
            LogUtil.http("POST >>" + url);
        } else {
            if (Looper.myLooper() == null) {
                Looper.prepare();
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
                Looper.loop();
            } else {
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
            }
            return;
        }
        doRequest(buildRequest(url,RequestType.POST),baseCallBack);
    }
    /**
     * JSON POST that also shows a loading dialog for the activity when it is non-null.
     */
    public void post(String url,Activity activity, final NetCallback baseCallBack) {

        if (NetworkUtil.isNetAvailable(FibCache.getContext())) {
            LogUtil.http("POST >>" + url);
        } else {
            if (Looper.myLooper() == null) {
                Looper.prepare();
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
                Looper.loop();
            } else {
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
            }
            return;
        }
        doRequest(buildRequest(url,RequestType.POST),baseCallBack);
        if(activity !=null){
            DialogMaker.showProgressDialog(activity,activity.getResources().getString(R.string.network_loading));
        }
    }
    /**
     * PUT with the params serialized as a JSON body.
     */
    public void put(String url, final NetCallback baseCallBack){
        if (NetworkUtil.isNetAvailable(FibCache.getContext())) {
            LogUtil.http("PUT >>" + url);
        } else {
            if (Looper.myLooper() == null) {
                Looper.prepare();
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
                Looper.loop();
            } else {
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
            }
            return;
        }
        doRequest(buildRequest(url,RequestType.PUT),baseCallBack);
    }
    /**
     * JSON PUT that also shows a loading dialog when an activity is given.
     */
    public void put(String url,Activity activity,final NetCallback baseCallBack){
        if (NetworkUtil.isNetAvailable(FibCache.getContext())) {
            LogUtil.http("PUT >>" + url);
        } else {
            if (Looper.myLooper() == null) {
                Looper.prepare();
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
                Looper.loop();
            } else {
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
            }
            return;
        }
        doRequest(buildRequest(url,RequestType.PUT),baseCallBack);
        if(activity !=null){
            DialogMaker.showProgressDialog(activity,activity.getResources().getString(R.string.network_loading));
        }
    }


    /**
     * Differs from put only in the log prefix.
     */
    public void updateInfoPut(String url, final NetCallback baseCallBack){
        if (NetworkUtil.isNetAvailable(FibCache.getContext())) {
            LogUtil.http("updateInfoPut >>" + url);
        } else {
            if (Looper.myLooper() == null) {
                Looper.prepare();
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
                Looper.loop();
            } else {
                SuperToast.info(FibCache.getContext(), "网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT, true).show();
            }
            return;
        }
        // Sent as a PUT with params in the JSON body, the same way as put().
        doRequest(buildRequest(url,RequestType.PUT),baseCallBack);
    }




    /**
     * 获得一个表单形式的Request对象
     */
    private Request buildRequestFormat(String url, RequestType type) {

        FormBody.Builder builder = new FormBody.Builder();
        // The form is filled before the method branch, so for GET it is built and then unused; GET
        // params go into the query string instead.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.add(entry.getKey(), (String) entry.getValue());
            }
        }
        FormBody formBody = builder.build();
        Request.Builder builder1 = new Request.Builder();
        // GET rewrites the URL to carry the params. POST and PUT attach the form body to the
        // original URL.
        if (type == RequestType.GET) {
            url = getParamWithString(url);
            builder1.get();
        } else if (type == RequestType.POST) {
            builder1.post(formBody);
        } else if (type == RequestType.PUT) {
            builder1.put(formBody);
        }
        builder1.url(url);
        addAllHeads(builder1);
        return builder1.build();
    }

    private Request buildRequest(String url, RequestType type) {
        Request.Builder builder = new Request.Builder();
        // GET appends params to the URL; POST and PUT send them as Gson JSON, which is
        // pretty-printed and keeps null values, e.g. {"page": "2", "source": "APP", ...}.
        if (type == RequestType.GET) {
            url = getParamWithString(url);
            builder.get();
        } else if (type == RequestType.POST) {
            builder.post(RequestBody.create(JSON, gson.toJson(params)));
        }else if(type == RequestType.PUT){
            builder.put(RequestBody.create(JSON, gson.toJson(params)));
        }
        builder.url(url);
        addAllHeads(builder);
        return builder.build();
    }

    /********************************* 统一处理请求头 ***********************************************************************/
    private void addAllHeads(Request.Builder builder){
        // The token comes from Prefs under "TOKEN". It is sent only when longer than 10
        // characters, so the empty default adds no header.
        String token = Prefs.getString("TOKEN", "");
        if(token.length()> 10){
            builder.addHeader("accessToken",token);
        }
    }


    /**
     * 为get请求的地址追加参数
     */
    private String getParamWithString(String url) {
        // HttpUrl.parse returns null for a string it cannot parse, so the URL must be absolute and
        // well-formed here. For example, a URL ending in "/list" with page=2 becomes
        // ".../list?page=2&..." plus the common params, each value URL-encoded.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String keyString = entry.getKey();
            String valueString = (String) entry.getValue();
            // Entries with an empty key are dropped from the query string.
            if ("".equals(keyString))
                continue;
            urlBuilder.addQueryParameter(keyString, valueString);
        }
        return urlBuilder.build().toString();
    }

    /**
     * 真正的发出请求，拿到封装好的request 从而得到Call.
     */
    private void doRequest(Request request, final NetCallback baseCallBack) {

        // enqueue returns at once; OkHttp runs the call and both callbacks on its own worker
        // threads.
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                Log.e("HttpResponseonFailure", e.getMessage());
                // A worker thread has no Looper, so the toast is posted to handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SuperToast.info(FibCache.getContext(), "服务器异常，稍后重试.", Toast.LENGTH_SHORT, true).show();
                    }
                });
                // The failure is passed to the callback through the handler, and then any loading
                // dialog is closed.
                sendFaile(baseCallBack, call, e);
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The dialog is dismissed before the body is read, so it closes for every HTTP
                // status.
                DialogMaker.dismissProgressDialog();
                // string() reads the whole body and closes it; the body can be read only once, so
                // str is reused for logging, the logout check and the callbacks.
                final String str = response.body().string();
                if (response.isSuccessful()) {
                    Log.e("HttpResponseSuccess", str);
                    sendSuccess(str, call, baseCallBack);
                } else {
                    LogUtil.http("HttpResponseFail:" + str);
                    // Only a body exactly equal to "Unauthorized." triggers logout; the callback
                    // still gets onFailure afterwards.
                    if("Unauthorized.".equals(str)){
                        LogoutHelper.logout(FibCache.getContext(),true);
                    }
                    sendFaile(baseCallBack, call, null);
                }

            }
        });
    }

    /**
     * 发送失败 切换到主线程
     */
    private void sendFaile(final NetCallback baseCallBack, final Call call,
                           final Exception e) {
        // Posting moves the callback off the OkHttp thread onto the handler's thread. The
        // exception is not forwarded, so the callback's second argument is null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                baseCallBack.onFailure(call, null);
            }
        });
    }

    /**
     * 发送成功 切换到主线程
     */
    private void sendSuccess(final String json, final Call call,
                             final NetCallback baseCallBack) {
        // JSON parsing runs on the handler's thread together with the callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getInt throws when "code" is missing or not numeric, and the catch below
                    // turns that into onFailure.
                    if(jsonObject.getInt("code") ==200){
                        // "datas" must be a JSON array; a missing key or a JSON object throws and
                        // ends in onFailure. For example, {"code":200,"datas":[{"id":1}]} yields
                        // onSuccess("[{\"id\":1}]").
                        JSONArray jsonArray = jsonObject.getJSONArray("datas");
                        baseCallBack.onSuccess(jsonArray.toString());

                    }else{
                        // Any other code, e.g. 500, gives onError("failed") and an error toast,
                        // and does not call onFailure.
                        baseCallBack.onError("failed");
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                            SuperToast.error(FibCache.getContext(), "failed", Toast.LENGTH_SHORT, true).show();
                            Looper.loop();
                        } else {
                            SuperToast.error(FibCache.getContext(), "failed", Toast.LENGTH_SHORT, true).show();

                        }
                    }
                } catch (Exception e) {
                    // Parsing errors, and exceptions thrown by the callback itself, are reported
                    // as onFailure.
                    e.printStackTrace();
                    sendFaile(baseCallBack, call, e);
                }
            }
        });
    }

    /**
     * All three methods are called directly on OkHttp's worker thread, not through the handler, so
     * listeners must switch threads themselves before touching views.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * The download request carries no params and no accessToken header, and it skips the
     * connectivity check.
     */
    public void download(final String url, final String savePath, final String fileName,final OnDownloadListener listener) {
        Request request = (new Request.Builder()).url(url).build();
        this.okHttpClient.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                LogUtil.e("http下载失败url:" + url + " exception:" + e.getMessage());
                if(listener != null) {
                    listener.onDownloadFailed();
                }

            }

            public void onResponse(Call call, Response response) {
                LogUtil.e("http下载成功url:" + url);
                byte[] buffer = new byte[2048];
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // The body stream is taken before the status check, so the finally block
                    // closes it on the failure path too.
                    if (!response.isSuccessful()) {
                        if (listener != null) {
                            listener.onDownloadFailed();
                        }
                        return;
                    }
                    long sum = 0L;
                    // OkHttp reports -1 when the server sends no length, and progress below
                    // divides by this value.
                    long total = response.body().contentLength();
                    // mkdirs creates any missing parent folders of savePath.
                    File dir = new File(savePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(savePath, fileName);
                    try {
                        // 已存在同样大小的文件则视为已下载完成
                        if (file.exists() && file.isFile()) {
                            // When an existing file has exactly the reported length, it is treated
                            // as already downloaded. The listener gets 100 and success, and
                            // nothing is written.
                            long contentLength = response.body().contentLength();
                            long len = file.length();
                            if (contentLength == len) {
                                if (listener != null) {
                                    listener.onDownloading(100);
                                    listener.onDownloadSuccess(file);
                                }

                                return;
                            }

                            // A file whose size differs is deleted so the stream below writes it
                            // from scratch.
                            file.delete();
                        }
                    } catch (Exception checkException) {
                        checkException.printStackTrace();
                    }

                    // The stream is opened in overwrite mode on savePath/fileName.
                    fos = new FileOutputStream(file);

                    int read;
                    // Reads in 2048-byte chunks and reports progress after each chunk.
                    while ((read = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                        sum += (long) read;
                        // Percent computed in float and truncated by the int cast; for example,
                        // 1024 of 4096 bytes gives 25, and 1000 of 3000 gives 33.
                        int progress = (int) ((float) sum * 1.0F / (float) total * 100.0F);
                        if (listener != null) {
                            listener.onDownloading(progress);
                        }
                    }

                    // Success is reported after the flush, while the stream is still open; the
                    // finally block closes it.
                    fos.flush();
                    if (listener != null) {
                        listener.onDownloadSuccess(file);
                    }
                } catch (Exception downloadException) {
                    downloadException.printStackTrace();
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                } finally {
                    // Both streams are closed on every exit, including the early returns above,
                    // and a close error is only printed.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                    }

                }

            }
        });
    }


    /**
     * Returns the default zone's raw UTC offset in whole hours, as a string.
     */
    private static String getTimeZoneLag() {
        TimeZone tz = TimeZone.getDefault();
        // Integer division truncates: 28800000 ms gives "8", and a 5.5-hour offset (19800000 ms)
        // gives "5". Daylight saving is not included, because getRawOffset excludes it.
        String tzlag = String.valueOf(tz.getRawOffset() / 1000 / 3600);
        return tzlag;

    }
}
