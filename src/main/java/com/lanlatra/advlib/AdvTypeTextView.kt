/*
 * A text view holding an advert kind. setType stores it and requests a redraw each time, even when
 * the value is the same.
 */
package com.lanlatra.advlib

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The label of an advert row that tells the advert's kind. */
class AdvTypeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var type = 0

    fun setType(type: Int) {
        this.type = type
        invalidate()
    }
}
