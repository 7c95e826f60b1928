/*
 * Holds a single mutable value, readTime, which starts at 0.
 */
package com.lanlatra.novel.sharebean

/** What the reader keeps about the book being read. */
class ReaderInfo {
    var readTime: Long = 0
}
