/*
 * Thin pass-through to android.util.Log, with one method each for the verbose, debug, info and
 * error levels. Each is marked @JvmStatic so that Java code can call it statically.
 */
package core.log

import android.util.Log

/** The app's logger, over android.util.Log. */
object LogUtil {
    @JvmStatic
    fun verbose(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
