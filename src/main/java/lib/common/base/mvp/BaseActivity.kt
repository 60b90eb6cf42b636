/*
 * Provides an MVP activity base that holds a presenter, keeps the font scale at the default, and
 * shows server hints as a toast or a warning dialog. It also makes the status bar transparent, and
 * its progress methods do nothing here. showHintText passes the same code on to onHintOkClick or
 * onHintCancelClick when a dialog button is pressed. If mPresenter was never assigned, reading it
 * in onDestroy throws, and the catch only logs it.
 */
package lib.common.base.mvp

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

import lib.common.utils.LL
import lib.common.views.dialogs.WarnDialog

/**
 * Description: MVP界面基类
 */
abstract class BaseActivity<P : BasePresenter> : lib.common.base.BaseActivity(), BaseView {

    protected lateinit var mPresenter: P

    /**
     * Resets the configuration to defaults on every call, so every field, font scale included,
     * goes back to the default before the resources are returned.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources here calls the getResources override above, which resets the scale
        // before the superclass handles the change.
        if (newConfig.fontScale != 1f) { //非默认值
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun userErr(text: String) {
        super.userErr(text)
    }

    /**
     * 错误提示信息
     */
    override fun showHintText(text: String, isWarn: Boolean, code: Int) {
        // A non-warning hint becomes a toast and its code is dropped. A warning opens WarnDialog,
        // whose buttons hand the code back to the subclass hooks.
        if (!isWarn) {
            toast(text)
        } else {
            WarnDialog(this, text, object : WarnDialog.OnButtonClick {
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
        // Runs after the superclass teardown. The catch covers an mPresenter that was never
        // assigned, which throws when read.
        try {
            mPresenter.onDestroy()
        } catch (e: Exception) {
            LL.d("onDestroy.err:$e")
        }
    }

    /**
     * 设置状态栏背景
     */
    override fun setTranslucentStatus() {
        // From API 21 the layout extends under a transparent status bar. On 19 and 20 only the
        // translucent flag is set, and below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            //4.4 全透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun showProgress(text: String, type: Int) {}
    override fun hideProgress() {}

}
