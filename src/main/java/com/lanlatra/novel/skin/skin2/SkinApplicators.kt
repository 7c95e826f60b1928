package com.lanlatra.novel.skin.skin2

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import cn.fxlcy.skin2.ColorStateListUtils
import skinlib.SkinHolder
import skinlib.Skin
import skinlib.SkinApplicator

/**
 * The app's skin applicators, found by name (prefix `SkinApplicators$`) from layouts.
 */
object SkinApplicators {

    /**
     * The toolbar background: the colour resource given as `android:background`, put through each skin.
     * A background that is not a colour resource is left alone.
     */
    class ToolbarBgSkinApplicator(context: Context, attrs: AttributeSet?) : SkinApplicator<View>() {
        private val background: ColorStateList?

        init {
            val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.background))
            val id = array.getResourceId(0, 0)
            array.recycle()
            background = if (id != 0 && context.resources.getResourceTypeName(id) == "color") {
                ContextCompat.getColorStateList(context, id)
            } else {
                null
            }
        }

        override fun apply(holder: SkinHolder, view: View, skin: Skin) {
            ColorStateListUtils.applySkin(background, skin)?.let { view.setBackgroundColor(it.defaultColor) }
        }
    }
}
