package lib.common.utils

import android.view.Window

/**
 * View helpers.
 */
object ViewTool {

    private const val DIM_ALPHA = 0.5f

    /**
     * Dims the window behind a popup (restore = false) or gives it back its full alpha
     * (restore = true).
     */
    @JvmStatic
    fun updateBackgroundAlpha(window: Window, restore: Boolean) {
        val lp = window.attributes
        lp.alpha = if (restore) 1f else DIM_ALPHA
        // Assigning the attributes back is what makes the window apply the new alpha.
        window.attributes = lp
    }
}
