/*
 * Shows a splash ad in the caller's container through an ATSplashAd cached in this adapter. The
 * public loadSplash resolves an Activity from the container and calls the private overload. That
 * overload rebuilds the ad when the placement, container or listener changes; otherwise it shows a
 * ready ad or loads again. Callbacks turn a ready load into show plus onShow, a click into
 * onClick, and no ad, a timeout or a dismissal into onClose.
 */
package ads.anythink

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import ads.common.util.AdHandle
import app.core.base.util.ContextUtil
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import com.lanlatra.basic.app.App
import core.log.LogUtil

class SplashAdapter(sdk: AdSdk) : SplashAdapterBase(sdk) {
    private val splashTag = TakuAdConstants.sdkName + "-Splash"

    /**
     * Together with the next three fields, this records what splashAd was built for. Container and
     * listener are compared by identity, so a different but equal object still causes a rebuild.
     */
    private var splashAd: ATSplashAd? = null
    private var splashPosId: String? = null
    private var splashContainer: ViewGroup? = null
    private var splashListener: SplashListener? = null

    private fun loadSplash(
        posId: String,
        activity: Activity,
        container: ViewGroup,
        listener: SplashListener
    ) {

        // The ad and its listener are created for a new posId, container or listener. Their
        // callbacks keep that call's activity, container and listener.
        if (splashAd == null || posId != splashPosId ||
            container !== splashContainer || listener !== splashListener
        ) {
            splashPosId = posId
            splashContainer = container
            splashListener = listener
            LogUtil.debug(splashTag, "loadSplashAd")
            LogUtil.debug(splashTag, "loadSplashAd posId:$posId")

            // The ad is built with the application instance, and the activity is used only for
            // show. TakuAdConstants.timeoutMillis is passed as the load timeout, and its expiry is
            // reported through onAdLoadTimeout.
            splashAd = ATSplashAd(App.getInstance(), posId, object : ATSplashExListener {
                override fun onAdLoaded(loadedSuccess: Boolean) {
                    LogUtil.debug(splashTag, "广告加载成功")
                    // onShow is reported only when the ad is ready at load time. A load that
                    // reports success but is not ready shows nothing and calls no listener method.
                    if (splashAd?.isAdReady == true) {
                        splashAd?.show(activity, container)
                        listener.onShow()
                    }
                }

                // No ad, a timeout and a dismissal all end in onClose, so the caller cannot tell
                // these three cases apart.
                override fun onNoAdError(adError: AdError?) {
                    listener.onClose()
                    LogUtil.debug(splashTag, "广告加载失败: code：${adError?.code}，msg:${adError?.desc}")
                    LogUtil.debug(splashTag, "广告加载失败: ${adError?.fullErrorInfo}")
                }

                override fun onAdLoadTimeout() {
                    listener.onClose()
                    LogUtil.debug(splashTag, "广告加载超时")
                }

                override fun onAdShow(adInfo: ATAdInfo?) {
                    LogUtil.debug(splashTag, "广告展示")
                }

                override fun onAdClick(adInfo: ATAdInfo?) {
                    listener.onClick()
                    LogUtil.debug(splashTag, "广告点击")
                }

                override fun onAdDismiss(adInfo: ATAdInfo?, splashAdExtraInfo: ATSplashAdExtraInfo?) {
                    listener.onClose()
                    LogUtil.debug(splashTag, "广告关闭")
                }

                // Deeplink and download-confirm callbacks are ignored.
                override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {

                }

                override fun onDownloadConfirm(
                    context: Context?,
                    adInfo: ATAdInfo?,
                    networkConfirmInfo: ATNetworkConfirmInfo?
                ) {
                }

            }, TakuAdConstants.timeoutMillis)
            splashAd?.loadAd()
        } else if (splashAd?.isAdReady == true) {
            splashAd?.show(activity, container)
        } else {
            // Not ready: this loads again, and the callbacks built earlier show the ad when it
            // loads.
            splashAd?.loadAd()
        }
    }

    object NoopSplashHandle : AdHandle {
        override fun destroy() {}
    }

    override fun loadSplash(
        posId: String,
        container: ViewGroup,
        listener: SplashListener
    ): AdHandle {
        // Precondition: the container's context must resolve to an Activity, or the !! throws
        // NullPointerException before anything loads.
        val activity: Activity = ContextUtil.getActivity(container.context, Activity::class.java)!!

        loadSplash(posId, activity, container, listener)
        // The returned handle's destroy does nothing, so splashAd and its callbacks stay cached in
        // this adapter.
        return NoopSplashHandle
    }

}
