/*
 * Sets the reading time stored on a ReaderInfo.
 */
package app.reader.time

import com.lanlatra.novel.sharebean.ReaderInfo

fun ReaderInfo.setReadingTime(time: Long) {
    // Both branches assign time, so zero or smaller values also overwrite readTime.
    if (time != 0L && time >= readTime) {
        readTime = time
    } else {
        readTime = time
    }
}
