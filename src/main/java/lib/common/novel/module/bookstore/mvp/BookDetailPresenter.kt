/*
 * Two requests whose answers go to the view, not back to the caller.
 */
package lib.common.novel.module.bookstore.mvp

/** The detail tab's book requests; each answers its BookDetailView callback, with an empty list on failure. */
interface BookDetailPresenter {
    fun loadAuthorBooks(author: String)

    fun loadRecommend(bookIdStr: String, lastId: Long)
}
