/*
 * Callbacks the presenter makes into the detail screen when its requests finish; replyMore
 * identifies which comment's reply row a result belongs to.
 */
package cn.comicapp.module.circle.presenter

import cn.a.comic.api.circle.bean.CircleComment
import cn.a.comic.api.circle.bean.CircleCommentReply
import cn.a.comic.api.circle.bean.CircleCommentReplyMore
import com.lanlatra.basic.bean.BaseListBean

/** The circle's post detail as its presenter sees it. */
interface CircleDetailView {
    /** A page of comments, or a failure (false, null). */
    fun onCommentsLoaded(success: Boolean, data: BaseListBean<CircleComment>?)

    /**
     * Receives the same replyMore whose request failed.
     */
    fun onReplyMoreFailed(replyMore: CircleCommentReplyMore)

    /**
     * The presenter shown here always passes isRefresh as false.
     */
    fun appendReplies(replyMore: CircleCommentReplyMore, replies: List<CircleCommentReply>, isRefresh: Boolean)

    fun loadComments()

    fun onCommentReplyDeleted(replyBean: CircleCommentReply)

    /** Loads the comments again from the start. */
    fun reload()
}
