/*
 * Base class for splash sources: loadSplash reports show, click and close to its listener and
 * returns a handle to destroy, or null.
 */
package ads.anythink

import android.view.ViewGroup
import ads.common.util.AdHandle

/** The splash source: shows into a container of an activity. */
abstract class SplashAdapterBase(protected val sdk: AdSdk) {
    abstract fun loadSplash(posId: String, container: ViewGroup, listener: SplashListener): AdHandle?

    interface SplashListener {
        fun onShow()

        fun onClick()

        fun onClose()
    }
}
