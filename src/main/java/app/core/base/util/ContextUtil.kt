/*
 * Finds a context of a wanted type, such as an Activity, that may be hidden behind layers of
 * ContextWrapper.
 */
package app.core.base.util

import android.content.Context
import android.content.ContextWrapper

object ContextUtil {
    /** The first context of the given type found by unwrapping [context], or null. */
    @JvmStatic
    fun <T> getActivity(context: Context?, type: Class<T>): T? {
        var current = context
        while (current != null) {
            if (type.isInstance(current)) {
                return type.cast(current)
            }
            // A context that is not a ContextWrapper ends the search, and the result is then null.
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }
}
