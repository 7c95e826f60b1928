package com.lanlatra.novel.sharebean

/**
 * A book's chapter download: [end] chapters to fetch, [progress] of them fetched so far (so chapter progress + 1 is
 * the one on its way). [bookId] is the book's id as text.
 */
class BookDownload(val bookId: String, var progress: Int, val end: Int)
