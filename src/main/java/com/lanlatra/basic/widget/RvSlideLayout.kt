/*
 * Swipes a row's content left to uncover a menu by scrolling the layout itself rather than moving
 * the children. onInterceptTouchEvent records the down point and closes any other open row, then
 * takes the gesture once startsDrag sees a clear horizontal move. onTouchEvent follows the finger
 * and, on release, snaps the row open or shut.
 */
package com.lanlatra.basic.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * A list row that slides left to show its menu: the first child is the content, the second the menu to its right.
 * The list's Callback says whether rows may slide and keeps the one open row (touching another row closes it).
 * The KeyProvider names what the row shows: bound to another key, an open row closes.
 */
class RvSlideLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    /**
     * Shared by all rows of one list; while canSlide() is false, no new drag starts.
     */
    interface Callback {
        fun getOpenedLayout(): RvSlideLayout?

        fun setOpenedLayout(slideLayout: RvSlideLayout?)

        fun canSlide(): Boolean
    }

    interface KeyProvider {
        fun getKey(): String
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var callback: Callback? = null
    private var keyProvider: KeyProvider? = null
    private var openKey: String? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * The scroll at touch-down, so a drag on an open row continues from its open position.
     */
    private var downScroll = 0
    private var dragging = false

    val contentView: View get() = getChildAt(0)

    private val menuWidth: Int get() = getChildAt(1).measuredWidth

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setKeyProvider(provider: KeyProvider?) {
        keyProvider = provider
        // Only an open row bound to a different key is shut, at once, as the row is being reused.
        if (scrollX != 0 && provider?.getKey() != openKey) {
            close(false)
        }
    }

    fun close(animate: Boolean) {
        slideTo(0, animate)
        openKey = null
        if (callback?.getOpenedLayout() == this) {
            callback?.setOpenedLayout(null)
        }
    }

    private fun open() {
        slideTo(menuWidth, true)
        openKey = keyProvider?.getKey()
        callback?.setOpenedLayout(this)
    }

    private fun slideTo(x: Int, animate: Boolean) {
        if (animate) ObjectAnimator.ofInt(this, "scrollX", x).setDuration(200).start() else scrollTo(x, 0)
    }

    private fun startsDrag(event: MotionEvent): Boolean {
        val dx = abs(event.x - downX)
        // A drag needs sliding allowed, a horizontal move beyond the touch slop, and more
        // horizontal than vertical travel; for example, dx 20 with dy 25 stays with the list.
        if (callback?.canSlide() != true || dx <= touchSlop || dx <= abs(event.y - downY)) {
            return false
        }
        // Stops the parent list from taking the rest of the gesture to scroll vertically.
        parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downScroll = scrollX
                dragging = false
                callback?.getOpenedLayout()?.takeIf { it != this }?.close(true)
            }
            MotionEvent.ACTION_MOVE -> if (!dragging) dragging = startsDrag(event)
        }
        // Children keep the touch until a drag begins; from then on, the events come to
        // onTouchEvent.
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) dragging = startsDrag(event)
                // Moving the finger left raises scrollX. For example, with a 200 px menu that is
                // open (downScroll 200), moving 50 px right gives 150, kept within 0..menuWidth.
                if (dragging) scrollTo((downScroll + downX - event.x).toInt().coerceIn(0, menuWidth), 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                // The row snaps by half the menu: with a 200 px menu, scrollX 101 opens it and 100
                // closes it.
                if (scrollX > menuWidth / 2) open() else close(true)
            }
        }
        // Always consumes, so the row keeps receiving the gesture even when no child took the down
        // event.
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec)
        val height = contentView.measuredHeight
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        setMeasuredDimension(resolveSize(contentView.measuredWidth, widthMeasureSpec), height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        contentView.layout(0, 0, width, contentView.measuredHeight)
        // The menu sits just past the right edge and is seen only by scrolling.
        getChildAt(1).layout(width, 0, width + menuWidth, contentView.measuredHeight)
    }
}
