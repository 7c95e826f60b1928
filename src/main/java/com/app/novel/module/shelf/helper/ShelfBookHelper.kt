/*
 * Reads a book's last chapter position, and whether the book is still collected, from the shared
 * ReadRecordStore instance, keyed by book id.
 */
package com.app.novel.module.shelf.helper

import com.lanlatra.novel.sharebean.reader.CollBookBean
import lib.common.record.ReadRecordStore

/** The bookshelf's helpers for a book's row: where its reading stands, and opening it. */
object ShelfBookHelper {
    /** The index (0-based) of the chapter read last, from the book's read record; null when it was never read. */
    @JvmStatic
    fun getLastChapterIndex(book: CollBookBean): Int? = ReadRecordStore.instance.getRecord(book.id)?.chapterPos

    /** Runs [block] when the book of the row that [host] shows is still on the shelf. */
    @JvmStatic
    fun checkBookAndRun(host: Any, bookId: String, block: () -> Unit) {
        // block runs at once on the calling thread when the book is collected; otherwise it is
        // dropped.
        if (ReadRecordStore.instance.isCollected(bookId)) {
            block()
        }
    }
}
