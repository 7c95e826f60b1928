/*
 * Builds one ChannelInfo from the app_channel string and the package's versionName through
 * lazyValue, and getInstance returns that same object.
 */
package com.lanlatra.novel.sharebean

import app.core.base.util.lazyValue
import com.lanlatra.basic.app.App
import com.lanlatra.novel.R

/** The app's distribution channel (the setting app_channel) and its version name. */
class ChannelInfo(val channel: String, val version: String) {
    companion object {
        private val info by lazyValue {
            val app = App.getInstance()
            ChannelInfo(app.getString(R.string.app_channel), app.packageManager.getPackageInfo(app.packageName, 0).versionName)
        }

        fun getInstance(): ChannelInfo = info
    }
}
