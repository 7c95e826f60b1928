/*
 * A GradientDrawable whose fill and stroke can be set as properties, with each setter pushing the
 * change straight into the drawable.
 */
package base.drawable

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable

/**
 * A shape whose fill ([tint]) and stroke ([strokeWidth] px, [strokeColor]) the skins recolour.
 */
open class SkinDrawable : GradientDrawable() {

    var tint: ColorStateList? = null
        set(value) {
            field = value
            setColor(value)
        }

    var strokeWidth: Int = 0
        set(value) {
            field = value
            // Each stroke setter passes both stored values, so width and colour may be set in
            // either order and the later call applies both.
            setStroke(value, strokeColor)
        }

    var strokeColor: ColorStateList? = null
        set(value) {
            field = value
            setStroke(strokeWidth, value)
        }
}
