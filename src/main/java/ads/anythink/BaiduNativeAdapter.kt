/*
 * Implements the native adapter calls without requesting any ad. loadNative returns a Disposable
 * that, when disposed, only logs through DisposeTask. loadBanner does nothing, and
 * loadNativeExpress returns null.
 */
package ads.anythink

import android.content.Context
import android.util.Log
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import com.anythink.nativead.api.ATNativeAdView

class BaiduNativeAdapter(sdk: AdSdk) : AdAdapterBase(sdk) {
    override fun loadNative(
        posId: String?,
        count: Int,
        activity: Context,
        listener: LoadListener?
    ): Disposable {
        // Every call shares the one DisposeTask object, so disposing any returned handle only
        // writes a single info line under TAG.
        val disposable = Disposables.fromRunnable(DisposeTask)
        listener?.let { AdSizeHelper.fromListener(it) }

        return disposable
    }

    override fun loadBanner(
        posId: String?,
        count: Int,
        context: Context?,
        listener: LoadListener?
    ) {
    }

    object DisposeTask : Runnable {
        override fun run() {
            Log.i(TAG, "disposed")
        }
    }

    override fun loadNativeExpress(
        posId: String?,
        count: Int,
        context: Context?,
        layout: ATNativeAdView?,
        listener: LoadListener?
    ): Disposable? {
        return null
    }

    companion object {
        val TAG = "BaiduNativeAdvImpl"
    }
}
