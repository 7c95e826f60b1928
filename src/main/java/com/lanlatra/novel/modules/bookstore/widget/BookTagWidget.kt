/*
 * Rebuilds all its children on every setTags call, one TextView per tag in list order; a null list
 * leaves the row empty.
 */
package com.lanlatra.novel.modules.bookstore.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.core.base.util.ScreenUtil
import com.lanlatra.novel.modules_bookstore.R

/** A row of a book's tags, one framed label each. */
class BookTagWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setTags(tags: List<String>?) {
        removeAllViews()
        // One 6dp value is used both as each label's side padding and as the margin after it, so
        // every label, the last included, is followed by 6dp.
        val padding = ScreenUtil.dpToPx(context, 6f)
        tags.orEmpty().forEach { tag ->
            addView(TextView(context).apply {
                text = tag
                setPadding(padding, 0, padding, 0)
                setTextColor(ScreenUtil.getColor(context, R.color.colorAssist))
                setBackgroundResource(R.drawable.detail_tag_bg)
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { rightMargin = padding })
        }
    }
}
