/*
 * Lists the requests the post detail screen makes: comment and reply pages, publishing and
 * replying, liking, deleting and reporting. Methods that take onSuccess let the caller act when
 * the request completes.
 */
package cn.comicapp.module.circle.presenter

import cn.a.comic.api.circle.bean.CircleCommentReply
import cn.a.comic.api.circle.bean.CircleCommentReplyMore

/** The presenter of the circle's post detail. like: 1 likes, 2 takes the like back. */
interface CircleDetailPresenter {
    fun getCommentList(contentId: Int, page: Int, size: Int)

    fun publishComment(contentId: Int, type: Int, content: String, onSuccess: () -> Unit)

    fun replyComment(commentId: Int, replyId: Int?, content: String, onSuccess: () -> Unit)

    fun likeContent(contentId: Int, like: Int)

    fun likeComment(commentId: Int, like: Int)

    fun likeReply(replyId: Int, like: Int)

    fun deleteContent(contentId: Int, onSuccess: () -> Unit)

    fun deleteComment(commentId: Int)

    fun deleteReply(reply: CircleCommentReply)

    fun report(contentId: Int, reasonId: Int, onSuccess: () -> Unit)

    /**
     * loadMoreReplies pages by replyMore's page number. The next and previous variants page from a
     * reply id, within a comment the implementation has already loaded.
     */
    fun loadMoreReplies(replyMore: CircleCommentReplyMore)

    fun loadNextReplies(commentId: Int, replyId: Int)

    fun loadPreviousReplies(commentId: Int, replyId: Int)
}
