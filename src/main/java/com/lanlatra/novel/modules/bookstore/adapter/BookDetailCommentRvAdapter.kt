/*
 * Binds comment rows and sends their two actions outward. Likes go through [onLike], whose
 * callback updates the item in place and rebinds. The 删除/举报 button calls the delete listener or
 * opens a report dialog that feeds the report listener. Both listeners are optional: unset, a tap
 * on 删除 does nothing, and a picked reason only closes the dialog.
 */
package com.lanlatra.novel.modules.bookstore.adapter

import androidx.fragment.app.Fragment
import com.lanlatra.basic.adapter.CommonRecyclerViewAdapter
import com.lanlatra.basic.adapter.CommonViewHolder
import com.lanlatra.basic.widget.Star
import com.lanlatra.common.util.TimeUtils
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.BookComment
import framework.common.module.report.ui.dialog.createReportDialog

/**
 * A book's comments: author, rating, text, time and likes. A tap on the likes asks [onLike] and, when the server
 * took it, toggles the like; the user's own comment offers 删除, another's 举报 (a reason picked in the report dialog).
 */
class BookDetailCommentRvAdapter(
    @Suppress("UNUSED_PARAMETER") bookId: Long,
    private val onLike: (BookComment, (Boolean, String) -> Unit) -> Unit,
    private val host: Fragment
) : CommonRecyclerViewAdapter<BookComment>() {
    private var onDelete: ((BookComment) -> Unit)? = null
    private var onReport: ((Long, Int, String) -> Unit)? = null

    fun setOnDeleteListener(listener: (BookComment) -> Unit) {
        onDelete = listener
    }

    /** The listener gets the comment id, the reason's type (1, 2, ...) and the reason's text. */
    fun setOnReportListener(listener: (Long, Int, String) -> Unit) {
        onReport = listener
    }

    override fun getItemLayoutId(position: Int): Int = R.layout.item_book_detail_comment

    override fun onBindItem(holder: CommonViewHolder, position: Int, item: BookComment) {
        holder.loadImage(R.id.iv_avatar, item.avatar)
        holder.setText(R.id.tv_nickname, item.nickname)
        holder.getView<Star>(R.id.star_rank).setMark(item.rank)
        holder.setText(R.id.tv_content, item.content)
        // addtime is in seconds, and TimeUtils expects milliseconds.
        holder.setText(R.id.tv_time, TimeUtils.format(item.addtime * 1000))
        holder.setText(R.id.tv_like, "赞 ${item.likeCount}")
        // isLike is 1 for liked and 0 otherwise.
        holder.setSelected(R.id.tv_like, item.isLike == 1)
        holder.setOnClickListener(R.id.tv_like) {
            onLike(item) { success, _ ->
                if (success) {
                    // Changes the count first, then flips the state: likeCount 5 with isLike 0
                    // becomes 6 and 1, and tapping again brings back 5 and 0.
                    item.likeCount += if (item.isLike == 1) -1 else 1
                    item.isLike = 1 - item.isLike
                    // Rebinds the rows so they show the new count and state.
                    notifyDataChanged()
                }
            }
        }
        holder.setText(R.id.tv_more, if (item.isOwn) "删除" else "举报")
        holder.setOnClickListener(R.id.tv_more) {
            if (item.isOwn) {
                onDelete?.invoke(item)
            } else {
                // Builds a new dialog on each tap, on the host fragment's context, so the fragment
                // must be attached.
                val dialog = createReportDialog(host.requireContext())
                dialog.setOnOptionClickListener { _, reason ->
                    onReport?.invoke(item.id, reason.id, reason.name)
                    // Closes after the first reason is picked.
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
    }
}
