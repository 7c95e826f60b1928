/*
 * Paints a top-to-bottom gradient as the view's background. The GradientDrawable is installed once
 * in init, and after that only its colors are replaced, by setGradientColors, by applySkin on a
 * skin change, or by setMainBgColor. Each of these calls invalidateSelf afterwards so the new
 * colours get drawn.
 */
package com.lanlatra.novel.modules.bookstore.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import app.core.base.util.getColor
import com.lanlatra.novel.modules_bookstore.R
import skinlib.Skin
import skinlib.SkinView

class BookDetailTopMarkBgView(context: Context?, attrs: AttributeSet?) : View(context, attrs),
    SkinView {

    /**
     * One drawable lasts for the view's lifetime; replacing its colors changes the background
     * without setting a new background.
     */
    private val gradient = GradientDrawable().apply {
        orientation = GradientDrawable.Orientation.TOP_BOTTOM
    }

    /**
     * Starts with the default window background, so the view shows a gradient before any caller
     * sets colours.
     */
    init {
        background = gradient
        setGradientColors(
            getColor(R.color.colorDefaultWindowBg),
            getColor(R.color.colorDefaultWindowBg)
        )
    }

    /**
     * Two stops, from opaque white at the top to the given colour at the bottom.
     */
    private fun setMainBgColor(mainBgColor: Int) {
        gradient.colors = intArrayOf(Color.WHITE, mainBgColor)
        gradient.invalidateSelf()
    }

    /**
     * Builds eight stops from startColor whose alpha climbs 80, 90, 100, 110, 120 and then jumps
     * to 219, 227, 255. GradientDrawable spreads the stops evenly, so the jump falls between 4/7
     * and 5/7 of the height, giving a mostly see-through top and a nearly opaque bottom.
     */
    fun setGradientColors(startColor: Int, endColor: Int) {
        gradient.colors = intArrayOf(
            ColorUtils.setAlphaComponent(startColor, 80),
            ColorUtils.setAlphaComponent(startColor, 90),
            ColorUtils.setAlphaComponent(startColor, 100),
            ColorUtils.setAlphaComponent(startColor, 110),
            ColorUtils.setAlphaComponent(startColor, 120),

            ColorUtils.setAlphaComponent(startColor, 219),
            ColorUtils.setAlphaComponent(startColor, 227),
            ColorUtils.setAlphaComponent(startColor, 255)
        )
        gradient.invalidateSelf()
    }

    /**
     * Ignores the skin argument and resets both ends to the default window background colour.
     */
    override fun applySkin(skin: Skin) {
        setGradientColors(
            getColor(R.color.colorDefaultWindowBg),
            getColor(R.color.colorDefaultWindowBg)
        )
    }
}
