/*
 * Chooses an ad's request width. fromListener yields null for a listener that does not implement
 * AdSize, which leaves defaultWidth as the fallback.
 */
package ads.anythink

import android.content.Context

/** The width an ad is requested at, in dp. */
object AdSizeHelper {
    /** A load listener that wants another width than the screen's implements this. */
    interface AdSize {
        val width: Int
    }

    fun fromListener(listener: AdAdapterBase.LoadListener?): AdSize? = listener as? AdSize

    /** The screen width in dp. */
    fun defaultWidth(context: Context): Int {
        val metrics = context.resources.displayMetrics
        // For example, a 1080 px wide screen at density 3.0 gives 360 dp; any fraction is cut off,
        // not rounded.
        return (metrics.widthPixels / metrics.density).toInt()
    }
}
