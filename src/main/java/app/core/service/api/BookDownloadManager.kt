/*
 * Downloads books one after another from a first-in, first-out queue of tasks, where the task at
 * the head is the one being fetched. download appends a task and starts fetching only if the queue
 * was empty. fetch requests one chapter at a time and continues from its own success callback.
 * next removes the head and starts the task that follows. The queue and callback lists are plain
 * ArrayLists with no locking.
 */
package app.core.service.api

import android.app.Activity
import app.core.base.util.ToastUtils
import com.lanlatra.basic.app.App
import com.lanlatra.novel.sharebean.BookDownload
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.BookApi
import com.lanlatra.repository.api.request
import java.io.File

/**
 * The chapter download service: books wait in a queue and download one at a time, chapter by chapter, each
 * chapter's content from the server into the app's files (download/<book id>/<chapter id>.json). Callbacks hear
 * every chapter, every finished book and every change of the queue; a failed chapter drops its book.
 */
class BookDownloadManager {
    interface Callback {
        fun onProgress(bookDownload: BookDownload, currentChapterBean: BookChapterBean, currentIndex: Int, totalCount: Int, isRefresh: Boolean)

        fun onFinish(bookDownload: BookDownload)

        fun onQueueChanged()
    }

    private class Task(val download: BookDownload, val chapters: List<BookChapterBean>)

    /**
     * Created on first use, so the API client is not built until the first chapter is fetched.
     */
    private val api by lazy { ApiClient.create(BookApi::class.java) }
    private val callbacks = ArrayList<Callback>()
    /**
     * The head is the active task; the others wait in the order their download calls came in.
     */
    private val queue = ArrayList<Task>()

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    /** The download under way, or null. */
    fun currentDownload(): BookDownload? = queue.firstOrNull()?.download

    /** The book's download if it is under way or waiting. */
    fun getDownload(bookId: String): BookDownload? = queue.firstOrNull { it.download.bookId == bookId }?.download

    /**
     * Queues the book's chapters from [startChapter] on; [notify] tells the user (through [activity]), [onStarted]
     * runs once the book is queued.
     */
    fun download(notify: Boolean, activity: Activity?, book: CollBookBean, startChapter: Int, onStarted: () -> Unit) {
        // startChapter is the number of chapters to skip: a 10-chapter book with startChapter 3
        // queues its last 7 chapters. A start past the end queues an empty task, and a negative
        // start makes drop throw. Queuing the same book twice creates two tasks, and getDownload
        // returns the first.
        val chapters = book.chapters.orEmpty().drop(startChapter)
        queue.add(Task(BookDownload(book.id, 0, chapters.size), chapters))
        if (notify && activity != null) {
            ToastUtils.toast(activity, "已加入缓存队列")
        }
        onStarted()
        queueChanged()
        // A size of 1 means the queue was empty, so nothing is running yet; otherwise next reaches
        // this task once the tasks ahead of it end.
        if (queue.size == 1) {
            fetch(queue[0], 0)
        }
    }

    private fun fetch(task: Task, index: Int) {
        // Reaching the end reports the book as finished; an empty task finishes at once, before
        // any request is made.
        if (index == task.chapters.size) {
            ArrayList(callbacks).forEach { it.onFinish(task.download) }
            next()
            return
        }
        val chapter = task.chapters[index]
        // On failure the whole book is dropped through next, without onFinish, and the chapters
        // already written stay on disk.
        api.chapterContent(task.download.bookId, chapter.id).request({ next() }) { content ->
            File(App.getInstance().filesDir, "download/${task.download.bookId}/${chapter.id}.json").apply {
                parentFile?.mkdirs()
                writeText(content.toString())
            }
            // progress counts the chapters saved: 1 after index 0, and equal to the chapter count
            // after the last chapter.
            task.download.progress = index + 1
            ArrayList(callbacks).forEach { it.onProgress(task.download, chapter, index, task.chapters.size, false) }
            // Continuing from the callback keeps fetches strictly in sequence, because the next
            // request starts only after this chapter has been saved.
            fetch(task, index + 1)
        }
    }

    /** The current book is done (or failed): on to the next one. */
    private fun next() {
        // Precondition: the head is the task that just ended; removeAt throws on an empty queue.
        queue.removeAt(0)
        queueChanged()
        queue.firstOrNull()?.let { fetch(it, 0) }
    }

    private fun queueChanged() {
        // Iterating over a copy lets a callback add or remove itself during the notification
        // without a concurrent-modification error.
        ArrayList(callbacks).forEach { it.onQueueChanged() }
    }
}
