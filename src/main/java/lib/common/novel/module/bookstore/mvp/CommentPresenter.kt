/*
 * Comment actions. Results go to CommentView, except likes, whose outcome goes only to the given
 * callback, and reports, which CommentPresenterImpl answers with a toast.
 */
package lib.common.novel.module.bookstore.mvp

/** A book's comments: the list, likes, deletes and reports. */
interface CommentPresenter {
    fun getCommentList(bookId: Long, page: Int, size: Int, sort: String, refresh: Boolean)

    /** [type] as BookCommentUtils.likeType gives it; [callback] hears whether the server took it. */
    fun likeComment(id: Long, type: Int, callback: (Boolean) -> Unit)

    fun deleteComment(bookId: Long, id: Long)

    fun reportComment(id: Long, type: Int, content: String)
}
