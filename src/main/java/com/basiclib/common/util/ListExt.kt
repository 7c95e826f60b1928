/*
 * Removes at most one matching element and reports whether it did; with no match the list is left
 * unchanged.
 */
package com.basiclib.common.util

/** Removes the first element that [predicate] accepts; whether there was one. */
fun <T> MutableList<T>.removeFirst(predicate: (T) -> Boolean): Boolean {
    val index = indexOfFirst(predicate)
    if (index >= 0) {
        removeAt(index)
    }
    return index >= 0
}
