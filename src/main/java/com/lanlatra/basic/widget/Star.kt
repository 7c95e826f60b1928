/*
 * Draws five circles filled left to right by the mark. Once the view is clickable, a lifted finger
 * sets a new mark before the click listener reads it.
 */
package com.lanlatra.basic.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.core.base.util.ScreenUtil
import com.lanlatra.novel.R

/**
 * Five stars showing a mark from 0 to 10 (two points a star, a half star for an odd point). With a change
 * listener set, a touch picks the mark of the touched star and a click hands the mark to the listener.
 */
class Star(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val full = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ScreenUtil.getColor(context, R.color.detailStar) }
    private val empty = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ScreenUtil.getColor(context, R.color.detailStarEmpty) }
    private var mark = 0f

    fun setMark(mark: Float) {
        this.mark = mark
        invalidate()
    }

    fun getMark(): Float = mark

    fun setStarChangeLister(listener: (Float) -> Unit) {
        // Setting a click listener also makes the view clickable, which onTouchEvent requires.
        setOnClickListener { listener(mark) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isClickable) {
            return false
        }
        if (event.action == MotionEvent.ACTION_UP) {
            // Gives even marks only. With width 500 each star is 100 px, so lifting at x 250 gives
            // star 3 and mark 6. The mark is set before super runs the click, so the listener sees
            // it.
            setMark(((event.x / (width / 5f)).toInt() + 1).coerceIn(1, 5) * 2f)
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        val cell = width / 5f
        val radius = minOf(cell, height.toFloat()) / 2 * 0.8f
        for (i in 0 until 5) {
            val cx = cell * i + cell / 2
            canvas.drawCircle(cx, height / 2f, radius, empty)
            // The share of star i to fill: mark 7 gives 1 for stars 0 to 2, 0.5 for star 3 and 0
            // for star 4.
            val filled = (mark / 2 - i).coerceIn(0f, 1f)
            if (filled > 0) {
                canvas.save()
                // Clipping the full circle to its left part draws a partial star.
                canvas.clipRect(cx - radius, 0f, cx - radius + 2 * radius * filled, height.toFloat())
                canvas.drawCircle(cx, height / 2f, radius, full)
                canvas.restore()
            }
        }
    }
}
