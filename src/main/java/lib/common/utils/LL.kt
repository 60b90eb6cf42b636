package lib.common.utils

import android.util.Log

/**
 * The library's log: d() for debug lines, e() for errors; without a tag the tag is "LL".
 */
object LL {

    /**
     * The one-argument d() logs under this tag; the two-argument forms use the caller's tag.
     */
    private const val TAG = "LL"

    @JvmStatic
    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
