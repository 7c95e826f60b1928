/*
 * The toggle rule: an isLike of 1 gives 0, and any other value, including 0, gives 1.
 */
package lib.common.novel.module.bookstore.util

import com.lanlatra.novel.sharebean.BookComment

object BookCommentUtils {
    /** The like request that toggles the user's like: 0 takes a like back, 1 likes. */
    @JvmStatic
    fun likeType(comment: BookComment): Int = if (comment.isLike == 1) 0 else 1
}
