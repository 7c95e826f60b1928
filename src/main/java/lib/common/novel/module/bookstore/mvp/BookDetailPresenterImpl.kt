/*
 * Turns BookApi answers into BookDetailView calls. A failed or null answer becomes an empty list,
 * so the view never receives null. The view is looked up when the answer arrives and is skipped
 * when it is null.
 */
package lib.common.novel.module.bookstore.mvp

import com.lanlatra.basic.mvp.BasePresenter
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.BookApi
import com.lanlatra.repository.api.request

/** The book presenter of the detail tab: the author's books and batches of recommendations. */
class BookDetailPresenterImpl : BasePresenter<BookDetailView>(), BookDetailPresenter {
    private val api = ApiClient.create(BookApi::class.java)

    override fun loadAuthorBooks(author: String) {
        api.authorBooks(author).request({ view?.onAuthorBooksLoaded(emptyList()) }) {
            view?.onAuthorBooksLoaded(it.orEmpty())
        }
    }

    override fun loadRecommend(bookIdStr: String, lastId: Long) {
        // Both branches end with onRecommendLoadFinished, so the view can end its loading state
        // whether or not a batch arrived.
        api.recommend(bookIdStr, lastId).request({
            view?.onRecommendNovelsLoaded(emptyList())
            view?.onRecommendLoadFinished()
        }) {
            view?.onRecommendNovelsLoaded(it?.list.orEmpty())
            view?.onRecommendLoadFinished()
        }
    }
}
