/*
 * Holds one book comment as Gson reads it from BookApi's comment list and publish answers. Only
 * content passes through CommentContentGsonTypeAdapter, and the class, like its nested ReplyBean,
 * is Serializable.
 */
package com.lanlatra.novel.sharebean

import com.google.gson.annotations.JsonAdapter
import com.lanlatra.basic.gson.CommentContentGsonTypeAdapter
import java.io.Serializable

/** A reader's comment on a book, with its rating (0-10) and likes; [addtime] is in seconds. */
class BookComment : Serializable {
    /**
     * The value that BookApi's like, deleteComment and report send as comment_id.
     */
    var id: Long = 0
    var nickname: String? = null
    var avatar: String? = null

    /** Read through the config's word rules. */
    @JsonAdapter(CommentContentGsonTypeAdapter::class)
    var content: String? = null
    var rank: Float = 0f
    var likeCount: Int = 0

    /** 1 when the signed-in user likes it. */
    var isLike: Int = 0
    var addtime: Long = 0

    /** Whether the signed-in user wrote it. */
    var isOwn: Boolean = false

    /** A reply to a comment. */
    class ReplyBean : Serializable
}
