/*
 * Wraps dp-to-px conversion and resource lookups by context, and adds a View extension that maps
 * an app colour to the current skin's colour.
 */
package app.core.base.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import skinlib.SkinManager

/** Dimensions and resources by context. */
object ScreenUtil {
    @JvmStatic
    fun dpToPxF(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at density
     * 2.625 is 26.25 px, which becomes 26.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dpToPxF(context, dp) + 0.5f).toInt()

    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    fun getString(context: Context, stringRes: Int): String = context.getString(stringRes)

    @JvmStatic
    fun getDrawable(context: Context, drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)
}

/**
 * The app colour [id] as the current skin gives it.
 */
fun View.getColor(@ColorRes id: Int): Int {
    val color = ContextCompat.getColor(context, id)
    val skin = SkinManager.getInstance().currentSkin
    // Takes the first skin colour entry whose skin lookup equals the resolved resource colour and
    // returns that entry's value; with no match, the resource colour is kept.
    return skin.colors.firstOrNull { skin[it] == color }?.value ?: color
}
