/*
 * The calls BookStorePresenter makes into the detail screen: the detail to show, a chapter
 * refresh, the hand-off for download, and load failures.
 */
package app.core.ui.store.book.contract

import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.reader.CollBookBean

/** The book detail screen, as its presenter sees it. */
interface BookStoreView {
    fun showNovelDetail(novelDetail: NovelDetail)

    /** The shown detail's chapters were replaced. */
    fun onChaptersChanged()

    fun reload()

    /** A request failed; [extra] tells which (the book id for the detail, "chapters" for the chapter list). */
    fun onLoadError(throwable: Throwable, extra: Any)

    /** The book, with its current chapters, is ready to download. */
    fun onDownloadReady(collBookBean: CollBookBean)
}
