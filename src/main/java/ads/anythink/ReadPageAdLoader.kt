/*
 * Implements AdData for the reading page. showReadPageAd picks the AdSdk for the platform named in
 * AppConfig and asks its native source to load one express ad into the given container. The
 * listener it passes has empty bodies for every event, and origin only labels log output.
 */
package ads.anythink

import android.annotation.SuppressLint
import android.view.View
import com.lanlatra.advlib.AdData
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.lanlatra.repository.bean.AppConfig
import core.log.LogUtil

/**
 * description : 阅读页广告加载器
 */

internal class ReadPageAdLoader(val origin: String) : AdData {

    override fun showReadPageAd(advContainer: ATNativeAdView) {
        val config = AppConfig.getAppConfig()
        val sdk = AdSdk.get(config.getAdPlatform())
        val callback = NativeAdListenerImpl()
        log("加载广告")
        // read_page is also one of the keys that AppAdManager.registerAdKeys registers, and 1 is
        // the requested ad count.
        sdk.createNativeSource().loadNativeExpress("read_page", 1, advContainer.context, advContainer, callback)
    }

    fun clear() {}

    private class NativeAdListenerImpl : AdAdapterBase.LoadListener {

        @SuppressLint("SetTextI18n")
        override fun onRendered(view: View, width: Float?, height: Float?) {
        }

        override fun onError(message: String?, code: Int) {
        }

        override fun onClose() {
        }

        override fun onLoaded(atNative: ATNative) {
        }
    }

    override fun log(message: String) {
        LogUtil.debug("AD-DATA：$origin", message)
    }
}
