/*
 * A reward adapter that requests nothing: loadReward returns null for every placement and never
 * calls the listener.
 */
package ads.anythink

import android.content.Context
import ads.common.util.AdHandle

class NullRewardAdapter(sdk: AdSdk) : RewardAdapterBase(sdk) {
    override fun loadReward(
        context: Context,
        posId: String,
        cacheOnly: Boolean,
        listener: RewardListener
    ): AdHandle? {
        return null
    }
}
