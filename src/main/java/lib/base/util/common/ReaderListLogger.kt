/*
 * Passes reader-list log lines to LogUtil's debug level, under the caller's tag.
 */
package lib.base.util.common

import core.log.LogUtil

/** The reader list's logger. */
object ReaderListLogger {
    fun log(tag: String, msg: String) {
        LogUtil.debug(tag, msg)
    }
}
