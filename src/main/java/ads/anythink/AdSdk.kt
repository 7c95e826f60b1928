/*
 * Keeps a map from placement keys to config ad slots and acts as a factory for the interstitial,
 * native, rewarded and splash sources, making a new one on every call. The single instance is
 * built lazily in the companion. The companion calls init and then registerAdKeys on it, so a
 * subclass registers its keys on a started SDK, and both calls have finished before get returns.
 */
package ads.anythink

import app.core.base.util.lazyValue
import com.lanlatra.repository.bean.AppConfig

/**
 * The ad SDK facade: binds the placement keys to the config's slots and hands out a new source per ad format.
 */
abstract class AdSdk {
    /**
     * Registering a key again replaces its slot.
     */
    private val adKeys = HashMap<String, AppConfig.AdInfo?>()

    /** Starts the SDK; called once, after the instance is made. */
    open fun init() {}

    open fun onReset() {}

    abstract fun registerAdKeys()

    protected fun registerAdKey(key: String, info: AppConfig.AdInfo?) {
        adKeys[key] = info
    }

    /** The slot bound to [key]: null when the config leaves it out or the key is not registered. */
    fun adInfo(key: String): AppConfig.AdInfo? = adKeys[key]

    abstract fun createInterstitialSource(): AdSource

    abstract fun createNativeSource(): AdAdapterBase

    abstract fun createRewardedSource(): RewardAdapterBase

    /** The 4th source slot: the splash source. */
    abstract fun createBannerSource(): SplashAdapterBase

    companion object {
        private val taku: AdSdk by lazyValue { TakuAdSdkImpl().apply { init(); registerAdKeys() } }

        /** The SDK for the config's platform: Taku serves every platform, one instance, started once. */
        @JvmStatic
        fun get(platform: String?): AdSdk = taku
    }
}
