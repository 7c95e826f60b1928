/*
 * Formats millisecond timestamps as relative Chinese phrases or as dates.
 */
package com.lanlatra.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /** A time as people read it: 刚刚, n分钟前, n小时前, n天前 within a week, else the date. */
    @JvmStatic
    fun format(millis: Long): String {
        // 150_000 ms ago gives 2分钟前. A time in the future gives a negative gap and reads 刚刚.
        val ago = System.currentTimeMillis() - millis
        return when {
            ago < MINUTE -> "刚刚"
            ago < HOUR -> "${ago / MINUTE}分钟前"
            ago < DAY -> "${ago / HOUR}小时前"
            ago < 7 * DAY -> "${ago / DAY}天前"
            else -> formatDate(millis, "yyyy-MM-dd")
        }
    }

    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))
}
