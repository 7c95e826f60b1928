/*
 * Implementations render their ad into the given native-ad view and write log messages.
 */
package com.lanlatra.advlib

import com.anythink.nativead.api.ATNativeAdView

/** An ad item in a list: it shows its ad into the item's container. */
interface AdData {
    fun showReadPageAd(advContainer: ATNativeAdView)

    fun log(message: String)
}
