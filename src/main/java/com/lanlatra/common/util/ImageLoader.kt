/*
 * Loads images into ImageViews through Glide, either fitted to the width or at original size.
 */
package com.lanlatra.common.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

object ImageLoader {
    /**
     * Loads [model] into [view] through Glide. With [fit] the image is scaled down to the view's width (the
     * screen's before layout) at its own aspect; otherwise it keeps its full size, for zooming.
     */
    fun load(view: ImageView, model: Any, fit: Boolean) {
        val request = Glide.with(view).load(model)
        if (fit) {
            // Before layout, the view's width is 0, so the screen width is used; for example, a
            // 1080 px screen caps the image at 1080 px wide.
            val width = view.width.takeIf { it > 0 } ?: view.resources.displayMetrics.widthPixels
            request.override(width, Target.SIZE_ORIGINAL).fitCenter().into(view)
        } else {
            request.override(Target.SIZE_ORIGINAL).into(view)
        }
    }
}
