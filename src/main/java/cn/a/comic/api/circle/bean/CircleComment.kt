/*
 * Models post comments and their replies, with defaults for every field, plus client-side state
 * for loading a comment's further replies page by page. Each comment owns one
 * CircleCommentReplyMore, marked @Transient so that field-based serialisers skip it. Each reply
 * points back to its comment through a lateinit field, which must be set before it is read. like
 * and likeCount are mutable, so they can change after loading.
 */
package cn.a.comic.api.circle.bean

/**
 * A comment on a post, with up to 3 of its replies ([replies]) as a preview; [replyCount] counts them all.
 * [like] is 1 when the signed-in user likes it, 2 when not; [time] is in seconds.
 */
class CircleComment(
    val id: Int = 0,
    val memberId: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val content: String? = null,
    val time: Long = 0,
    var like: Int = 2,
    var likeCount: Int = 0,
    var replyCount: Int = 0,
    var replies: MutableList<CircleCommentReply>? = null
) {
    /** The comment's replies loaded beyond the preview. */
    @Transient
    val replyMore: CircleCommentReplyMore = CircleCommentReplyMore(this)
}

/** A reply to a comment, or to another reply of it ([toNickname]). */
class CircleCommentReply(
    val id: Int = 0,
    val memberId: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val toNickname: String? = null,
    val content: String? = null,
    val time: Long = 0,
    var like: Int = 2,
    var likeCount: Int = 0
) {
    /** The comment it belongs to; set when it is loaded. */
    @Transient
    lateinit var comment: CircleComment
}

/**
 * The replies of [comment] loaded page by page ([page] is the next one). Once [replies] holds some, they are shown
 * in place of the preview.
 */
class CircleCommentReplyMore(val comment: CircleComment) {
    /**
     * Replies loaded through paging; while this list is null or empty, count falls back to the
     * preview. With 2 loaded replies count is 2, with none loaded and a preview of 3 it is 3, and
     * with neither it is 0.
     */
    var replies: MutableList<CircleCommentReply>? = null
    var replyListCache: MutableList<CircleCommentReply>? = null
    var page: Int = 1
    var isLoadEnd = false
    var loading = false
    var expansioned = false

    /** The list position of the first reply row; -1 until the rows are laid out. */
    var firstReplyPosition: Int = -1

    /** The number of reply rows shown. */
    val count: Int
        get() = replies.takeUnless { it.isNullOrEmpty() }?.size ?: comment.replies?.size ?: 0
}
