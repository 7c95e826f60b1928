package app.core.base.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Dimensions and resources by context. */
object ScreenUtil {
    @JvmStatic
    fun dpToPxF(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dpToPxF(context, dp) + 0.5f).toInt()

    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    fun getString(context: Context, stringRes: Int): String = context.getString(stringRes)

    @JvmStatic
    fun getDrawable(context: Context, drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)
}
