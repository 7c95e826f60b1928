/*
 * Robolectric tests of the app's ad layer, run through the SDK that AppConfig selects, plus a few
 * helpers the layer relies on. Every listener appends a label to the shared events list, so the
 * assertions check the exact order of callbacks. settle advances the main looper by two seconds so
 * that posted ad callbacks run. Shown ads are found through TextViews whose text holds the ad
 * marker and the placement key.
 */
package ads.anythink

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.taku.prefs.ReadAdStore
import app.core.base.util.ScreenUtil
import app.reader.time.setReadingTime
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.bytedance.sdk.openadsdk.core.model.AdMeta
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateJson
import com.google.gson.Gson
import com.lanlatra.common.util.TimeUtils
import com.lanlatra.novel.modules.index.ui.MainActivity
import com.lanlatra.novel.modules.index.ui.SplashActivity
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.ReaderInfo
import com.lanlatra.repository.bean.AppConfig
import lib.core.common.AppKeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdModuleTest {
    /**
     * The SDK is picked by the configured ad platform, so the tests run against whichever SDK
     * AppConfig names.
     */
    private val sdk = AdSdk.get(AppConfig.getAppConfig().adPlatform)
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val container = ATNativeAdView(activity)
    /**
     * JUnit builds a new test instance for each method, so every test starts with an empty list.
     */
    private val events = ArrayList<String>()

    private val rewardListener = object : RewardAdapterBase.RewardListener {
        override fun onAdLoaded() { events += "loaded" }
        override fun onError(adLoadError: AdLoadError) { events += "error ${adLoadError.errorCode()}" }
        override fun onVideoComplete() { events += "complete" }
        override fun onAdClose() { events += "close" }
        override fun onRewardVerify() { events += "reward" }
    }
    private val loadListener = object : AdAdapterBase.LoadListener {
        override fun onLoaded(loader: ATNative) { events += "loaded" }
        // The !! makes a render without a known size fail the test.
        override fun onRendered(view: View, width: Float?, height: Float?) { events += "rendered ${width!!.toInt()}x${height!!.toInt()}" }
        override fun onClose() { events += "close" }
        override fun onError(message: String?, code: Int) { events += "error $code" }
    }
    private val splashListener = object : SplashAdapterBase.SplashListener {
        override fun onShow() { events += "show" }
        override fun onClick() { events += "click" }
        override fun onClose() { events += "close" }
    }

    /** A load listener whose events carry [tag]; it renders a loaded native ad into the container, as the shelf does. */
    private fun tagged(tag: String) = object : AdAdapterBase.LoadListener {
        override fun onLoaded(loader: ATNative) {
            events += "$tag loaded"
            // Renders the loaded ad into the shared container. When getNativeAd gives null, only
            // the loaded label is recorded.
            loader.getNativeAd(null)?.renderAdContainer(container, null)
        }
        override fun onRendered(view: View, width: Float?, height: Float?) { events += "$tag ${adTexts(view)}" }
        override fun onClose() {}
        override fun onError(message: String?, code: Int) {}
    }

    /**
     * Runs every main-looper task posted within the next two seconds.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * The cast assumes that only TextViews carry the marker text.
     */
    private fun adTexts(root: View) =
        ArrayList<View>().apply { root.findViewsWithText(this, "广告 ", View.FIND_VIEWS_WITH_TEXT) }.map { (it as TextView).text.toString() }

    @Test
    fun launcherShowsTheSplashAdThenTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent must resolve to SplashActivity, the screen this test drives next.
        assertEquals(SplashActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        // The splash container's first child is the ad, and its text names the splash_page
        // placement.
        val ad = splash.findViewById<ViewGroup>(R.id.fl_splash_container).getChildAt(0) as TextView
        assertTrue(ad.text.contains("splash_page"))
        // After the ad, the splash screen starts MainActivity and finishes itself.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun placementKeysAreBoundToTheConfigSlots() {
        // The global config is replaced by one built from JSON and restored in finally, so other
        // tests see the original.
        val before = AppConfig.getAppConfig()
        // Only four slots are present, and each one is an empty object.
        val json = """{"androidAdConfig":{"startFullScreenAd":{},"downLoadAd":{},"readInterceptAd":{},"carouselMapAd":{}}}"""
        AppConfig.setAppConfig(Gson().fromJson(json, AppConfig::class.java))
        try {
            val taku = TakuAdSdkImpl().apply { registerAdKeys() }
            val config = AppConfig.getAppConfig()
            assertNotNull(taku.adInfo("splash_page"))
            // assertSame checks that the key resolves to the very AdInfo the config returns, not
            // an equal copy.
            assertSame(config.getAdInfo { it.startFullScreenAd }, taku.adInfo("splash_page"))
            assertSame(config.getAdInfo { it.downLoadAd }, taku.adInfo("download_reward_video"))
            assertSame(config.getAdInfo { it.readInterceptAd }, taku.adInfo("unlock_read_reward_video"))
            assertSame(config.getAdInfo { it.carouselMapAd }, taku.adInfo("homeBannerAd"))
            // read_page resolves to nothing under this config.
            assertNull(taku.adInfo("read_page"))
        } finally {
            AppConfig.setAppConfig(before)
        }
    }

    @Test
    fun rewardedVideoShowsAtOnceThenReportsPlayEndRewardAndClose() {
        // Not cache-only: the video shows as soon as it loads and runs through to its close.
        sdk.createRewardedSource().loadReward(activity, "download_reward_video", false, rewardListener)
        settle()
        assertEquals(listOf("loaded", "complete", "reward", "close"), events)
        // cacheOnly preloads: the video loads and is not shown
        events.clear()
        sdk.createRewardedSource().loadReward(activity, "download_reward_video", true, rewardListener)
        settle()
        assertEquals(listOf("loaded"), events)
    }

    @Test
    fun failedLoadsReachTheCallers() {
        // Every source gets an empty placement key and must still answer its caller.
        sdk.createRewardedSource().loadReward(activity, "", false, rewardListener)
        sdk.createInterstitialSource().loadAd(activity, "", object : AdLoadCallback {
            override fun onLoaded(shower: AdShowCallback) { events += "loaded" }
            override fun onLoadFailed(error: AdLoadError) { events += "failed ${error.errorCode()}" }
            override fun onClose() { events += "close" }
        })
        // SplashListener has no error method, so a failed splash shows up only as close.
        sdk.createBannerSource().loadSplash("", container, splashListener)
        sdk.createNativeSource().loadNative("", 1, activity, loadListener)
        sdk.createNativeSource().loadBanner("", 1, activity, loadListener)
        settle()
        // One label per call, in call order, with every failure carrying code 4001.
        assertEquals(listOf("error 4001", "failed 4001", "close", "error 4001", "error 4001"), events)
    }

    @Test
    fun aSourceAskedAgainAnswersTheNewCallerWithItsPlacement() {
        // Two native sources, each asked twice: one for native placements and one for banners.
        val native = sdk.createNativeSource()
        val banner = sdk.createNativeSource()
        native.loadNative("index_bookshelf", 1, activity, tagged("a"))
        banner.loadBanner("homeBannerAd", 1, activity, tagged("a"))
        settle()
        native.loadNative("book_detail", 1, activity, tagged("b"))
        banner.loadBanner("read_bottom", 1, activity, tagged("b"))
        settle()
        // Native loads record loaded, and banners record their rendered marker. Each second answer
        // goes to the b listener and names the new placement.
        assertEquals(listOf("a loaded", "a [广告 横幅 homeBannerAd]", "b loaded", "b [广告 横幅 read_bottom]"), events)
        // The reused native source rendered book_detail into the container last.
        assertEquals("广告 信息流 book_detail", adTexts(container).last())

        val splash = sdk.createBannerSource()
        val second = FrameLayout(activity)
        // The first splash renders into a throwaway layout; only the container from the second
        // call is checked.
        splash.loadSplash("splash_page", FrameLayout(activity), splashListener)
        settle()
        splash.loadSplash("back_to_front_splash_page", second, splashListener)
        settle()
        assertEquals(listOf("广告 开屏 back_to_front_splash_page"), adTexts(second))

        // full-screen ads: looked at while shown, before they close
        val content = activity.findViewById<View>(android.R.id.content)
        val reward = sdk.createRewardedSource()
        reward.loadReward(activity, "download_reward_video", false, rewardListener)
        settle()
        // The first video has closed by now, so the reused source must show the new placement.
        reward.loadReward(activity, "unlock_read_reward_video", false, rewardListener)
        // Only 60 ms pass, which catches the video on screen before it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        assertEquals(listOf("广告 激励视频 unlock_read_reward_video"), adTexts(content))
        settle()

        val shows = object : AdLoadCallback {
            override fun onLoaded(shower: AdShowCallback) = shower.show()
            override fun onLoadFailed(error: AdLoadError) {}
            override fun onClose() {}
        }
        val interstitial = sdk.createInterstitialSource()
        interstitial.loadAd(activity, "home_page_interstitial_ad", shows)
        settle()
        // In a second activity, the reused interstitial must appear over the activity passed in
        // the latest call.
        val next = Robolectric.buildActivity(Activity::class.java).setup().get()
        interstitial.loadAd(next, "read_end_saw", shows)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        assertEquals(listOf("广告 插屏 read_end_saw"), adTexts(next.findViewById(android.R.id.content)))
    }

    @Test
    fun interstitialShowsOnRequestOnlyWhileReady() {
        // Kept so the test decides when, and how often, to call show.
        var shower: AdShowCallback? = null
        sdk.createInterstitialSource().loadAd(activity, "home_page_interstitial_ad", object : AdLoadCallback {
            override fun onLoaded(shower_: AdShowCallback) { shower = shower_; events += "loaded" }
            override fun onLoadFailed(error: AdLoadError) { events += "failed" }
            override fun onClose() { events += "close" }
        })
        settle()
        // Loading alone shows nothing.
        assertEquals(listOf("loaded"), events)
        shower!!.show()
        shower!!.show()
        settle()
        // Two show calls give one close, because the ad is no longer ready for the second call.
        assertEquals(listOf("loaded", "close"), events)
    }

    @Test
    fun nativeAdRendersOnceReadyAndItsCloseButtonEmptiesTheContainer() {
        val source = sdk.createNativeSource()
        // The first express request only loads; it puts nothing into the container.
        source.loadNativeExpress("read_end_top", 1, activity, container, loadListener)
        settle()
        assertEquals(0, container.childCount)
        // Asked again once the ad is ready, the source renders it at once, before any settling.
        source.loadNativeExpress("read_end_top", 1, activity, container, loadListener)
        // The ad view is the container's only child, and its second child is the close button
        // clicked next.
        assertEquals(1, container.childCount)
        (container.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        assertEquals(0, container.childCount)
        // Close empties the container and reaches the listener, and no render label is recorded.
        assertEquals(listOf("loaded", "close"), events)
    }

    @Test
    fun bannerRendersAtTheScreenWidthAnd55dp() {
        sdk.createNativeSource().loadBanner("homeBannerAd", 1, activity, loadListener)
        settle()
        // The expected size is AdSizeHelper's default width and 55 dp, each converted to pixels.
        val width = ScreenUtil.dpToPx(activity, AdSizeHelper.defaultWidth(activity).toFloat())
        assertEquals(listOf("rendered ${width}x${ScreenUtil.dpToPx(activity, 55f)}"), events)
    }

    @Test
    fun nullAdaptersRequestNothing() {
        // These adapters return null from their loads and call no listener.
        assertNull(NullRewardAdapter(sdk).loadReward(activity, "download_reward_video", false, rewardListener))
        assertNull(NullSplashAdapter(sdk).loadSplash("splash_page", FrameLayout(activity), splashListener))
        BaiduNativeAdapter(sdk).loadNative("book_detail", 1, activity, loadListener)
        assertNull(BaiduNativeAdapter(sdk).loadNativeExpress("book_detail", 1, activity, container, loadListener))
        settle()
        assertTrue(events.isEmpty())
    }

    @Test
    fun readAdStoreGivesTheRecordedTimeAndWholeSecondsSince() {
        // Recorded 90 500 ms ago. Whole seconds are truncated, giving 90 rather than 91.
        val shown = System.currentTimeMillis() - 90_500
        // Written straight under the key that ReadAdStore reads.
        AppKeyValueStore.getInstance().getEditor().putLong("NEW-USE_READ_AD", shown).apply()
        assertEquals(90, ReadAdStore.getSecondsSinceReadAd())
        assertEquals(TimeUtils.formatDate(shown, "yyyy-MM-dd HH:mm:ss"), ReadAdStore.formatLastReadAdTime())
        // Recording now resets the gap to 0 within the same second.
        ReadAdStore.recordReadAdTime()
        assertEquals(0, ReadAdStore.getSecondsSinceReadAd())
    }

    @Test
    fun setReadingTimeStoresEveryTimeGiven() {
        val info = ReaderInfo()
        // The later, smaller value stays, because each call stores what it is given rather than
        // the maximum.
        info.setReadingTime(500)
        info.setReadingTime(200)
        assertEquals(200, info.readTime)
    }

    @Test
    fun templateTypesShareLayoutsAndAnyOtherTypeGetsTheDefault() {
        val templates = TemplateJson()
        fun layout(type: Int) = templates.getTemplateJson(AdMeta(), 0, type)
        // Types 2, 3, 4 and 15 give four different layouts, while 5 and 16 reuse the layout of
        // type 3.
        assertEquals(4, setOf(layout(2), layout(3), layout(4), layout(15)).size)
        assertEquals(layout(3), layout(5))
        assertEquals(layout(3), layout(16))
        // Any other type, including 0, 1 and negatives, falls back to the layout of type 2.
        listOf(0, 1, -1, 99).forEach { assertEquals(layout(2), layout(it)) }
    }
}
