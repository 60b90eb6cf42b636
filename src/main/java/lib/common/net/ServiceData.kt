/*
 * Wraps each server reply: the payload, a more-pages flag, a status code and a page count.
 */
package lib.common.net

data class ServiceData<out D>(
    val datas: D,
    val hasmore: Boolean,
    val code: Int,
    val page_total: Int
)
