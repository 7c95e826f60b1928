/*
 * Only the last three methods are abstract, and they are the ones CommentPresenterImpl calls. The
 * rest default to no-ops, so a screen overrides only what it shows.
 */
package lib.common.novel.module.bookstore.mvp

import com.lanlatra.novel.modules.bookstore.bean.BookReviewBean
import com.lanlatra.novel.sharebean.BookComment
import com.lanlatra.novel.sharebean.UserBean

/** The comment view: what the comment presenter hands to a screen that shows comments. */
interface CommentView {
    fun onReplyAdded(replyBean: BookComment.ReplyBean) {}

    fun onCommentRequestStarted() {}

    fun onCommentRequestFailed() {}

    fun onCommentRequestFinished() {}

    fun onRepliesLoaded(list: List<BookComment.ReplyBean>, hasMore: Boolean, page: Int) {}

    fun onCommentPublished(bookComment: BookComment) {}

    fun onBookReviewResult(finished: Boolean, reason: BookReviewBean) {}

    fun onUserInfoLoaded(userBean: UserBean) {}

    /**
     * False when the delete request failed, and true when the server accepted it.
     */
    fun onDeleteCommentResult(success: Boolean)

    /** The book's comment count, as the list's total says. */
    fun onCommentCountChanged(count: Int)

    /**
     * hasMore is false on the last page, and also when the page came back null.
     */
    fun onCommentsLoaded(list: List<BookComment>, hasMore: Boolean)
}
