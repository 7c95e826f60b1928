/*
 * Base class for rewarded video sources: loadReward reports loading, errors, video completion, the
 * reward and the close through its listener, and returns a handle to destroy, or null.
 */
package ads.anythink

import android.content.Context
import ads.common.util.AdHandle

/** The rewarded video source. */
abstract class RewardAdapterBase(protected val sdk: AdSdk) {
    abstract fun loadReward(context: Context, posId: String, cacheOnly: Boolean, listener: RewardListener): AdHandle?

    interface RewardListener {
        fun onAdLoaded()

        fun onError(adLoadError: AdLoadError)

        fun onVideoComplete()

        fun onAdClose()

        fun onRewardVerify()
    }
}
