package lib.common.utils

import android.app.Activity
import android.view.WindowManager

/**
 * Status bar helpers.
 */
object StatusBarUtil {

    /**
     * Colours the status bar of activity (nothing when there is none, e.g. a detached fragment's).
     */
    @JvmStatic
    fun setColor(activity: Activity?, color: Int) {
        val window = activity?.window ?: return
        // The colour shows only when the status bar is not translucent and the window draws the
        // system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }
}
