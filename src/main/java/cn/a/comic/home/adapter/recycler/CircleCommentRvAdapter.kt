/*
 * Flattens the comment list into one private row list that mixes three layouts, and every count,
 * layout and bind query reads that list, which is rebuilt only while it is marked dirty. Binding
 * edits the comment or reply in place and then reports it through listener lambdas. The load-more
 * row keeps its state in the comment's CircleCommentReplyMore and only hands paging requests out,
 * so the fetch and the later row update belong to the listeners.
 */
package cn.a.comic.home.adapter.recycler

import android.view.View
import androidx.lifecycle.LifecycleOwner
import cn.a.comic.api.circle.bean.CircleComment
import cn.a.comic.api.circle.bean.CircleCommentReply
import cn.a.comic.api.circle.bean.CircleCommentReplyMore
import com.lanlatra.basic.adapter.CommonRecyclerViewAdapter
import com.lanlatra.basic.adapter.CommonViewHolder
import com.lanlatra.basic.bean.User
import com.lanlatra.common.util.TimeUtils
import com.lanlatra.novel.modules_index.R

/**
 * A post's comments, each followed by its replies (the preview, or the ones loaded beyond it) and, when it has more
 * replies than the preview, a row that loads them: the first time by page, then the ones after the last shown.
 * The rows are laid out again after setDirty(true). Tapping a comment or reply answers it; own ones can be deleted.
 */
class CircleCommentRvAdapter(
    private val onLike: (CircleComment?, CircleCommentReply?) -> Unit,
    host: LifecycleOwner
) : CommonRecyclerViewAdapter<CircleComment>() {

    private class Row(val layout: Int, val comment: CircleComment, val reply: CircleCommentReply? = null)

    private val rows = ArrayList<Row>()
    /**
     * Starts true so that the first query builds the rows; rows() clears it, and notifyDataChanged
     * or setDirty sets it again.
     */
    private var dirty = true
    private var onReplyMore: ((CircleCommentReplyMore) -> Unit)? = null
    private var onReplyPage: ((commentId: Int, replyId: Int, position: Int, loadNext: Boolean) -> Unit)? = null
    private var onDelete: ((CircleComment, CircleCommentReply?) -> Unit)? = null
    private var onReply: ((CircleComment, CircleCommentReply?) -> Unit)? = null

    /**
     * Call this with true after changing a comment's replies without notifyDataChanged; otherwise
     * the old rows keep their old count and positions.
     */
    fun setDirty(dirty: Boolean) {
        this.dirty = dirty
    }

    /** Lays the rows out again if they are dirty, then runs [block]. */
    fun runAfterUpdate(block: () -> Unit) {
        rows()
        block()
    }

    fun setOnReplyMoreClickListener(listener: (CircleCommentReplyMore) -> Unit) {
        onReplyMore = listener
    }

    fun setOnReplyPageListener(listener: (commentId: Int, replyId: Int, position: Int, loadNext: Boolean) -> Unit) {
        onReplyPage = listener
    }

    fun setOnDeleteListener(listener: (CircleComment, CircleCommentReply?) -> Unit) {
        onDelete = listener
    }

    fun setOnReplyClickListener(listener: (CircleComment, CircleCommentReply?) -> Unit) {
        onReply = listener
    }

    /**
     * Example: one comment with replyCount 5 and two preview replies gives the comment row at 0,
     * the replies at 1 and 2, the load-more row at 3, and firstReplyPosition 1.
     */
    private fun rows(): List<Row> {
        if (dirty) {
            dirty = false
            rows.clear()
            getList().forEach { comment ->
                rows.add(Row(R.layout.item_circle_comment, comment))
                comment.replyMore.firstReplyPosition = rows.size
                // Replies loaded into replyMore replace the preview; they are not added after it.
                val shown = comment.replyMore.replies.takeUnless { it.isNullOrEmpty() } ?: comment.replies.orEmpty()
                shown.forEach { rows.add(Row(R.layout.item_circle_comment_reply, comment, it)) }
                // The test uses the preview's size, not the shown list's, so the load-more row
                // stays after more replies arrive and then shows its end text.
                if (comment.replyCount > comment.replies.orEmpty().size) {
                    rows.add(Row(R.layout.item_circle_comment_more, comment))
                }
            }
        }
        return rows
    }

    override fun getDataCount(): Int = rows().size

    override fun getItemLayoutId(position: Int): Int = rows()[position].layout

    /**
     * The flag is set before notifying, so the counts asked for during the refresh come from a
     * rebuilt row list.
     */
    override fun notifyDataChanged() {
        dirty = true
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val row = rows()[position]
        val comment = row.comment
        val reply = row.reply
        if (row.layout == R.layout.item_circle_comment_more) {
            bindMore(holder, comment.replyMore)
            return
        }
        holder.loadImage(R.id.iv_avatar, if (reply != null) reply.avatar else comment.avatar) {
            circleCrop().placeholder(R.drawable.ic_default_head_img_blank2)
        }
        holder.setText(R.id.tv_nickname, when {
            reply == null -> comment.nickname
            reply.toNickname.isNullOrEmpty() -> reply.nickname
            else -> "${reply.nickname} 回复 ${reply.toNickname}"
        })
        holder.setText(R.id.tv_content, if (reply != null) reply.content else comment.content)
        // The time is in seconds and multiplying by 1000 gives milliseconds, so 90 becomes 90000.
        holder.setText(R.id.tv_time, TimeUtils.format((reply?.time ?: comment.time) * 1000))
        if (reply != null) {
            // The model changes before onLike is called, so the rebind that bindLike triggers
            // shows the new state; exactly one of onLike's two arguments is non-null.
            holder.bindLike(reply.like, reply.likeCount) { like, count ->
                reply.like = like
                reply.likeCount = count
                onLike(null, reply)
            }
        } else {
            holder.bindLike(comment.like, comment.likeCount) { like, count ->
                comment.like = like
                comment.likeCount = count
                onLike(comment, null)
            }
        }
        val isOwn = (reply?.memberId ?: comment.memberId) == User.getInstance()?.id
        holder.setVisibility(R.id.tv_delete, if (isOwn) View.VISIBLE else View.GONE)
        holder.setOnClickListener(R.id.tv_delete) { onDelete?.invoke(comment, reply) }
        holder.setItemClickListener { onReply?.invoke(comment, reply) }
    }

    private fun bindMore(holder: CommonViewHolder, more: CircleCommentReplyMore) {
        holder.setText(R.id.tv_more, when {
            more.loading -> "加载中…"
            // Example: replyCount 12 and count 2 give 展开10条回复.
            !more.expansioned -> "展开${more.comment.replyCount - more.count}条回复"
            more.isLoadEnd -> "没有更多回复了"
            else -> "展开更多回复"
        })
        holder.setItemClickListener {
            // Taps are ignored while a request is out, and also once the replies are expanded and
            // the end has been reached.
            if (more.loading || (more.expansioned && more.isLoadEnd)) return@setItemClickListener
            // Set before the request, so the rebound row shows 加载中… and a second tap is ignored;
            // nothing in this adapter clears it.
            more.loading = true
            notifyItemChanged(holder.bindingAdapterPosition)
            // When replies are already loaded, this asks for the ones after the last one;
            // otherwise it asks for the first page through onReplyMore.
            val last = more.replies?.lastOrNull()
            if (last != null) {
                onReplyPage?.invoke(more.comment.id, last.id, holder.bindingAdapterPosition, true)
            } else {
                onReplyMore?.invoke(more)
            }
        }
    }
}
