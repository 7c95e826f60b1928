/*
 * Abstracts an advert's text, cover and type, and release to free it.
 */
package com.app.advert

/** An advert shown as a row of the bookshelf; released when another takes its place. */
interface AdvertItem {
    fun release()

    fun getTitle(): String?

    fun getIntro(): String?

    fun getCover(): String?

    fun getType(): Int
}
