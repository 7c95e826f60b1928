package com.lanlatra.novel.sharebean

/** A book as lists show it (bookstore lists, recommendations, an author's books). */
class SimpleNovelBean(
    val id: Long = 0,
    val name: String? = null,
    val cover: String? = null,
    val author: String? = null,
    val intro: String? = null,
    val status: Int = 0,
    val score: Float = 0f
)
