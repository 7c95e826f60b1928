/*
 * Serializable chapter entry. adData is marked transient, so serialization skips it and a restored
 * chapter carries no ad.
 */
package com.lanlatra.novel.sharebean.reader

import java.io.Serializable

/**
 * A chapter of a book. In the comic reader's list a row is a chapter's picture ([imageInfo], a Glide model), or an
 * ad row carrying [adData].
 */
class BookChapterBean(
    var id: String = "",
    var bookId: String = "",
    var title: String = "",
    var index: Int = 0
) : Serializable {
    var imageInfo: String? = null

    @Transient
    var adData: Any? = null
}
