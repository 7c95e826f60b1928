/*
 * isDir reports a folder exactly when dirTitle is non-empty, so the default title makes a plain
 * book row.
 */
package com.lanlatra.novel.sharebean.reader

/** A row of the bookshelf: one book, or a folder ([dirTitle] not empty) of the books filed under that name. */
class BookShelfItem(val book: List<CollBookBean>, val dirTitle: String = "") {
    fun isDir(): Boolean = dirTitle.isNotEmpty()
}
