/*
 * Lets a presenter drive a screen's loading and error states; each call carries a tag the screen
 * may use to tell requests apart.
 */
package app.core.base.host

/** The base view of a screen: its loading, content and error states. */
interface BaseView {
    fun showError(e: Throwable?, tag: Any?)

    fun showLoading(tag: Any?)

    fun hideLoading(tag: Any?)

    /** The object (fragment or activity) that shows this view. */
    fun getHostObject(): Any
}
