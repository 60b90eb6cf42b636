/*
 * Gives fragments the same MVP base as the activity: it holds a presenter, shows hints as a toast
 * or a warning dialog, and calls the presenter's onDestroy when the fragment is destroyed. A
 * warning hint needs mContext to be set.
 */
package lib.common.base.mvp

import lib.common.utils.LL
import lib.common.views.dialogs.WarnDialog

/**
 * Description: MVP界面基类
 */
abstract class BaseFragment<P : BasePresenter> : lib.common.base.BaseFragment(), BaseView {

    protected lateinit var mPresenter: P

    override fun userErr(text: String) {
        super.userErr(text)
    }

    /**
     * 错误提示信息
     */
    override fun showHintText(text: String, isWarn: Boolean, code: Int) {
        if (!isWarn) {
            toast(text)
        } else {
            // mContext must be non-null here. The dialog's buttons pass the code back to
            // onHintOkClick or onHintCancelClick.
            WarnDialog(this.mContext!!, text, object : WarnDialog.OnButtonClick {
                override fun onOKClick() {
                    onHintOkClick(code)
                }

                override fun onCancelClick() {
                    onHintCancelClick(code)
                }
            }).show()
        }
    }

    /**
     * 提示对话框OK按钮点击
     */
    protected open fun onHintOkClick(code: Int) {}

    /**
     * 提示对话框Cancel按钮点击
     */
    protected open fun onHintCancelClick(code: Int) {}

    //生命周期方法

    override fun onDestroy() {
        super.onDestroy()
        // Errors here, such as an unassigned mPresenter, are only logged.
        try {
            mPresenter.onDestroy()
        } catch (e: Exception) {
            LL.d("onDestroy.err:$e")
        }
    }

    override fun showProgress(text: String, type: Int) {}
    override fun hideProgress() {}

}
