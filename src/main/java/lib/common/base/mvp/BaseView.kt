package lib.common.base.mvp

/**
 * Description: 视图层
 */
interface BaseView {

    /**
     * 显示进度条
     * @param text 文本内容
     * @param type 进度条显示
     */
    fun showProgress(text: String = "", type: Int = -1)

    /**
     * 隐藏进度条
     */
    fun hideProgress()

    /**
     * 提示文本
     */
    fun showHintText(text: String, isWarn: Boolean = false, code: Int = -1)

    /**
     * 用户异地登录提示
     *
     * @param text
     */
    fun userErr(text: String) {}
}
