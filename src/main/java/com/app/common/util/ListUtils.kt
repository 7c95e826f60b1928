package com.app.common.util

/** List lookups. */
object ListUtils {
    /** The element at [index], or null past the list's end. */
    @JvmStatic
    fun <T> getOrNull(list: List<T>, index: Int): T? = list.getOrNull(index)
}
