/*
 * Wraps a content view and stacks loading, empty and error views above it, one visible at a time.
 * Each status layout is inflated on first use and reused after that. show() hides them all, then
 * raises the chosen one.
 */
package com.lanlatra.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanlatra.novel.R

/**
 * Lays a loading, empty or error view over its content; showContent() takes them away. The error view
 * carries the tag given to showError() and runs the retry listener when tapped.
 */
class StatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    companion object {
        /** Puts a new StatusLayout in [view]'s place in its parent, with [view] as its content. */
        fun wrap(view: View): StatusLayout {
            // The view must already have a ViewGroup parent. The wrapper takes the view's index
            // and layout params, so it fills the same slot.
            val parent = view.parent as ViewGroup
            val index = parent.indexOfChild(view)
            val params = view.layoutParams
            parent.removeViewAt(index)
            val layout = StatusLayout(view.context)
            layout.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            parent.addView(layout, index, params)
            return layout
        }
    }

    /**
     * Inflated status views, keyed by layout id. The content is not among them, so hiding them all
     * reveals it.
     */
    private val statusViews = HashMap<Int, View>()
    private var retryListener: OnClickListener? = null

    fun showLoading() {
        show(R.layout.layout_status_loading)
    }

    fun showContent() {
        statusViews.values.forEach { it.visibility = View.GONE }
    }

    fun showEmpty() {
        show(R.layout.layout_status_empty)
    }

    fun showError(tag: Any? = null) {
        show(R.layout.layout_status_error).tag = tag
    }

    fun setRetryOnClickListener(listener: OnClickListener) {
        retryListener = listener
        // Updates an error view that already exists; an error view inflated later gets the
        // listener in show().
        statusViews[R.layout.layout_status_error]?.setOnClickListener(listener)
    }

    /** Shows the status view of [layoutId] (created on first use) over the content and hides the others. */
    private fun show(layoutId: Int): View {
        showContent()
        val view = statusViews.getOrPut(layoutId) {
            // Inflated with attachToRoot false; addView then puts it last, above the content.
            LayoutInflater.from(context).inflate(layoutId, this, false).also {
                if (layoutId == R.layout.layout_status_error) {
                    it.setOnClickListener(retryListener)
                }
                addView(it)
            }
        }
        view.visibility = View.VISIBLE
        // A reused view may lie below views added later, so it is raised.
        view.bringToFront()
        return view
    }
}
