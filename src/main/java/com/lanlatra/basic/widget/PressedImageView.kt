/*
 * Gives an image view pressed feedback through its alpha.
 */
package com.lanlatra.basic.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image button that dims while it is pressed. */
open class PressedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Half opacity while pressed and full again on release; this overwrites any alpha set
        // elsewhere.
        alpha = if (pressed) 0.5f else 1f
    }
}
