/*
 * A single-method fun interface, so a Kotlin lambda can serve as the listener.
 */
package lib.common.core.widget

/** Hears the reader's centre tap. */
fun interface OnCenterTapListener {
    fun onCenterTap()
}
