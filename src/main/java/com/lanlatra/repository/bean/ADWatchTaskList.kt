/*
 * Keeps a running count in the app key-value store. Each call reads the count, taking 0 when it is
 * absent, and stores one more, so 4 becomes 5.
 */
package com.lanlatra.repository.bean

import lib.core.common.AppKeyValueStore

/** The watch-video tasks: counts the rewarded videos watched. */
object ADWatchTaskList {
    private const val KEY = "ad_watch_count"

    @JvmStatic
    fun addWatchRecord() {
        val prefs = AppKeyValueStore.getPreferences()
        prefs.edit().putInt(KEY, prefs.getInt(KEY, 0) + 1).apply()
    }
}
