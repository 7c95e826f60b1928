/*
 * Small view helpers for visibility, padding, margins and on-screen bounds.
 */
package com.lanlatra.basic.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

object ViewUtils {
    /** VISIBLE or GONE. */
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Moves the view's content down by [offset] pixels, adding to its top padding. */
    fun addTopOffset(view: View, offset: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop + offset, view.paddingRight, view.paddingBottom)
    }

    /** The view's bounds on screen. */
    fun getLocationRect(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // For a 100×40 view at screen position (30, 200), this gives Rect(30, 200, 130, 240).
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }

    fun setMarginTop(view: View, margin: Int) {
        // Throws ClassCastException unless the parent gave margin-capable layout params.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = margin
        // Assigning the params again makes the view request a new layout.
        view.layoutParams = params
    }
}
