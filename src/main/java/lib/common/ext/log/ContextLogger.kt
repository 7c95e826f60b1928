/*
 * Debug logging tagged with the context's simple class name, such as MainActivity for that
 * activity.
 */
package lib.common.ext.log

import android.content.Context
import core.log.LogUtil

/** Logs a line under the name of the context it comes from. */
object ContextLogger {
    @JvmStatic
    fun log(context: Context, msg: String) {
        LogUtil.debug(context.javaClass.simpleName, msg)
    }
}
