/*
 * Holds one click action for the whole process: a later set replaces the earlier action, null
 * clears it, and readers get null until a screen sets one.
 */
package app.core.ui.store.book.action.publish

import android.view.View

/** The action of the "write a review" buttons: set by the screen that opens the review dialog. */
object PublishEntry {
    private var publishAction: ((View) -> Unit)? = null

    @JvmStatic
    fun getPublishAction(): ((View) -> Unit)? = publishAction

    @JvmStatic
    fun setPublishAction(action: ((View) -> Unit)?) {
        publishAction = action
    }
}
