/*
 * Adds a clickable StatusLayout in its loading state to the activity's content frame and later
 * removes it, finding it by a fixed tag. Both calls do nothing when the context does not unwrap to
 * an activity.
 */
package app.core.base.state.loading

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.core.base.util.ContextUtil
import com.lanlatra.basic.widget.StatusLayout

/** A loading view laid over the whole screen of the context's activity. */
object LoadingHelper {
    private const val TAG = "loading_helper"

    @JvmStatic
    fun showLoading(context: Context) {
        val content = content(context) ?: return
        // The tag check means repeated showLoading calls add only one overlay.
        if (content.findViewWithTag<View>(TAG) == null) {
            content.addView(StatusLayout(content.context).apply {
                tag = TAG
                // Clickable, so touches stop at the overlay and do not reach the screen beneath
                // it.
                isClickable = true
                showLoading()
            })
        }
    }

    @JvmStatic
    fun hideLoading(context: Context) {
        content(context)?.let { it.removeView(it.findViewWithTag(TAG)) }
    }

    private fun content(context: Context): ViewGroup? =
        ContextUtil.getActivity(context, Activity::class.java)?.findViewById(android.R.id.content)
}
