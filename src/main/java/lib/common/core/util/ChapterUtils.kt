/*
 * A bounds-checked chapter lookup: getOrNull gives null for a negative index or one past the end.
 */
package lib.common.core.util

import com.lanlatra.novel.sharebean.reader.BookChapterBean

object ChapterUtils {
    /** The chapter at [index], or null when the index is out of the list. */
    @JvmStatic
    fun getChapter(chapters: List<BookChapterBean>, index: Int): BookChapterBean? = chapters.getOrNull(index)
}
