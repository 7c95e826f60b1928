/*
 * Nothing is cached in memory. Each call reads the shelf JSON from SharedPreferences and parses it
 * again, and each write stores the whole list with apply. Shelf changes pass through putBooks,
 * which calls the listeners with the list it just wrote. Read records sit beside the shelf, under
 * one key per book id.
 */
package lib.common.record

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanlatra.basic.app.App
import com.lanlatra.novel.sharebean.BookReadRecord
import com.lanlatra.novel.sharebean.reader.CollBookBean

/**
 * The bookshelf and the read records, kept in SharedPreferences ("read_record_store") as Gson JSON. The shelf is
 * ordered by the time a book was put there or read last, newest first; listeners hear every change of the shelf.
 */
class ReadRecordStore private constructor() {

    private val gson = Gson()
    private val listeners = ArrayList<(List<CollBookBean>) -> Unit>()

    private fun prefs() = App.getInstance().getSharedPreferences("read_record_store", Context.MODE_PRIVATE)

    /** The books on the shelf. */
    fun getBooks(): List<CollBookBean> =
        prefs().getString(SHELF, null)?.let { gson.fromJson<List<CollBookBean>>(it, object : TypeToken<List<CollBookBean>>() {}.type) }
            ?: emptyList()

    private fun putBooks(books: List<CollBookBean>, notify: Boolean) {
        prefs().edit().putString(SHELF, gson.toJson(books)).apply()
        if (notify) {
            // Iterating over a copy lets a listener add or remove listeners while it is being
            // called.
            ArrayList(listeners).forEach { it(books) }
        }
    }

    /** Whether a book of this title is on the shelf. */
    fun containsBook(title: String): Boolean = getBooks().any { it.title == title }

    fun isCollected(bookId: String): Boolean = getBooks().any { it.id == bookId }

    /**
     * Puts the book on the shelf or replaces its entry there. [refreshTime] stamps it as read now (it moves to the
     * front), [notify] tells the listeners, [saveChapters] keeps its chapter list with it.
     */
    fun saveBook(book: CollBookBean, refreshTime: Boolean, notify: Boolean, saveChapters: Boolean) {
        // The chapters are kept aside so the caller's book gets them back at the end, even when
        // the stored copy drops them.
        val chapters = book.chapters
        if (refreshTime) {
            book.lastRead = System.currentTimeMillis()
        }
        if (!saveChapters) {
            book.chapters = null
        }
        // Any entry with the same id is dropped first, so saving book 7 twice still leaves a
        // single entry.
        val books = getBooks().filter { it.id != book.id }.toMutableList()
        books.add(0, book)
        // The sort is stable, so the new entry at index 0 stays ahead of any book with an equal
        // lastRead.
        putBooks(books.sortedByDescending { it.lastRead }, notify)
        book.chapters = chapters
    }

    fun addToBookShelf(book: CollBookBean) {
        saveBook(book, true, true, false)
    }

    fun removeFromBookShelf(bookId: String) {
        putBooks(getBooks().filter { it.id != bookId }, true)
    }

    /**
     * With notifyNow, the listener receives the current shelf at once.
     */
    fun addCollBooksListener(listener: (List<CollBookBean>) -> Unit, notifyNow: Boolean) {
        listeners.add(listener)
        if (notifyNow) {
            listener(getBooks())
        }
    }

    fun removeCollBooksListener(listener: (List<CollBookBean>) -> Unit) {
        listeners.remove(listener)
    }

    /**
     * Null when nothing has been saved for this id.
     */
    fun getRecord(bookId: String): BookReadRecord? =
        prefs().getString(RECORD + bookId, null)?.let { gson.fromJson(it, BookReadRecord::class.java) }

    fun saveRecord(record: BookReadRecord) {
        prefs().edit().putString(RECORD + record.bookId, gson.toJson(record)).apply()
    }

    /** Stores the record; [notify] would tell the shelf's listeners that a book's progress changed. */
    fun updateRecord(record: BookReadRecord, notify: Boolean) {
        saveRecord(record)
        if (notify) {
            // Writes the shelf back unchanged, only so that the listeners are called.
            putBooks(getBooks(), true)
        }
    }

    companion object {
        private const val SHELF = "shelf"
        private const val RECORD = "record_"

        @JvmField
        val instance = ReadRecordStore()
    }
}
