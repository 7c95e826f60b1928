package ads.anythink

import android.annotation.SuppressLint
import android.view.View
import cn.app.lib.bean.IAdData
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.lanlatra.repository.bean.AppConfig
import core.base.util.log.Logger

/**
 * description : 阅读页广告加载器
 */

internal class ReadPageAdLoader(val origin: String) : IAdData {

    /**
     * The platform is looked up from the current app config on every call. "read_page" must match
     * a key registered in AppAdManager.registerAdKeys.
     */
    fun showReadPageAd(advContainer: ATNativeAdView) {
        val config = AppConfig.getAppConfig()
        val sdk = AdSdk.get(config.getAdPlatform())
        val callback = NativeAdListenerImpl()
        log("加载广告")
        sdk.createNativeSource().loadNative("read_page", 1, advContainer.context, advContainer, callback)
    }

    fun clear() {}

    private class NativeAdListenerImpl : NativeSource.NativeAdCallback {

        @SuppressLint("SetTextI18n")
        override fun onAdRendered(view: View, width: Float?, height: Float?) {
        }

        override fun onAdFailed(error: String, code: Int) {
        }

        override fun onClose() {
        }

        override fun onAdLoaded(atNative: ATNative) {
        }
    }

    /**
     * The origin is part of the log tag, so entries from different callers can be told apart.
     */
    override fun log(message: String) {
        Logger.d("AD-DATA：$origin", message)
    }
}
