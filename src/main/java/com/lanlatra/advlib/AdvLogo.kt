/*
 * Holds an advert kind. setType stores it and calls invalidate, so the view is redrawn after every
 * call, even when the kind is unchanged.
 */
package com.lanlatra.advlib

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The mark of the ad network on an advert row; its type is the advert's kind. */
class AdvLogo(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var type = 0

    fun setType(type: Int) {
        this.type = type
        invalidate()
    }
}
