/*
 * Turns a book's status code and word count into the Chinese labels that screens display.
 */
package app.core.base.util

/** Texts of a book's state. Status 1 is a finished book; any other is still being published. */
object NovelTextFormat {
    @JvmStatic
    fun statusText(status: Int): String = if (status == 1) "完结" else "连载"

    /** What goes before the chapter count: "全" for a finished book, "连载至" otherwise. */
    @JvmStatic
    fun chapterPrefix(status: Int): String = if (status == 1) "全" else "连载至"

    /**
     * From 10000 words up, the count is shown in units of 万 with one decimal: 12345 becomes 1.2万字,
     * while 9999 stays 9999字.
     */
    @JvmStatic
    fun wordCountText(wordCount: Long): String =
        if (wordCount >= 10000) String.format("%.1f万字", wordCount / 10000f) else "${wordCount}字"
}
