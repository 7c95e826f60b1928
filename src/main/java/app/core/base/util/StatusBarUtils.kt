/*
 * Looks up the platform's status_bar_height dimension, using system resources when no activity is
 * given.
 */
package app.core.base.util

import android.app.Activity
import android.content.res.Resources

/** Status-bar measures. */
object StatusBarUtils {
    /** The status bar's height in pixels, from the system dimension. */
    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        val resources = activity?.resources ?: Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimension is missing, and the height is then 0.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
