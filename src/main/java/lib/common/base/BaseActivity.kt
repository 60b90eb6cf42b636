/*
 * Base activity that runs a fixed startup sequence: onCreate inflates the layout from getLayoutID,
 * then asks verifyExtras whether to go on, and only then calls setupViews followed by initialized.
 * Subclasses supply those three hooks. The class also gives them shared helpers for logging,
 * toasts, starting other activities and styling the status bar.
 */
package lib.common.base

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jaeger.library.StatusBarUtil
import lib.common.R
import lib.common.utils.LL

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An id of 0 skips setContentView, so a subclass returning 0 must set its own content, for
        // example in setupViews.
        var id: Int = getLayoutID()
        if (id != 0) {
            setContentView(id)
        }
        // Runs after the layout is set, so setupViews can already find views.
        preliminary()
    }

    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()
        return resources
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig != null && newConfig.fontScale != 1f) {//非默认值
            getResources()
        }
        super.onConfigurationChanged(newConfig)
    }

    private fun preliminary() {
        // If the check fails the activity finishes and returns early, so setupViews and
        // initialized are never called.
        if (!verifyExtras()) {
            this.finish()
            return
        }
        setupViews()
        initialized()
    }

    /**
     * The default accepts every launch; a subclass overrides this to refuse one.
     */
    protected open fun verifyExtras(): Boolean {
        return true
    }


    /**
     * Not called by this class. On Lollipop and later it lays content out under a transparent
     * status bar; on KitKat it only adds the translucent flag; below KitKat it does nothing.
     */
    public open fun setTranslucentStatus() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            var window: Window = window
            val option = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            window.clearFlags(option)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

    }

    protected abstract fun getLayoutID(): Int

    protected abstract fun setupViews()

    protected abstract fun initialized()

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    protected fun log(text: String) {
        // Logs at error level, tagged with the runtime subclass name.
        LL.e(this.javaClass.name, text)
    }

    protected fun toast(text: String, length: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, text, length).show()
    }

    /**
     * A negative requestCode (the default -1) uses startActivity; 0 or more uses
     * startActivityForResult, so passing 5 delivers the result with request code 5. Null extras
     * are skipped.
     */
    protected fun toActivity(name: Class<out Any>, extras: Bundle? = null, requestCode: Int = -1) {
        var intent: Intent = Intent(this, name)
        if (extras != null) {
            intent.putExtras(extras)
        }
        if (requestCode < 0) {
            startActivity(intent)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Not called here; subclasses call or override it to tint the status bar with colorAccent.
     */
    protected open fun setStatusBar() {
        StatusBarUtil.setColor(this, resources.getColor(R.color.colorAccent))
    }
}
