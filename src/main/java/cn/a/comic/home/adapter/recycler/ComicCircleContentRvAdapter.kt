/*
 * Binds each post into one fixed row layout and routes its actions. Like, delete and report go
 * back to the fragment through listener lambdas, and a tap opens the detail activity with the post
 * itself as a Parcelable extra plus the current topic name. bindLike, the like-box binding shared
 * with the comment adapter, flips the state locally, reports it and refreshes the row.
 */
package cn.a.comic.home.adapter.recycler

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import cn.a.comic.api.circle.bean.CircleContentBean
import cn.a.comic.home.CircleContentDetailActivity
import com.basiclib.common.util.toLogin
import com.lanlatra.basic.adapter.CommonRecyclerViewAdapter
import com.lanlatra.basic.adapter.CommonViewHolder
import com.lanlatra.basic.bean.User
import com.lanlatra.common.util.TimeUtils
import com.lanlatra.novel.modules_index.R

/**
 * The circle's posts. A tap on a post or its text opens its detail (with the current topic's name); the like box,
 * the delete button (own posts) and the report button (other posts; signed out it opens the sign-in screen) hand the
 * post on.
 */
class ComicCircleContentRvAdapter(private val host: Fragment) : CommonRecyclerViewAdapter<CircleContentBean>() {
    /**
     * Empty until setTopicName is called. It is read when a row is tapped, not when it is bound,
     * so a later change reaches rows that are already bound.
     */
    private var topicName = ""
    private var onLike: ((CircleContentBean) -> Unit)? = null
    private var onDelete: ((CircleContentBean) -> Unit)? = null
    private var onReport: ((CircleContentBean) -> Unit)? = null

    fun setTopicName(name: String) {
        topicName = name
    }

    fun setOnLikeClickListener(listener: (CircleContentBean) -> Unit) {
        onLike = listener
    }

    fun setOnDeleteClickListener(listener: (CircleContentBean) -> Unit) {
        onDelete = listener
    }

    fun setOnReportClickListener(listener: (CircleContentBean) -> Unit) {
        onReport = listener
    }

    override fun getItemLayoutId(position: Int): Int = R.layout.item_comic_circle_content

    override fun onBindItem(holder: CommonViewHolder, position: Int, item: CircleContentBean) {
        holder.loadImage(R.id.iv_avatar, item.member.avatar) { circleCrop().placeholder(R.drawable.ic_default_head_img_blank2) }
        holder.setText(R.id.tv_nickname, item.member.nickname)
        holder.setText(R.id.tv_time, TimeUtils.format(item.time * 1000))
        holder.setText(R.id.tv_content, item.content)
        // With 0 comments the label 评论 shows instead of a number.
        holder.setText(R.id.tv_comment, if (item.commentCount == 0) "评论" else item.commentCount.toString())
        holder.bindLike(item.likeStatus, item.likeCount) { like, count ->
            item.likeStatus = like
            item.likeCount = count
            onLike?.invoke(item)
        }
        val isOwn = item.member.id == User.getInstance()?.id
        holder.setVisibility(R.id.tv_delete, if (isOwn) View.VISIBLE else View.GONE)
        // Delete and report exclude each other: exactly one of the two buttons shows.
        holder.setVisibility(R.id.tv_report, if (isOwn) View.GONE else View.VISIBLE)
        holder.setOnClickListener(R.id.tv_delete) { onDelete?.invoke(item) }
        holder.setOnClickListener(R.id.tv_report) {
            // Reporting needs a sign-in; without one, the tap only opens the sign-in screen.
            if (User.checkUserKey()) onReport?.invoke(item) else context.toLogin()
        }
        val open = View.OnClickListener {
            host.startActivity(
                Intent(context, CircleContentDetailActivity::class.java)
                    .putExtra("extra_circle_content_to_detail", item)
                    .putExtra("extra_circle_content_topic_name", topicName)
            )
        }
        holder.setItemClickListener(open)
        holder.setOnClickListener(R.id.tv_content, open)
    }
}

/**
 * Shows the like box cb_like: checked when [like] is 1, the count or "点赞" at 0. A tap flips it and hands on the new
 * like (1 or 2) and count (never below 0); signed out, the box stays unchecked and the sign-in screen opens.
 */
internal fun CommonViewHolder.bindLike(like: Int, count: Int, onToggle: (like: Int, count: Int) -> Unit) {
    val box = getView<CheckBox>(R.id.cb_like)
    box.isChecked = like == 1
    box.text = if (count == 0) "点赞" else count.toString()
    box.setOnClickListener {
        if (User.checkUserKey()) {
            // Example: like 2 with count 4 hands on (1, 5); like 1 with count 0 hands on (2, 0),
            // because the count is clamped at 0.
            val liked = like != 1
            onToggle(if (liked) 1 else 2, (count + if (liked) 1 else -1).coerceAtLeast(0))
        } else {
            box.context.toLogin()
        }
        // This runs in both branches. Signed in, the rebind shows the updated model; signed out,
        // it undoes the check that the tap made.
        bindingAdapter?.notifyItemChanged(bindingAdapterPosition)
    }
}
