/*
 * A splash adapter that loads nothing: loadSplash returns null and never touches the container or
 * the listener.
 */
package ads.anythink

import android.view.ViewGroup
import ads.common.util.AdHandle

class NullSplashAdapter(sdk: AdSdk) : SplashAdapterBase(sdk) {
    override fun loadSplash(
        posId: String,
        container: ViewGroup,
        listener: SplashListener
    ): AdHandle? {
        return null
    }
}
