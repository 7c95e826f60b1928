/*
 * Requests a reward video through one ATRewardVideoAd kept in this adapter and forwards its
 * callbacks to the caller's RewardListener. loadReward resolves an Activity from the context,
 * hands off to requestReward and returns a handle at once, before any result arrives.
 * requestReward builds or reuses the ad object, sets a new callback listener, attaches local
 * extras and starts the load, in that order. Load and play failures go to onError, play end to
 * onVideoComplete, close to onAdClose and a granted reward to onRewardVerify; the other callbacks
 * only log.
 */
package ads.anythink

import android.app.Activity
import android.content.Context
import ads.common.util.AdHandle
import app.core.base.util.ContextUtil
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoExListener
import core.log.LogUtil

/**
 * Loads a reward video and shows it as soon as it loads, unless the caller only preloads it
 * (cacheOnly).
 */
class RewardVideoAdapter(sdk: AdSdk) : RewardAdapterBase(sdk) {
    private val tag = TakuAdConstants.sdkName + "-Reward"

    private var rewardVideoAd: ATRewardVideoAd? = null
    /**
     * Records which posId rewardVideoAd was built for. For example, calls for posIds A, A, B build
     * an ad object on the first and third calls only.
     */
    private var rewardPosId: String? = null

    override fun loadReward(
        context: Context,
        posId: String,
        cacheOnly: Boolean,
        listener: RewardListener
    ): AdHandle {
        // Precondition: the context must resolve to an Activity, or the !! throws
        // NullPointerException before any request starts. The Activity is needed both to build the
        // ad object and to show it.
        val activity: Activity = ContextUtil.getActivity(context, Activity::class.java)!!

        requestReward(posId, activity, cacheOnly, listener)
        // The handle's destroy does nothing, so the ad object stays cached in this adapter after
        // the caller drops the handle.
        return NoopHandle
    }

    object NoopHandle : AdHandle {
        override fun destroy() {}
    }

    /**
     * The scenario id here matches the one passed to entryAdScenario just before show, so both
     * refer to the same scenario.
     */
    private fun buildShowConfig(): ATShowConfig {
        val builder: ATShowConfig.Builder = ATShowConfig.Builder()
        builder.scenarioId("reward_video_ad_show_1")
        builder.showCustomExt("reward_video_ad_show_custom_ext")
        return builder.build()
    }

    private fun requestReward(
        posId: String,
        activity: Activity,
        cacheOnly: Boolean,
        listener: RewardListener
    ) {
        if (this.rewardVideoAd == null || posId != rewardPosId) {
            // The ad object is created for each new posId, with that call's activity. Later calls
            // for the same posId reuse it.
            rewardPosId = posId
            this.rewardVideoAd = ATRewardVideoAd(activity, posId)
        }
        // The listener is set on every call, even when the ad object is reused. Callbacks
        // therefore use the latest call's listener, cacheOnly and activity.
        this.rewardVideoAd?.setAdListener(object : ATRewardVideoExListener {
            override fun onRewardedVideoAdLoaded() {
                LogUtil.verbose(tag, "onRewardedVideoAdLoaded")
                listener.onAdLoaded()
                // Shows immediately after loading, unless cacheOnly asks for a preload only.
                if (!cacheOnly && this@RewardVideoAdapter.rewardVideoAd?.isAdReady == true) {
                    ATRewardVideoAd.entryAdScenario(posId, "reward_video_ad_show_1")
                    this@RewardVideoAdapter.rewardVideoAd?.show(activity, buildShowConfig())
                }
            }

            override fun onRewardedVideoAdFailed(adError: AdError) {
                LogUtil.verbose(tag, "onRewardedVideoAdFailed error:" + adError.fullErrorInfo)
                // Load failures and play failures both go to onError, so the caller cannot tell
                // them apart by the method called.
                listener.onError(AdLoadError(adError.code.toInt(), adError.desc))
            }

            override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
                LogUtil.verbose(tag, "onRewardedVideoAdPlayStart:\n$adInfo")
            }

            override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
                LogUtil.verbose(tag, "onRewardedVideoAdPlayEnd:\n$adInfo")
                // Play end and a granted reward are reported through separate listener calls:
                // onVideoComplete here and onRewardVerify from onReward.
                listener.onVideoComplete()
            }

            override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: ATAdInfo?) {
                LogUtil.verbose(tag, "onRewardedVideoAdPlayFailed:\n$adInfo")
                // With a null adError, the code falls back to 0 and the description to null.
                listener.onError(AdLoadError(adError?.code?.toInt() ?: 0, adError?.desc))
            }

            override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
                LogUtil.verbose(tag, "onRewardedVideoAdClosed:\n$adInfo")
                listener.onAdClose()
            }

            override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
                LogUtil.verbose(tag, "onRewardedVideoAdPlayClicked:\n$adInfo")
            }

            override fun onReward(adinfo: ATAdInfo?) {
                LogUtil.info(tag, "onReward:\n$adinfo")
                listener.onRewardVerify()
            }

            // This callback and every one after it only log. Failed rewards, second-play events,
            // deeplink results and download confirmations never reach the RewardListener.
            override fun onRewardFailed(adInfo: ATAdInfo?) {
                LogUtil.verbose(tag, "onRewardFailed:\n$adInfo")
            }

            override fun onAgainReward(info: ATAdInfo?) {
                LogUtil.verbose(tag, "onAgainReward:\n$info")
            }

            override fun onAgainRewardFailed(info: ATAdInfo?) {
                LogUtil.verbose(tag, "onAgainRewardFailed:\n$info")
            }

            override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {
                LogUtil.verbose(tag, "onDeeplinkCallback:$adInfo--status:$isSuccess")
            }

            override fun onDownloadConfirm(
                context: Context?,
                info: ATAdInfo?,
                downloadInfo: ATNetworkConfirmInfo?
            ) {
                LogUtil.verbose(tag, "onDownloadConfirm: $info")
            }

            override fun onRewardedVideoAdAgainPlayStart(adinfo: ATAdInfo?) {
                LogUtil.verbose(tag, "onRewardedVideoAdAgainPlayStart:\n$adinfo")
            }

            override fun onRewardedVideoAdAgainPlayEnd(adinfo: ATAdInfo?) {
                LogUtil.verbose(tag, "onRewardedVideoAdAgainPlayEnd:\n$adinfo")
            }

            override fun onRewardedVideoAdAgainPlayFailed(adError: AdError, adInfo: ATAdInfo?) {
                LogUtil.verbose(tag, "onRewardedVideoAdAgainPlayFailed error: ${adError.fullErrorInfo}")
            }

            override fun onRewardedVideoAdAgainPlayClicked(adinfo: ATAdInfo?) {
                LogUtil.verbose(tag, "onRewardedVideoAdAgainPlayClicked: $adinfo")
            }
        })
        // The extras are rebuilt and set on every call, after the listener is in place and before
        // load. A load result therefore always reaches the current listener.
        val mediaExtra: MutableMap<String, Any> = HashMap()
        mediaExtra["user_id"] = "test_userid_001"
        mediaExtra["user_custom_data"] = "test_userdata_001"
        this.rewardVideoAd?.setLocalExtra(mediaExtra)
        this.rewardVideoAd?.load()
    }

}
