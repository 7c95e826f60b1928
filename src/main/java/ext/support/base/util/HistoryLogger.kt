/*
 * Routes history messages to LogUtil.info, so they log at info level.
 */
package ext.support.base.util

import core.log.LogUtil

/** The reader's history logger. */
object HistoryLogger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        LogUtil.info(tag, msg)
    }
}
