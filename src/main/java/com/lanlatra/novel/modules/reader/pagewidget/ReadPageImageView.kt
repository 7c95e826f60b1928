package com.lanlatra.novel.modules.reader.pagewidget

import android.graphics.drawable.Drawable
import com.lanlatra.basic.widget.NiceScaleImageView

/**
 * 阅读页图片
 */
class ReadPageImageView protected constructor() : NiceScaleImageView(null, null) {

    var imageDrawableChangedListener: (() -> Unit)? = null

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Fires after super stores the drawable, including when it is null.
        imageDrawableChangedListener?.invoke()
    }
}
