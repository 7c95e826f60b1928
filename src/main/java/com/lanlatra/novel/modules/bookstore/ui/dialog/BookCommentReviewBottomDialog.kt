/*
 * Builds the whole sheet in its init block: it docks the sheet at the bottom at full width, seeds
 * the star widget with the caller's mark, and wires the commit view to a publish request. Callers
 * go through create, then read isCommitted, rank and content once the dialog is gone. After a
 * failed request these keep their starting values and the sheet stays open.
 */
package com.lanlatra.novel.modules.bookstore.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.core.base.util.ToastUtils
import base.dialog.BaseDialog
import com.lanlatra.basic.widget.Star
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.BookApi
import com.lanlatra.repository.api.request

/**
 * The review sheet at the bottom of the screen: a rating (starting at the given mark) and a text, published to the
 * server by 发表; once the server took it the sheet closes with isCommitted, and rank and content hold the review.
 */
class BookCommentReviewBottomDialog private constructor(context: Context, detail: NovelDetail, mark: Float) : BaseDialog(context) {
    /**
     * Set only in the success callback, just before dismiss, so code that reacts to the dismissal
     * can tell a publish from a plain close.
     */
    var isCommitted = false
        private set
    var rank = mark
        private set
    var content: String? = null
        private set

    init {
        setContentView(R.layout.dialog_book_comment_review)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_review_title).text = "点评《${detail.name}》"
        val star = findViewById<Star>(R.id.star_review)
        star.setMark(mark)
        // Rating changes trigger nothing here; the mark is read from the widget only at commit
        // time.
        star.setStarChangeLister {}
        val input = findViewById<EditText>(R.id.et_review_content)
        findViewById<View>(R.id.tv_review_commit).setOnClickListener {
            // On failure the server's message is toasted, or the fixed fallback text when the
            // message is null, and none of the fields change.
            ApiClient.create(BookApi::class.java).publish(detail.id, star.getMark(), input.text.toString())
                .request({ ToastUtils.toast(context, it.message ?: "发表失败") }) {
                    isCommitted = true
                    rank = star.getMark()
                    content = input.text.toString()
                    dismiss()
                }
        }
    }

    companion object {
        fun create(context: Context, detail: NovelDetail, mark: Float): BookCommentReviewBottomDialog =
            BookCommentReviewBottomDialog(context, detail, mark)
    }
}
