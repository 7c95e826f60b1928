/*
 * Saves a book's read position as Gson JSON under the book id, in its own SharedPreferences file.
 * load reads it back and hasRecord checks whether an entry exists.
 */
package com.lanlatra.novel.sharebean

import android.content.Context
import com.google.gson.Gson
import com.lanlatra.basic.app.App

/** The newer read position of a book, kept on its own (SharedPreferences "read_record_v2", one entry a book). */
class BookReadRecordV2(val bookId: String = "") {
    var chapterPos = 0
    var pagePos = 0
    var updateTime = 0L
        private set

    /**
     * Stamps the current time in epoch milliseconds, not in seconds.
     */
    fun updateTime() {
        updateTime = System.currentTimeMillis()
    }

    /**
     * Replaces any earlier entry stored under the same bookId. apply writes the change in the
     * background.
     */
    fun save() {
        prefs().edit().putString(bookId, Gson().toJson(this)).apply()
    }

    companion object {
        private fun prefs() = App.getInstance().getSharedPreferences("read_record_v2", Context.MODE_PRIVATE)

        fun load(bookId: String): BookReadRecordV2? =
            prefs().getString(bookId, null)?.let { Gson().fromJson(it, BookReadRecordV2::class.java) }

        fun hasRecord(bookId: String): Boolean = prefs().contains(bookId)
    }
}
