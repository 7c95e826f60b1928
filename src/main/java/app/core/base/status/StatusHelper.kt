/*
 * Shows and hides a loading overlay inside a container the screen supplies. The StatusLayout is
 * created on the first showLoading that needs it and is then kept, so later calls reuse it.
 * canWrap and container are read again on every showLoading call.
 */
package app.core.base.status

import android.view.View
import android.view.ViewGroup
import app.core.base.host.LifecycleHost
import com.lanlatra.basic.widget.StatusLayout

/**
 * Loading state for a screen that has no StatusLayout of its own: the loading view ([view], or a
 * StatusLayout showing its loading state) is laid over the [container], when [canWrap] allows it.
 * [host] is the screen it serves.
 */
class StatusHelper(
    private var view: View?,
    @Suppress("UNUSED_PARAMETER") host: LifecycleHost,
    private val container: () -> ViewGroup,
    private val canWrap: () -> Boolean
) {
    fun showLoading(@Suppress("UNUSED_PARAMETER") tag: Any?) {
        if (!canWrap()) {
            return
        }
        val parent = container()
        val loadingView = view ?: StatusLayout(parent.context).also {
            it.showLoading()
            view = it
        }
        // A view that is already attached anywhere is not added again, so repeated calls never add
        // it twice.
        if (loadingView.parent == null) {
            parent.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun hideLoading() {
        // Before any view exists, hiding does nothing; hiding only detaches the view and keeps it
        // for reuse.
        val loadingView = view ?: return
        (loadingView.parent as? ViewGroup)?.removeView(loadingView)
    }
}
