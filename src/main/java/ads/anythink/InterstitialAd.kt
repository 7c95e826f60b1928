/*
 * Loads and shows an interstitial ad through ATInterstitial. loadAd keeps one ATInterstitial for
 * the current placementId and activity pair, attaches a fresh listener on each load and starts
 * loading; the Disposable it returns only logs when disposed. When the ad has loaded, the listener
 * enters scenario interstitial_ad_show_1 and gives the caller an InterstitialShower. That shower's
 * show() displays the ad in the load's activity with the same scenario id, but only if the ad is
 * ready. A load failure is passed on as an AdLoadError and a close as onClose, while every other
 * event is only logged.
 */
package ads.anythink

import android.app.Activity
import android.content.Context
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialExListener
import core.log.LogUtil

/**
 * description : 插屏广告
 */

internal class InterstitialAd(sdk: AdSdk) : AdSource(sdk) {

    val tag: String = TakuAdConstants.sdkName + "-Interstitial"

    /**
     * These three fields hold the cached SDK object plus the placementId and activity it was built
     * for; loadAd compares against the last two to decide whether to reuse it.
     */
    private var interstitialAd: ATInterstitial? = null
    private var adPlacementId: String? = null
    private var adActivity: Activity? = null

    override fun loadAd(activity: Activity, placementId: String?, callback: AdLoadCallback?): Disposable {
        // Created for a new activity or placementId. Later loads with the same ones reuse it; only
        // the listener is replaced.
        if (interstitialAd == null || placementId != adPlacementId || activity !== adActivity) {
            adPlacementId = placementId
            adActivity = activity
            interstitialAd = ATInterstitial(activity, placementId)
        }
        interstitialAd?.setAdListener(InterstitialListenerImpl(placementId, callback, activity))
        interstitialAd?.load()
        // Disposing only writes a log line; it neither cancels the load nor clears interstitialAd
        // or its listener.
        return Disposables.fromRunnable {
            LogUtil.debug(tag, "广告销毁")
        }
    }

    private fun buildShowConfig(): ATShowConfig {
        val builder = ATShowConfig.Builder()
        builder.scenarioId("interstitial_ad_show_1")
        builder.showCustomExt("interstitial_ad_show_custom_ext")
        return builder.build()
    }

    private inner class InterstitialListenerImpl(
            private val placementId: String?,
            private val loadCallback: AdLoadCallback?,
            private val activity: Activity
    ) : ATInterstitialExListener {

        override fun onInterstitialAdLoaded() {
            LogUtil.error(tag, "onInterstitialAdLoaded")
            // Enters the same scenario id that buildShowConfig sets, so the scenario entered on
            // load matches the one passed at show time.
            ATInterstitial.entryAdScenario(placementId, "interstitial_ad_show_1")
            loadCallback?.onLoaded(InterstitialShower())
        }

        override fun onInterstitialAdLoadFail(error: AdError) {
            LogUtil.error(tag, "onInterstitialAdLoadFail:\n${error.fullErrorInfo}")
            // Maps the SDK error to an AdLoadError, using its code converted with toInt, and its
            // desc.
            loadCallback?.onLoadFailed(AdLoadError(error.code.toInt(), error.desc))
        }

        override fun onInterstitialAdClicked(entity: ATAdInfo) {
            LogUtil.error(tag, "onInterstitialAdClicked:\n$entity")
        }

        override fun onInterstitialAdShow(entity: ATAdInfo) {
            LogUtil.error(tag, "onInterstitialAdShow:\n$entity")
        }

        override fun onInterstitialAdClose(entity: ATAdInfo) {
            LogUtil.error(tag, "onInterstitialAdClose:\n$entity")
            loadCallback?.onClose()
        }

        override fun onInterstitialAdVideoStart(entity: ATAdInfo) {
            LogUtil.error(tag, "onInterstitialAdVideoStart:\n$entity")
        }

        override fun onInterstitialAdVideoEnd(entity: ATAdInfo) {
            LogUtil.error(tag, "onInterstitialAdVideoEnd:\n$entity")
        }

        override fun onInterstitialAdVideoError(error: AdError?) {
            LogUtil.error(tag, "onInterstitialAdVideoError:\n${error?.fullErrorInfo}")
        }

        override fun onDeeplinkCallback(adInfo: ATAdInfo, isSuccess: Boolean) {
            LogUtil.error(tag, "onDeeplinkCallback:$adInfo--status:$isSuccess")
        }

        override fun onDownloadConfirm(activity: Context, entity: ATAdInfo, callback: ATNetworkConfirmInfo) {
            LogUtil.error(tag, "onDownloadConfirm: adInfo=$entity")
        }

        private inner class InterstitialShower : AdShowCallback {
            override fun show() {
                // Uses whatever interstitialAd holds when show() runs, which a later loadAd may
                // have replaced; if it isn't ready, nothing is shown and no callback fires.
                if (interstitialAd?.isAdReady == true) {
                    interstitialAd?.show(activity, buildShowConfig())
                }
            }
        }
    }
}
