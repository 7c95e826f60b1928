/*
 * Loads a book's detail and keeps the last one received. When asked, it refreshes that book's
 * chapter list and passes the book on for download.
 */
package app.core.ui.store.book.contract

import com.lanlatra.basic.mvp.BasePresenter
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.BookApi
import com.lanlatra.repository.api.request

/** The book detail screen's presenter: the book's detail (with its chapters), and the chapters again to download. */
class BookStorePresenter : BasePresenter<BookStoreView>() {
    private val api = ApiClient.create(BookApi::class.java)
    private var detail: NovelDetail? = null

    @Suppress("UNUSED_PARAMETER")
    fun loadNovelDetail(bookId: Long, chapterId: Long?, source: String?, force: Boolean) {
        // A successful response with a null body still replaces the stored detail but shows
        // nothing.
        api.detail(bookId, source).request({ view?.onLoadError(it, bookId) }) {
            detail = it
            it?.let { view?.showNovelDetail(it) }
        }
    }

    /** Fetches the shown book's current chapter list into its detail, then hands the book on to download. */
    fun prepareDownload() {
        // Does nothing until a detail has loaded.
        val detail = detail ?: return
        api.chapters(detail.id).request({ view?.onLoadError(it, "chapters") }) {
            // The stored detail is changed in place, so the same object given to showNovelDetail
            // receives the new chapters; onChaptersChanged and then onDownloadReady follow in that
            // order.
            detail.chapters = it
            view?.onChaptersChanged()
            view?.onDownloadReady(detail.collBook)
        }
    }
}
