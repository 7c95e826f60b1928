/*
 * Records the time of the last reading-page ad as a millisecond timestamp under one preferences
 * key. That time can be read back as a formatted date or as whole seconds elapsed.
 */
package app.ads.taku.prefs

import lib.core.common.AppKeyValueStore
import com.lanlatra.common.util.TimeUtils

/**
 * 特殊记录阅读页广告弹出的记录
 *
 */
class ReadAdStore {

    companion object {

        fun recordReadAdTime(timeMillis: Long = System.currentTimeMillis()) {
            AppKeyValueStore.getInstance()
                .getEditor()
                .putLong("NEW-USE_READ_AD", timeMillis)
                .apply()
        }

        fun formatLastReadAdTime(): String {
            val time = AppKeyValueStore.getInstance().getPreferences().getLong("NEW-USE_READ_AD", 0)
            return TimeUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss")
        }

        /**
         * 获取当前时间与上一次阅读页面广告时间的秒数.
         */
        fun getSecondsSinceReadAd(): Long {
            val time = AppKeyValueStore.getInstance().getPreferences().getLong("NEW-USE_READ_AD", 0)
            // With no stored value, the default 0 yields seconds since the epoch; integer division
            // truncates, so 2999 ms gives 2.
            return (System.currentTimeMillis() - time) / 1000
        }

        fun markReadAdShown(timeMillis: Long) {
            recordReadAdTime(timeMillis)
        }

        fun clearReadAdRecord() {
        }

        fun clearReadAdCache() {
        }
    }
}
