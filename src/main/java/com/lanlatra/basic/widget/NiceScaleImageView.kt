/*
 * Turns on adjustViewBounds, so the view's bounds follow the drawable's aspect ratio when one
 * dimension is wrap_content.
 */
package com.lanlatra.basic.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image as wide as the view, its height following the picture's aspect. */
open class NiceScaleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    init {
        adjustViewBounds = true
    }
}
