/*
 * Works like the text applicator: it snapshots the original tints on the first apply and derives
 * each skin from them. A tint that was null stays untouched for every skin.
 */
package skin.config

import android.content.res.ColorStateList
import cn.fxlcy.skin2.ColorStateListUtils
import com.lanlatra.basic.widget.SwitchButton
import skinlib.SkinHolder
import skinlib.Skin
import skinlib.SkinApplicator

/**
 * Recolours the thumb and track tints the switch had when first skinned (none: left to the theme).
 */
class SwitchButtonApplicator : SkinApplicator<SwitchButton>() {
    /**
     * A separate flag is needed because a null tint is a valid snapshot; checking thumb for null
     * would read the tints again.
     */
    private var saved = false
    private var thumb: ColorStateList? = null
    private var track: ColorStateList? = null

    override fun apply(holder: SkinHolder, view: SwitchButton, skin: Skin) {
        if (!saved) {
            thumb = view.thumbTintList
            track = view.trackTintList
            saved = true
        }
        thumb?.let { view.thumbTintList = ColorStateListUtils.applySkin(it, skin) }
        track?.let { view.trackTintList = ColorStateListUtils.applySkin(it, skin) }
    }
}
