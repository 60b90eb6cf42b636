/*
 * Retrofit converter factory that makes every response go through one envelope check. The
 * converter reads the body as text and requires a JSON object (any other JSON gives code -1 with
 * the raw text). It compares the code field with APPConfig.NET_WIN_CODE, and only then lets Gson
 * map the whole object onto the requested type.
 */
package lib.common.net

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import java.lang.reflect.Type

import lib.common.control.APPConfig

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads the server's envelope {code, datas, hasmore, page_total} into ServiceData. A code other
 * than 200 throws MJSONException(code, error text), the text taken from datas.error when datas is
 * an object that has one, else datas itself. A 200 reply whose datas doesn't fit the expected type
 * throws MJSONException(200, datas).
 */
class MJsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>,
                                       retrofit: Retrofit): Converter<ResponseBody, *> {
        // The converter is the same for every return type; the generic argument is nominal, and
        // the reflected type decides what Gson builds.
        return ServiceDataConverter<Any>(gson, type)
    }

    private class ServiceDataConverter<T>(private val gson: Gson, private val type: Type) : Converter<ResponseBody, T> {

        override fun convert(value: ResponseBody): T {
            // use closes the body once it is read, even when a later step throws.
            val text = value.use { it.string() }
            val root = JsonParser.parseString(text)
            if (!root.isJsonObject) throw MJSONException(-1, text)
            val json = root.asJsonObject
            // A missing or non-primitive code becomes -1, which fails the success check and takes
            // the error path.
            val code = json.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: -1
            val datas = json.get("datas")
            if (code != APPConfig.NET_WIN_CODE) {
                throw MJSONException(code, errorText(datas))
            }
            try {
                // Gson maps the whole envelope, not only datas, so the target type must mirror
                // code, datas and the other top-level fields.
                return gson.fromJson(json, type)
            } catch (e: RuntimeException) {
                // Any mapping RuntimeException is reported with the success code and the text of
                // datas.
                throw MJSONException(code, datasText(datas))
            }
        }

        private fun errorText(datas: JsonElement?): String {
            if (datas != null && datas.isJsonObject) {
                val error = datas.asJsonObject.get("error")
                if (error != null && !error.isJsonNull) {
                    // A primitive error gives its bare string; an object or array error gives its
                    // JSON text.
                    return if (error.isJsonPrimitive) error.asString else error.toString()
                }
            }
            return datasText(datas)
        }

        private fun datasText(datas: JsonElement?): String {
            // Absent or JSON-null datas gives an empty message.
            if (datas == null || datas.isJsonNull) return ""
            return if (datas.isJsonPrimitive) datas.asString else datas.toString()
        }
    }

    companion object {
        @JvmStatic
        fun create(): MJsonConverterFactory {
            return MJsonConverterFactory(Gson())
        }
    }
}
