/*
 * Base class for full-screen sources; loadAd reports through the callback and returns a Disposable
 * for the pending load.
 */
package ads.anythink

import android.app.Activity
import io.reactivex.disposables.Disposable

/** A full-screen ad source: loads for an activity and hands the caller a shower. */
abstract class AdSource(protected val sdk: AdSdk) {
    abstract fun loadAd(activity: Activity, placementId: String?, callback: AdLoadCallback?): Disposable
}
