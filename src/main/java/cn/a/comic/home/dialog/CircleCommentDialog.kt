/*
 * Inflates the comment box and labels its send button for either a reply or a new comment. On send
 * it hands the type and the text, as typed, to one listener.
 */
package cn.a.comic.home.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import base.dialog.BaseDialog
import com.lanlatra.novel.modules_index.R

/**
 * The box for writing a comment or a reply. A comment on a post that points at a comic ([cartoonId]) goes out as
 * type 2, any other as type 1.
 */
class CircleCommentDialog(context: Context, private val cartoonId: Int = 0, isReply: Boolean = false) : BaseDialog(context) {
    private val input: EditText

    init {
        setContentView(R.layout.dialog_circle_comment)
        input = findViewById(R.id.et_content)
        findViewById<TextView>(R.id.tv_send).setText(if (isReply) R.string.circle_reply else R.string.circle_send)
    }

    fun setHint(hint: CharSequence) {
        input.hint = hint
    }

    /**
     * Each call replaces the listener set before it.
     */
    fun setOnSendBtnClickListener(listener: (type: Int, content: String) -> Unit) {
        findViewById<View>(R.id.tv_send).setOnClickListener {
            // Example: cartoonId 7 gives type 2, and the default cartoonId 0 gives type 1.
            listener(if (cartoonId != 0) 2 else 1, input.text.toString())
        }
    }
}
