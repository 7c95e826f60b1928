/*
 * Sends each call to CircleApi through the request extension and gives the result to the attached
 * view, to an onSuccess callback, or to no one. Each loaded comment is recorded by id, and its
 * replies are linked back to it. Paging by reply id looks a comment up in that map, so it only
 * works for comments already loaded on a comment page.
 */
package cn.comicapp.module.circle.presenter

import cn.a.comic.api.circle.bean.CircleComment
import cn.a.comic.api.circle.bean.CircleCommentReply
import cn.a.comic.api.circle.bean.CircleCommentReplyMore
import com.lanlatra.basic.mvp.BasePresenter
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.CircleApi
import com.lanlatra.repository.api.request

/**
 * The post detail's presenter, over the server's circle requests. Loaded replies learn their comment; the comments
 * are kept by id, so that the replies around one of them can be paged.
 */
class CircleDetailPresenterImpl : BasePresenter<CircleDetailView>(), CircleDetailPresenter {
    /**
     * This is a getter, so every access calls ApiClient.create again.
     */
    private val api: CircleApi get() = ApiClient.create(CircleApi::class.java)
    /**
     * Never cleared in this class, so comments from earlier pages stay, and a repeated id is
     * overwritten by the newer object.
     */
    private val comments = HashMap<Int, CircleComment>()

    override fun getCommentList(contentId: Int, page: Int, size: Int) {
        // The first lambda is the failure path and reports (false, null); on success the map is
        // filled before the view is told, and a response with no data still reports true with
        // null.
        api.getCommentList(contentId, page, size).request({ view?.onCommentsLoaded(false, null) }) { data ->
            data?.list?.forEach { comment ->
                comments[comment.id] = comment
                comment.replies?.forEach { it.comment = comment }
            }
            view?.onCommentsLoaded(true, data)
        }
    }

    override fun publishComment(contentId: Int, type: Int, content: String, onSuccess: () -> Unit) {
        // onSuccess runs only while view is non-null, so a screen that has gone gets no callback.
        api.publishComment(contentId, type, content).request { if (view != null) onSuccess() }
    }

    override fun replyComment(commentId: Int, replyId: Int?, content: String, onSuccess: () -> Unit) {
        api.replyComment(commentId, replyId, content).request { if (view != null) onSuccess() }
    }

    override fun likeContent(contentId: Int, like: Int) {
        api.likeContent(contentId, like).request {}
    }

    override fun likeComment(commentId: Int, like: Int) {
        api.likeComment(commentId, like).request {}
    }

    override fun likeReply(replyId: Int, like: Int) {
        api.likeReply(replyId, like).request {}
    }

    override fun deleteContent(contentId: Int, onSuccess: () -> Unit) {
        api.deleteContent(contentId).request { if (view != null) onSuccess() }
    }

    override fun deleteComment(commentId: Int) {
        // Deleting a comment reloads the whole list, while a deleted reply is handed to the view
        // to remove on its own.
        api.deleteComment(commentId).request { view?.reload() }
    }

    override fun deleteReply(reply: CircleCommentReply) {
        api.deleteReply(reply.id).request { view?.onCommentReplyDeleted(reply) }
    }

    override fun report(contentId: Int, reasonId: Int, onSuccess: () -> Unit) {
        api.report(contentId, reasonId).request { if (view != null) onSuccess() }
    }

    override fun loadMoreReplies(replyMore: CircleCommentReplyMore) {
        loadReplies(replyMore, replyMore.page, null, null)
    }

    override fun loadNextReplies(commentId: Int, replyId: Int) {
        comments[commentId]?.let { loadReplies(it.replyMore, null, replyId, "next") }
    }

    override fun loadPreviousReplies(commentId: Int, replyId: Int) {
        comments[commentId]?.let { loadReplies(it.replyMore, null, replyId, "prev") }
    }

    private fun loadReplies(replyMore: CircleCommentReplyMore, page: Int?, replyId: Int?, direction: String?) {
        // Either page is set, for the first expansion, or replyId with a direction, for id paging;
        // the other pair is null. Each request asks for 10 replies.
        api.getReplyList(replyMore.comment.id, page, replyId, direction, 10).request({ view?.onReplyMoreFailed(replyMore) }) { data ->
            val replies = data?.list.orEmpty()
            replies.forEach { it.comment = replyMore.comment }
            // A null response counts as the end, which stops further loading.
            replyMore.isLoadEnd = data?.isEnd ?: true
            view?.appendReplies(replyMore, replies, false)
        }
    }
}
