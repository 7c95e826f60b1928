/*
 * Supports screens that use a collapsing AppBarLayout: one method recolours chosen views as the
 * bar scrolls, and the other searches a view tree depth-first for the toolbar.
 */
package app.core.appbar

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import skin.widget.SkinToolbar

object AppBarHelper {
    /**
     * Colours [views] (a text's colour, an image's tint) from [expandedColor] to [collapsedColor] as the bar
     * collapses.
     */
    @JvmStatic
    fun bindColors(appBarLayout: AppBarLayout, expandedColor: Int, collapsedColor: Int, vararg views: View) {
        // verticalOffset goes from 0 when the bar is expanded to minus totalScrollRange when it is
        // collapsed, so the fraction runs from 0 to 1; an offset of -50 on a range of 200 blends
        // 25% toward collapsedColor. coerceAtLeast(1) stops a bar with nothing to scroll from
        // dividing by zero.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { bar, verticalOffset ->
            val color = ColorUtils.blendARGB(expandedColor, collapsedColor, -verticalOffset / bar.totalScrollRange.coerceAtLeast(1).toFloat())
            views.forEach {
                // Views that are neither TextView nor ImageView are left unchanged.
                when (it) {
                    is TextView -> it.setTextColor(color)
                    is ImageView -> it.setColorFilter(color)
                }
            }
        })
    }

    /** The bar's toolbar (the app's SkinToolbar), or null. */
    @JvmStatic
    fun findToolbar(group: ViewGroup): View? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            // Each subtree is searched fully before the next sibling, so the first SkinToolbar
            // found in that order is returned.
            val found = if (child is SkinToolbar) child else (child as? ViewGroup)?.let { findToolbar(it) }
            if (found != null) {
                return found
            }
        }
        return null
    }
}
