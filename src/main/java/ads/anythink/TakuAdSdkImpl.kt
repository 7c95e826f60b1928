package ads.anythink

import com.anythink.core.api.ATSDK
import com.lanlatra.basic.app.App
import com.lanlatra.repository.bean.AppConfig
import app.common.log.core.Logger
import app.ads.support.util.createLazy

class TakuAdSdkImpl : AdSdk() {

    val TAG = "TakuAdvSdkImpl"

    override fun init() {
        Logger.info(TAG, "init")
        // The app id and key come from the config's csj-named fields, so the config must be
        // readable before the SDK is initialised; start follows init here.
        ATSDK.init(App.getInstance(), getCsjAdAppId(), getCsjAdAppKey())
        ATSDK.start()
        // Integration checking and network debug logging run on every call to init, not only in
        // debug builds.
        ATSDK.integrationChecking(App.getInstance())
        ATSDK.setNetworkLogDebug(true)
    }

    override fun loadAdSlots() {
        // Slot keys are plain strings with mixed casing, so the compiler does not check them
        // against the code that looks slots up; keep each key exactly as written.
        getConfig().run {
            setAdSlot("index_bookshelf", selectAdInfo(BookShelfAdSelector))
            setAdSlot("read_bottom", selectAdInfo(ReadPageBottomAdSelector))
            setAdSlot("read_page", selectAdInfo(ReadPageAdSelector))
            setAdSlot("read_page2", selectAdInfo(ReadPage2AdSelector))
            setAdSlot("splash_page", selectAdInfo(SplashPageAdSelector))
            setAdSlot("back_to_front_splash_page", selectAdInfo(BackToFrontSplashAdSelector))
            setAdSlot("book_detail", selectAdInfo(BookDetailAdSelector))
            setAdSlot("unlock_read_reward_video", selectAdInfo(ReadInterceptAdSelector))
            setAdSlot("readingPageWatchingVideoUnlockSection", selectAdInfo(ReadingPageUnlockAdSelector))
            setAdSlot("download_reward_video", selectAdInfo(DownLoadAdSelector))
            setAdSlot("read_end_top", selectAdInfo(ReadEndTopAdSelector))
            setAdSlot("read_end_saw", selectAdInfo(ReadEndSawAdSelector))
            setAdSlot("listen_reward_video", selectAdInfo(ListenRewardAdSelector))
            setAdSlot("watch_video_free_time", selectAdInfo(WatchVideoFreeTimeAdSelector))
            setAdSlot("home_page_interstitial_ad", selectAdInfo(HomePageInterstitialAdSelector))
            setAdSlot("homeBannerAd", selectAdInfo(HomeBannerAdSelector))
        }
    }

    /**
     * Each selector is a stateless singleton that reads one field of the Android ad config, and
     * returns null when that field is null.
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
            // The homeBannerAd slot is backed by the carouselMapAd field, not by a field named
            // after the slot.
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

    private object ReadPageAdSelector : (AppConfig.AndroidAdConfig) -> AppConfig.AdInfo? {
        override fun invoke(config: AppConfig.AndroidAdConfig): AppConfig.AdInfo? {
            // This field is read through a getter method, not a property.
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
            // The splash_page slot is filled from startFullScreenAd.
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
     * Each source call builds a new adapter bound to this SDK instance, so callers get separate
     * objects per call.
     */
    override fun interstitialSource(): AdSource {
        return InterstitialAd(this)
    }

    override fun nativeSource(): NativeSource {
        return TtNativeBannerAdapter(this)
    }

    override fun rewardedSource(): RewardedSource {
        return RewardVideoAdapter(this)
    }

    /**
     * The banner source is a SplashAdapter, so banner requests go through that adapter.
     */
    override fun bannerSource(): BannerSource {
        return SplashAdapter(this)
    }

    /**
     * The Taku SDK's app id is taken from the csj-named config field.
     */
    fun getCsjAdAppId(): String {
        return getConfig().adConfigs.csjAdAppid
    }

    fun getCsjAdAppKey(): String {
        return getConfig().adConfigs.csjAdAppKey
    }

    /**
     * AppConfig.getInstance is called through configLazy rather than when the object is
     * constructed.
     */
    val configLazy = createLazy { AppConfig.getInstance() }

    fun getConfig(): AppConfig {
        return configLazy.value
    }
}
