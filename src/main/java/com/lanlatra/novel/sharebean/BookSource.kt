package com.lanlatra.novel.sharebean

/** A site a book can be read from: its chapter count, author and last update ([updateTime] in seconds). */
class BookSource(
    val id: String = "",
    val name: String = "",
    val chapterCount: Int = 0,
    val author: String? = null,
    val updateTime: Long = 0
)
