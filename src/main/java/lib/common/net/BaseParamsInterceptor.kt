/*
 * Adds a shared os=1 field to every form-encoded POST before the request goes on, and passes other
 * requests through unchanged. The old body is read out as text, joined with the new field, and
 * sent again as a form body.
 */
package lib.common.net

import android.text.TextUtils

import java.io.IOException

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

class BaseParamsInterceptor : Interceptor {

    /**
     * @throws IOException
     */
    override fun intercept(chain: Interceptor.Chain?): Response {
        var request = chain!!.request()
        val builder = request.newBuilder()

        if (canInjectIntoBody(request)) {                   //添加公共参数
            //provide your custom parameter
            val formBody = FormBody.Builder()
            formBody.add("os", "1") //添加平台

            //append old body
            val body = bodyToString(request.body())
            // Example: the body a=1 becomes a=1&os=1, and an empty body becomes just os=1 with no
            // leading ampersand.
            val postBodyString = body + (if (body.length > 0) "&" else "") + bodyToString(formBody.build())

            // builder.post replaces the body and keeps the method as POST.
            builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postBodyString))
        }
        return chain.proceed(builder.build())
    }

    private fun canInjectIntoBody(request: Request?): Boolean {
        //content-type
        if (request == null) return false
        if (!TextUtils.equals(request.method(), "POST")) {
            return false
        }

        val body = request.body() ?: return false

        val mediaType = body.contentType()
        // Checks only the subtype, so an x-www-form-urlencoded body matches whatever its charset
        // parameter.
        return mediaType != null && TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded")
    }

    private fun bodyToString(request: RequestBody?): String {
        try {
            val buffer = Buffer()
            if (request != null)

                request.writeTo(buffer)
            else
                return ""
            return buffer.readUtf8()
        } catch (e: IOException) {
            // A body that fails to write gives this fixed text instead of throwing.
            return "did not work"
        }

    }
}
