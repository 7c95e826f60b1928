/*
 * A read-page image view that runs an optional callback after each setImageDrawable, so owners can
 * react when the shown image changes.
 */
package com.lanlatra.novel.modules.reader.pagewidget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.lanlatra.basic.widget.NiceScaleImageView

/**
 * 阅读页图片
 */
class ReadPageImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NiceScaleImageView(context, attrs) {

    var imageDrawableChangedListener: (() -> Unit)? = null

    /**
     * The callback runs after super, so the new drawable is already set, and it also runs for
     * null.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        imageDrawableChangedListener?.invoke()
    }
}
