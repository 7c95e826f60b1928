/*
 * Gson-filled book detail from BookApi.detail. collBook converts it into the CollBookBean form
 * that the shelf and the reader use.
 */
package com.lanlatra.novel.sharebean

import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import java.io.Serializable

/**
 * A book's detail as the server answers it (property names are the JSON keys), with its chapters. Times are in
 * seconds. The comment_* fields are the signed-in user's own review of the book, if any.
 */
class NovelDetail : Serializable {
    var id: Long = 0
    var idStr: String = ""
    var lastId: Long = 0
    var name: String = ""
    var cover: String? = null
    var author: String = ""
    var status: Int = 0
    var categoryName: String = ""
    var wordCount: Long = 0
    var mark: Float = 0f
    var score: Float = 0f
    var starLevel: Float = 0f
    var tags: List<String>? = null
    var fansCount: Int = 0
    var popularity: Int = 0
    var commentCount: Int = 0
    var intro: String? = null
    var mainRole: String? = null
    var updateTime: Long = 0
    var updateChapterCount: Int = 0
    var showtime: Boolean = false
    var updateCycle: String? = null
    var readNum: Int = 0
    var comment_user_has: Int = 0
    var comment_rank: Float = 0f
    var comment_addtime: Long = 0
    var comment_content: String? = null
    /**
     * collBook hands this list on as the same reference. Each read of collBook builds a fresh
     * CollBookBean whose chaptersCount is this list's size (0 when null) and whose lastChapter is
     * the last chapter's title. For example, three chapters give 3 and the third title. source is
     * left null, and shelf state such as top and dirName starts at its defaults.
     */
    var chapters: List<BookChapterBean>? = null

    /** The book as the shelf, the reader and the downloads keep it, made from this detail. */
    val collBook: CollBookBean
        get() = CollBookBean(id, name, cover, null, chapters?.size ?: 0, updateTime, chapters?.lastOrNull()?.title, chapters)
}
