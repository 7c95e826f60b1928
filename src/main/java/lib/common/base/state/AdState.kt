/*
 * Reads the ad switch fresh from AppConfig on every call and never caches it.
 */
package lib.common.base.state

import com.lanlatra.repository.bean.AppConfig

object AdState {
    /** Whether the server's config lets the app show ads. */
    @JvmStatic
    fun isEnabled(): Boolean = AppConfig.getAppConfig().isAdEnabled
}
