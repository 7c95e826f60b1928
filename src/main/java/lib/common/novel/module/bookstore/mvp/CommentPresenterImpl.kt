/*
 * Each method fires one BookApi request, passing a failure lambda first and a success lambda
 * second. Results go to the CommentView when one is present, to the callback for likes, and to
 * toasts for reports.
 */
package lib.common.novel.module.bookstore.mvp

import app.core.base.util.ToastUtils
import com.lanlatra.basic.app.App
import com.lanlatra.basic.mvp.BasePresenter
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.BookApi
import com.lanlatra.repository.api.request

/** The comment presenter: a book's comment list and count, likes, deletes and reports (the last ones toast). */
class CommentPresenterImpl : BasePresenter<CommentView>(), CommentPresenter {
    private val api = ApiClient.create(BookApi::class.java)

    override fun getCommentList(bookId: Long, page: Int, size: Int, sort: String, refresh: Boolean) {
        api.comments(bookId, page, size, sort).request({ view?.onCommentRequestFailed() }) {
            // hasMore is true only when the answer says isEnd is false. A null answer gives an
            // empty list, no more pages and a count of 0.
            view?.onCommentsLoaded(it?.list.orEmpty(), it?.isEnd == false)
            view?.onCommentCountChanged(it?.total ?: 0)
        }
    }

    override fun likeComment(id: Long, type: Int, callback: (Boolean) -> Unit) {
        api.like(id, type).request({ callback(false) }) { callback(true) }
    }

    override fun deleteComment(bookId: Long, id: Long) {
        api.deleteComment(bookId, id).request({ view?.onDeleteCommentResult(false) }) {
            view?.onDeleteCommentResult(true)
        }
    }

    override fun reportComment(id: Long, type: Int, content: String) {
        // The failure toast shows the error's message, or a fixed fallback when the message is
        // null.
        api.report(id, type, content).request({ ToastUtils.toast(App.getInstance(), it.message ?: "举报失败") }) {
            ToastUtils.toast(App.getInstance(), "举报成功")
        }
    }
}
