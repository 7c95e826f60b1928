/*
 * turnPage applies the new content first, then slides the whole view up from one view height below
 * to 0 over 300 ms by animating translationY. While the animator exists, PageController.turning is
 * true, so the list refuses touches, and the float container is redrawn on every frame with the
 * same offset. The end callback clears the animator and the flag and hides the float.
 */
package com.lanlatra.novel.modules.reader.pagewidget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * The page reader: holds the page list (PageScrollRecyclerView) and turns to new content, which slides in from
 * below. Its [pageTurn] is the FloatDrawable of the float layer over the page, so that layer moves with the turn.
 */
class PageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @JvmField
    val pageController = PageController()

    val pageTurn = PageTurn()

    /** The tap zones are the reader's: the events that the list has handled go on to the view holding the page. */
    override fun onTouchEvent(event: MotionEvent): Boolean = (parent as View).onTouchEvent(event)

    /** Shows the new content ([change]) and turns to it; [floatContainer] is drawn moving with the page meanwhile. */
    fun turnPage(floatContainer: PageFloatViewContainer, change: () -> Unit) {
        // The content changes before the animation starts, so the frames slide in the new page,
        // not the old one.
        change()
        pageTurn.start(floatContainer)
    }

    inner class PageTurn : PageFloatViewContainer.FloatDrawable {
        private var animator: ValueAnimator? = null
        var offset = 0f
            private set

        /**
         * Both checks read the animator: the page is touchable only when idle, and ready only
         * while a turn runs.
         */
        override fun isTouchable(): Boolean = animator == null

        override fun isReady(): Boolean = animator != null

        override fun drawBitmap(canvas: Canvas, bitmap: Bitmap) {
            // Draws the float's bitmap lowered by the same offset the view is translated by, so
            // the two move together.
            canvas.drawBitmap(bitmap, 0f, offset, null)
        }

        fun start(floatContainer: PageFloatViewContainer) {
            pageController.turning = true
            // Example: for a view 1920 pixels high, the offset runs from 1920 down to 0.
            animator = ValueAnimator.ofFloat(height.toFloat(), 0f).setDuration(TURN_MILLIS).apply {
                addUpdateListener {
                    offset = it.animatedValue as Float
                    translationY = offset
                    floatContainer.invalidate()
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animator = null
                        pageController.turning = false
                        floatContainer.hideFloat()
                    }
                })
            }
            // Shown before start, when isReady is already true, so the first frame can draw the
            // float.
            floatContainer.showFloat()
            animator!!.start()
        }
    }

    companion object {
        const val TURN_MILLIS = 300L
    }
}

/** What the page list asks before it takes a touch: none while a menu is up or a page turns. */
class PageController {
    var menuShown = false
    var turning = false

    fun isTouchEnabled(): Boolean = !menuShown && !turning
}
