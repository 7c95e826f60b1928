/*
 * Connects the app's remote configuration to the ad SDK base class. Each selector object is a
 * function that picks one AdInfo slot, possibly null, out of an AndroidAdConfig.
 * AppAdManager.registerAdKeys pairs a fixed string key with the result of passing each selector to
 * AppConfig.getAdInfo. The AppConfig comes from AppConfigSelector wrapped in lazyValue. The
 * create*Source overrides hand out adapters that are each built with this manager as their sdk,
 * and onReset has an empty body.
 */
package ads.anythink

import app.core.base.util.lazyValue
import com.lanlatra.repository.bean.AppConfig
import com.lanlatra.repository.bean.AppConfig.AdInfo
import com.lanlatra.repository.bean.AppConfig.AndroidAdConfig

/**
 * description : 广告管理者
 */

internal object AppConfigSelector : () -> AppConfig {
    /**
     * The supplier handed to lazyValue. The AppConfig it returns is the one registerAdKeys reads
     * slots from.
     */
    override fun invoke(): AppConfig {
        return AppConfig.getAppConfig()
    }

}

/**
 * Each selector below is a stateless function object that returns one field of AndroidAdConfig,
 * possibly null, and registerAdKeys pairs it with a key; here the bookShelfAd slot goes under
 * index_bookshelf.
 */
internal object BookShelfAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.bookShelfAd
    }
}

/**
 * Unlike most selectors, this one and ReadPage2AdSelector read through getter methods instead of
 * properties.
 */
internal object ReadPageAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.getReadPageAd()
    }
}

internal object ReadPage2AdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.getReadPage2Ad()
    }
}

internal object ReadBottomAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.readPageBottomAd
    }
}

internal object SplashAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.startFullScreenAd
    }
}

internal object BackToFrontAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.backToFrontAd
    }
}

internal object BookDetailAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.bookDetailBannerAd
    }
}

/**
 * The readInterceptAd slot is registered under unlock_read_reward_video, so the key and the field
 * name differ here.
 */
internal object ReadInterceptAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.readInterceptAd
    }
}

/**
 * Here the key registered in registerAdKeys is the same text as the field name,
 * readingPageWatchingVideoUnlockSection.
 */
internal object ReadingPageUnlockAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.readingPageWatchingVideoUnlockSection
    }
}

internal object DownloadAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.downLoadAd
    }
}

internal object ReadEndTopAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.readEndPageTopAd
    }
}

internal object ReadEndSawAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.readEndPageSawAd
    }
}

internal object ListenRewardAdSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.listenToWatchAd
    }
}

internal object WatchVideoFreeTimeSelector : (AndroidAdConfig) -> AdInfo? {
    override fun invoke(config: AndroidAdConfig): AdInfo? {
        return config.watchVideoFreeTime
    }
}


internal class AppAdManager : AdSdk() {
    /**
     * Holds the lazyValue wrapper around AppConfigSelector; reads go through the appConfig getter
     * at the end of the class.
     */
    private val appConfigLazy = lazyValue(AppConfigSelector)

    override fun onReset() {

    }

    override fun registerAdKeys() {
        // Read once into a local so that all fourteen registrations take their slots from the same
        // AppConfig object.
        val config = appConfig
        registerAdKey("index_bookshelf", config.getAdInfo(BookShelfAdSelector))
        registerAdKey("read_page", config.getAdInfo(ReadPageAdSelector))
        registerAdKey("read_page2", config.getAdInfo(ReadPage2AdSelector))
        registerAdKey("read_bottom", config.getAdInfo(ReadBottomAdSelector))
        registerAdKey("splash_page", config.getAdInfo(SplashAdSelector))
        registerAdKey("back_to_front_splash_page", config.getAdInfo(BackToFrontAdSelector))
        registerAdKey("book_detail", config.getAdInfo(BookDetailAdSelector))
        registerAdKey("unlock_read_reward_video", config.getAdInfo(ReadInterceptAdSelector))
        registerAdKey("readingPageWatchingVideoUnlockSection", config.getAdInfo(ReadingPageUnlockAdSelector))
        registerAdKey("download_reward_video", config.getAdInfo(DownloadAdSelector))
        registerAdKey("read_end_top", config.getAdInfo(ReadEndTopAdSelector))
        registerAdKey("read_end_saw", config.getAdInfo(ReadEndSawAdSelector))
        registerAdKey("listen_reward_video", config.getAdInfo(ListenRewardAdSelector))
        registerAdKey("watch_video_free_time", config.getAdInfo(WatchVideoFreeTimeSelector))
    }

    /**
     * Each factory call builds a new adapter object rather than returning a stored one.
     */
    override fun createInterstitialSource(): AdSource {
        return InterstitialAd(this)
    }

    override fun createNativeSource(): AdAdapterBase {
        return TtNativeBannerAdapter(this)
    }

    override fun createRewardedSource(): RewardAdapterBase {
        return RewardVideoAdapter(this)
    }

    /**
     * The banner factory returns SplashAdapter, while the native factory above returns
     * TtNativeBannerAdapter; each is built with this manager.
     */
    override fun createBannerSource(): SplashAdapterBase {
        return SplashAdapter(this)
    }

    /**
     * Resolved through appConfigLazy, so AppConfigSelector runs via lazyValue, not directly at
     * each use.
     */
    private val appConfig get() = appConfigLazy.value
}
