/*
 * Native requests from loadNative and loadNativeExpress both go through requestNative. It builds
 * or reuses the ATNative loader, sets pixel size extras and calls makeAdRequest; loadNativeExpress
 * then enters the scenario and calls showNative at once. showNative takes a ready ad from the
 * shared loader, destroys the ad it held before, wires event and close listeners, clears the
 * container and renders into it. The banner path is separate: loadBanner builds or reuses one
 * ATBannerView and calls loadAd on every call. Each Disposable returned here only logs when
 * disposed.
 */
package ads.anythink

import android.content.Context
import android.view.View
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import app.core.base.util.ScreenUtil
import com.anythink.banner.api.ATBannerExListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.lanlatra.basic.mmkv.STKeepBean
import core.log.LogUtil

/**
 * Serves both native and banner placements. The native loader and the banner view are each built
 * for a placement and its caller's listener, and reused by later calls with the same ones.
 */
class TtNativeBannerAdapter(sdk: AdSdk) : AdAdapterBase(sdk) {
    private val mTagNative = TakuAdConstants.sdkName + "-TTNative"
    private val mTagBanner = TakuAdConstants.sdkName + "-TTBanner"

    /**
     * mNativePosId and mNativeListener record what this loader was built for. mNativeAd is the
     * last ad showNative took, and it is destroyed when the next one replaces it.
     */
    private var mNativeLoader: ATNative? = null
    private var mNativePosId: String? = null
    private var mNativeListener: LoadListener? = null
    private var mNativeAd: NativeAd? = null

    /**
     * bannerPosId and bannerListener record what this view was built for. Both comparisons decide
     * whether the next loadBanner rebuilds the view.
     */
    private var bannerView: ATBannerView? = null
    private var bannerPosId: String? = null
    private var bannerListener: LoadListener? = null

    override fun loadNative(
        posId: String?, count: Int, activity: Context, loadListener: LoadListener
    ): Disposable {
        LogUtil.debug(mTagNative, "native ad loadNativeExpress 1------------- ")
        requestNative(posId, activity, loadListener)
        // Disposing only logs; the loader and any shown ad stay held by this adapter.
        return Disposables.fromRunnable { LogUtil.debug(mTagNative, "广告销毁") }
    }

    override fun loadNativeExpress(
        posId: String?, count: Int, activity: Context, container: ATNativeAdView, loadListener: LoadListener
    ): Disposable {
        LogUtil.debug(mTagNative, "native ad loadNativeExpress 2------------- ")
        requestNative(posId, activity, loadListener)
        // The scenario is entered with the same id buildShowConfig sets, before showNative fetches
        // the ad with that config.
        ATNative.entryAdScenario(posId, "native_ad_show_1")
        // This runs right after makeAdRequest, so it renders only an ad the loader already reports
        // as ready. The result of the new request arrives through onLoaded instead.
        showNative(container, loadListener)
        return Disposables.fromRunnable { LogUtil.debug(mTagNative, "广告销毁") }
    }

    override fun loadBanner(
        posId: String?,
        count: Int,
        activity: Context,
        listener: LoadListener?
    ) {
        LogUtil.debug(mTagBanner, "loadBannerExpress")

        // The view, its size extras and its listener are set for a new posId or listener. Later
        // calls with the same ones only call loadAd again.
        if (bannerView == null || posId != bannerPosId || listener !== bannerListener) {
            bannerPosId = posId
            bannerListener = listener
            bannerView = ATBannerView(activity)

            bannerView?.setPlacementId(posId)
            bannerView?.visibility = View.VISIBLE
            // The width comes from the listener's size when AdSizeHelper finds one, otherwise from
            // the default width. The banner height is fixed at 55 whatever the width is.
            val imageWidth =
                AdSizeHelper.fromListener(listener)?.width ?: AdSizeHelper.defaultWidth(activity)

            val width = ScreenUtil.dpToPx(activity, imageWidth.toFloat())
            val height = ScreenUtil.dpToPx(activity, 55f)

            val localMap: MutableMap<String, Any> = HashMap()
            localMap["key_width"] = width
            localMap["key_height"] = height

            bannerView?.setLocalExtra(localMap)

            bannerView?.setBannerAdListener(object : ATBannerExListener {
                override fun onBannerLoaded() {
                    // width and height are captured when the view is built. A reused view keeps
                    // the size from that call even if AdSizeHelper would now give another width.
                    listener?.onRendered(bannerView, width.toFloat(), height.toFloat())
                    LogUtil.debug(mTagBanner, "广告加载成功")
                }

                override fun onBannerFailed(adError: AdError?) {
                    LogUtil.debug(mTagBanner, "广告加载失败: code：${adError?.code}，msg:${adError?.desc}")
                    LogUtil.debug(mTagBanner, "广告加载失败: ${adError?.fullErrorInfo}")
                    // A null adError reports a null message and code 0. The argument order here is
                    // message first, then code.
                    listener?.onError(adError?.desc, adError?.code?.toInt() ?: 0)
                }

                // Click, show and close only log. Auto-refresh, deeplink and download-confirm
                // callbacks are ignored.
                override fun onBannerClicked(adInfo: ATAdInfo?) {
                    LogUtil.debug(mTagBanner, "广告点击")
                }

                override fun onBannerShow(adInfo: ATAdInfo?) {
                    LogUtil.debug(mTagBanner, "广告展示")
                }

                override fun onBannerClose(adInfo: ATAdInfo?) {
                    LogUtil.debug(mTagBanner, "广告关闭")
                }

                override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {

                }

                override fun onBannerAutoRefreshFail(adError: AdError?) {

                }

                override fun onDeeplinkCallback(isRefresh: Boolean, adInfo: ATAdInfo?, isSuccess: Boolean) {
                }

                override fun onDownloadConfirm(
                    context: Context?,
                    adInfo: ATAdInfo?,
                    networkConfirmInfo: ATNetworkConfirmInfo?
                ) {

                }

            })
        }
        // This runs on every call, including right after the view was built, so each call starts a
        // new banner load.
        bannerView?.loadAd()
    }

    private fun buildShowConfig(): ATShowConfig {
        val builder: ATShowConfig.Builder = ATShowConfig.Builder()
        builder.scenarioId("native_ad_show_1")
        builder.showCustomExt("native_ad_show_custom_ext")
        return builder.build()
    }

    private fun requestNative(posId: String?, context: Context, listener: LoadListener) {
        val imageWidth =
            AdSizeHelper.fromListener(listener)?.width ?: AdSizeHelper.defaultWidth(context)
        val width = ScreenUtil.dpToPx(context, imageWidth.toFloat())
        // The height is width times 0.55 and is always a Double. For example, a width of 1000 px
        // gives 550.0.
        val height = width * 0.55
        // The loader is built for a new posId or listener. Later calls with the same ones reuse it
        // and only replace the size extras before requesting again.
        if (mNativeLoader == null || posId != mNativePosId || listener !== mNativeListener) {
            mNativePosId = posId
            mNativeListener = listener
            mNativeLoader = ATNative(context, posId, object : ATNativeNetworkListener {
                override fun onNativeAdLoaded() {
                    LogUtil.debug(mTagNative, "native ad onNativeAdLoaded------------- ")
                    // The caller receives the loader, not a NativeAd, and takes the ad from it.
                    // A caller that takes none shows the kept ad (STKeepBean.obtain()), rendered and closed as showNative does.
                    STKeepBean.keep { showNative(it as ATNativeAdView, listener) }
                    // onLoaded is called after the keep callback is registered, so a caller
                    // reacting inside onLoaded already finds it in place.
                    listener.onLoaded(mNativeLoader)
                }

                override fun onNativeAdLoadFail(adError: AdError?) {
                    LogUtil.debug(
                        mTagNative,
                        "native ad onNativeAdLoadFail------------- ${adError?.fullErrorInfo}"
                    )
                    // A null adError reports a null message and code 0.
                    listener.onError(adError?.desc, adError?.code?.toInt() ?: 0)
                }
            })
        }

        val localMap: MutableMap<String, Any> = HashMap()
        localMap["key_width"] = width
        localMap["key_height"] = height

        mNativeLoader?.setLocalExtra(localMap)
        mNativeLoader?.makeAdRequest()
    }

    private fun showNative(
        container: ATNativeAdView,
        listener: LoadListener?
    ) {
        // Returns with no listener call when there is no loader, its status is null or not ready,
        // or it gives no ad.
        val nativeLoader = mNativeLoader ?: return
        val status = nativeLoader.checkAdStatus()
        if (status == null || !status.isReady) {
            return
        }

        val nativeAd = nativeLoader.getNativeAd(buildShowConfig()) ?: return
        // The previous ad is destroyed only once a new one has been obtained, so a failed attempt
        // leaves the shown ad in place.
        mNativeAd?.destory()
        mNativeAd = nativeAd

        // Events from the shown ad are only logged.
        nativeAd.setNativeEventListener(object : ATNativeEventListener {
            override fun onAdClicked(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                LogUtil.debug(mTagNative, "native ad onAdClicked:\n$adInfo")
            }

            override fun onAdImpressed(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                LogUtil.debug(mTagNative, "native ad onAdImpressed:\n$adInfo")
            }

            override fun onAdVideoStart(view: ATNativeAdView?) {
                LogUtil.debug(mTagNative, "native ad onAdVideoStart")
            }

            override fun onAdVideoEnd(view: ATNativeAdView?) {
                LogUtil.debug(mTagNative, "native ad onAdVideoEnd")
            }

            override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                LogUtil.debug(mTagNative, "native ad onAdVideoProgress:$progress")
            }
        })

        // The close button clears this call's container and reports onClose to this call's
        // listener, which may be null.
        nativeAd.setDislikeCallbackListener(object : ATNativeDislikeListener() {
            override fun onAdCloseButtonClick(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                LogUtil.debug(mTagNative, "native ad onAdCloseButtonClick")
                container.removeAllViews()
                listener?.onClose()
            }
        })

        // The container is cleared before rendering so that views from a previous ad do not
        // remain.
        container.removeAllViews()
        // Template ads are rendered into the container here, and prepare then runs with the same
        // container in both branches.
        if (nativeAd.isNativeExpress) {
            LogUtil.debug(mTagNative, "模板渲染")
            //Template rendering
            nativeAd.renderAdContainer(container, null)
        } else {
            LogUtil.debug(mTagNative, "自渲染")
            //self-rendering
        }
        nativeAd.prepare(container, null)
    }

}
