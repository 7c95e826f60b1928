/*
 * A plain data holder: path may be null, and type and content stay raw strings.
 */
package com.lanlatra.novel.modules.index.bean

/** A bookstore banner: its picture and where a tap leads (type "detail": a book id, "http": an address). */
class BookstoreBanner(val image: String, val path: Path?) {
    class Path(val type: String, val content: String)
}
