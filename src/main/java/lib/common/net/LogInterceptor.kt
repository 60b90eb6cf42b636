/*
 * Logs each request's URL, method, headers and body, passes it on, then logs the response code,
 * message and body and returns the response as it came. All lines for one exchange share a prefix
 * taken from the URL's hashCode, so they can be matched in the log.
 */
package lib.common.net

import java.nio.charset.Charset

import lib.common.utils.LL

import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer

class LogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        //请求数据
        val requestBody = request.body()
        // The request body is copied into a scratch buffer. A body with no content type logs as
        // empty, and a type with no charset is read as UTF-8.
        val requestPostData = if (requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val mediaType = requestBody.contentType()
            if (mediaType != null) {
                val charset = mediaType.charset()
                buffer.readString(charset ?: Charset.forName("UTF-8"))
            } else {
                ""
            }
        } else {
            ""
        }
        val rUrl = request.url()
        // The same URL always gives the same ID, so several calls to one URL share a prefix.
        val rID = rUrl.hashCode().toString()
        //请求数据
        LL.d("$rID===url:$rUrl")
        LL.d("$rID===method:${request.method()}")

        LL.d("$rID===headers:${request.headers()}")

        LL.d("$rID===body:$requestPostData")

        //返回数据
        val response = chain.proceed(request)
        //返回响应数据
        val responseBody = response.body()
        val responseStr = if (responseBody != null) {
            val source = responseBody.source()
            // Loads the whole response into the source's buffer so it can be read without being
            // used up.
            source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source.buffer()

            val contentType = responseBody.contentType()
            if (contentType != null) {
                val charset = contentType.charset() ?: Charset.forName("UTF-8")
                // Reading a clone leaves the buffered bytes in place for whoever reads the body
                // later.
                val content = buffer.clone().readString(charset)
                content
            } else {
                ""
            }
        } else {
            ""
        }
        //返回数据
        LL.d("$rID===rCode:${response.code()}")
        LL.d("$rID===rMessage:${response.message()}")
        LL.d("$rID===rBody:$responseStr")
        return response
    }

}
