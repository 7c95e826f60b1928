package ext.support.base.util

import core.log.LogUtil

/** The reader's history logger. */
object RewardedSourceImpl {
    @JvmStatic
    fun log(tag: String, msg: String) {
        LogUtil.info(tag, msg)
    }
}
