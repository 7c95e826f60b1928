/*
 * Reads whether an activity has asked for dark status-bar icons.
 */
package app.core.base.util

import android.app.Activity
import android.os.Build
import android.view.View

object StatusBarHelper {
    /** Whether the activity's status bar is in dark mode (dark icons on a light bar). */
    @JvmStatic
    fun isDarkMode(activity: Activity): Boolean {
        // The light-status-bar flag exists only from API 23 (M), so earlier versions always report
        // false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
    }
}
