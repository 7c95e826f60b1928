/*
 * The first apply caches the view's colours, so every later skin works from the originals rather
 * than from an earlier skin's output. Because of this cache, one applicator instance serves a
 * single view.
 */
package skin.config

import android.content.res.ColorStateList
import cn.fxlcy.skin2.ColorStateListUtils
import com.lanlatra.basic.widget.SimpleTextView
import skinlib.SkinHolder
import skinlib.Skin
import skinlib.SkinApplicator

/**
 * Recolours the text: the colours the view had when first skinned, put through each skin.
 */
class SimpleTextViewApplicator : SkinApplicator<SimpleTextView>() {
    private var textColors: ColorStateList? = null

    override fun apply(holder: SkinHolder, view: SimpleTextView, skin: Skin) {
        val colors = textColors ?: view.textColors.also { textColors = it }
        view.setTextColor(ColorStateListUtils.applySkin(colors, skin))
    }
}
