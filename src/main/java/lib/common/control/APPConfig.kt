/*
 * Holds the API base URLs and the codes ServiceObserver checks: 200 success, 400 not logged in,
 * 505 logged in elsewhere.
 */
package lib.common.control

object APPConfig {

    /**
     * 正式环境
     */
    val BASE_URL: String = "https://www.api.example"

    /**
     * 广告图地址
     */
    const val BANNER_BASE_URL: String = "http://banner.example"

    /**
     * 网络成功code
     */
    const val NET_WIN_CODE: Int = 200

    /**
     * 用户未登录错误
     */
    const val USER_NOLOGIN_CODE: Int = 400

    /**
     * 账号异地登录
     */
    const val USER_ERR_CODE: Int = 505

}
