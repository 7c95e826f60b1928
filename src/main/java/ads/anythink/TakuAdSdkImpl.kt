/*
 * Sets up the Taku ad SDK for the app. init starts ATSDK with an app id and key read from the app
 * config, and registerAdKeys binds each placement key string to one ad entry of the Android ad
 * config. The create methods supply one adapter per ad format, each built around this instance.
 * Every config read goes through getConfig and configLazy. Sixteen stateless selector objects each
 * pull one entry from AppConfig.AndroidAdConfig and are handed to getAdInfo during registration.
 */
package ads.anythink

import com.anythink.core.api.ATSDK
import com.lanlatra.basic.app.App
import com.lanlatra.repository.bean.AppConfig
import core.log.LogUtil
import app.core.base.util.lazyValue

class TakuAdSdkImpl : AdSdk() {

    val TAG = "TakuAdvSdkImpl"

    override fun init() {
        LogUtil.info(TAG, "init")
        // The id and key come from getConfig, so this may be the first read of configLazy; start,
        // the integration check and network debug logging run only after init has received them.
        ATSDK.init(App.getInstance(), getCsjAdAppId(), getCsjAdAppKey())
        ATSDK.start()
        ATSDK.integrationChecking(App.getInstance())
        ATSDK.setNetworkLogDebug(true)
    }

    override fun registerAdKeys() {
        // Inside run the AppConfig is the receiver, and each call pairs a placement key with a
        // selector whose result is nullable, so a placement can end up with no AdInfo when the
        // config lacks that entry.
        getConfig().run {
            registerAdKey("index_bookshelf", getAdInfo(BookShelfAdSelector))
            registerAdKey("read_bottom", getAdInfo(ReadPageBottomAdSelector))
            registerAdKey("read_page", getAdInfo(ReadPageAdSelector))
            registerAdKey("read_page2", getAdInfo(ReadPage2AdSelector))
            // Key names do not always match config fields: splash_page reads startFullScreenAd,
            // homeBannerAd reads carouselMapAd and listen_reward_video reads listenToWatchAd, so
            // check the selector before renaming either side.
            registerAdKey("splash_page", getAdInfo(SplashPageAdSelector))
            registerAdKey("back_to_front_splash_page", getAdInfo(BackToFrontSplashAdSelector))
            registerAdKey("book_detail", getAdInfo(BookDetailAdSelector))
            registerAdKey("unlock_read_reward_video", getAdInfo(ReadInterceptAdSelector))
            registerAdKey("readingPageWatchingVideoUnlockSection", getAdInfo(ReadingPageUnlockAdSelector))
            registerAdKey("download_reward_video", getAdInfo(DownLoadAdSelector))
            registerAdKey("read_end_top", getAdInfo(ReadEndTopAdSelector))
            registerAdKey("read_end_saw", getAdInfo(ReadEndSawAdSelector))
            registerAdKey("listen_reward_video", getAdInfo(ListenRewardAdSelector))
            registerAdKey("watch_video_free_time", getAdInfo(WatchVideoFreeTimeAdSelector))
            registerAdKey("home_page_interstitial_ad", getAdInfo(HomePageInterstitialAdSelector))
            registerAdKey("homeBannerAd", getAdInfo(HomeBannerAdSelector))
        }
    }

    /**
     * Each selector is a private singleton that implements the function type, so one stateless
     * instance is passed wherever an (AndroidAdConfig) -> AdInfo? function is expected.
     */
    private object DownLoadAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.downLoadAd
        }
    }

    private object ReadEndTopAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.readEndPageTopAd
        }
    }

    private object ReadEndSawAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.readEndPageSawAd
        }
    }

    private object ListenRewardAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.listenToWatchAd
        }
    }

    private object WatchVideoFreeTimeAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.watchVideoFreeTime
        }
    }

    private object HomePageInterstitialAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.homePageInterstitialAd
        }
    }

    private object HomeBannerAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.carouselMapAd
        }
    }

    private object BookShelfAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.bookShelfAd
        }
    }

    private object ReadPageBottomAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.readPageBottomAd
        }
    }

    /**
     * Unlike most selectors, this one calls a getter method rather than reading a property;
     * ReadPage2AdSelector does the same.
     */
    private object ReadPageAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.getReadPageAd()
        }
    }

    private object ReadPage2AdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.getReadPage2Ad()
        }
    }

    private object SplashPageAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.startFullScreenAd
        }
    }

    private object BackToFrontSplashAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.backToFrontAd
        }
    }

    private object BookDetailAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.bookDetailBannerAd
        }
    }

    private object ReadInterceptAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.readInterceptAd
        }
    }

    private object ReadingPageUnlockAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            return config.readingPageWatchingVideoUnlockSection
        }
    }

    /**
     * Each create method builds a new adapter around this instance on every call; nothing is
     * cached here.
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
     * The banner slot is served by SplashAdapter under the SplashAdapterBase type, so banner
     * requests go through the splash adapter.
     */
    override fun createBannerSource(): SplashAdapterBase {
        return SplashAdapter(this)
    }

    /**
     * The app id and key both sit under adConfigs of the same AppConfig, and init passes them
     * straight to ATSDK.init.
     */
    fun getCsjAdAppId(): String {
        return getConfig().adConfigs.csjAdAppid
    }

    fun getCsjAdAppKey(): String {
        return getConfig().adConfigs.csjAdAppKey
    }

    /**
     * AppConfig.getAppConfig is called through configLazy rather than when the object is
     * constructed.
     */
    val configLazy = lazyValue { AppConfig.getAppConfig() }

    /**
     * Every config access in this class funnels through here, so whatever loading behaviour
     * lazyValue has applies equally to init, the id and key getters and key registration.
     */
    fun getConfig(): AppConfig {
        return configLazy.value
    }
}
