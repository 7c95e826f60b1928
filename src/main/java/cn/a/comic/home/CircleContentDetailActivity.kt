/*
 * Shows one circle post passed in through the intent: its author, linked comic, selected comics,
 * topic, time, like state and a paged list of comments with nested replies. The activity is the
 * view side of a bound presenter. User actions call presenter methods to load, like, reply,
 * publish, delete and report. The presenter answers through onCommentsLoaded, appendReplies,
 * onReplyMoreFailed and onCommentReplyDeleted. bindDetail must run before anything reads mDetail.
 * Like and comment-count changes are written back into mDetail and posted on RxBus under
 * "refresh_circle_page_list_status".
 */
package cn.a.comic.home

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.a.comic.api.circle.bean.CircleComment
import cn.a.comic.api.circle.bean.CircleCommentReply
import cn.a.comic.api.circle.bean.CircleCommentReplyMore
import cn.a.comic.api.circle.bean.CircleContentBean
import cn.a.comic.home.adapter.recycler.CircleCommentRvAdapter
import cn.a.comic.home.dialog.CircleCommentDialog
import base.theme.Theme
import cn.comicapp.module.circle.presenter.CircleDetailView
import cn.comicapp.module.circle.presenter.CircleDetailPresenter
import cn.comicapp.module.circle.presenter.CircleDetailPresenterImpl
import cn.comicapp.module.circle.ui.adapter.selected.createSelectedComicAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.basiclib.common.dialog.MenuDialog
import com.lanlatra.basic.mvp.BindPresenter
import com.lanlatra.basic.mvp.bindPresenter
import app.core.base.network.NetworkUtils
import com.basiclib.common.util.applyCoverOptions
import com.lanlatra.common.util.TimeUtils
import app.core.base.util.NovelTextFormat
import com.basiclib.common.util.loadImageUrl
import com.basiclib.common.util.removeFirst
import com.basiclib.common.util.toLogin
import app.core.base.util.ToastUtils
import framework.common.module.report.ui.dialog.createReportDialog
import com.lanlatra.basic.activity.BaseActivity
import com.lanlatra.basic.bean.BaseListBean
import com.lanlatra.basic.bean.User
import com.lanlatra.basic.widget.BaseRecyclerView
import com.lanlatra.basic.widget.CircleImageView
import com.lanlatra.basic.widget.CommonLinearLayout
import com.lanlatra.basic.widget.CommonTextView
import com.lanlatra.basic.widget.PressedImageView
import com.lanlatra.basic.widget.StatusLayout
import com.lanlatra.novel.modules_index.R
import com.lanlatra.simple_skin_lib.R as SkinR
import com.hwangjr.rxbus.RxBus
import com.lanlatra.basic.util.bindView

/**
 * The presenter implementation is named by this annotation and obtained through the bindPresenter
 * delegate below.
 */
@BindPresenter(CircleDetailPresenterImpl::class)
class CircleContentDetailActivity : BaseActivity(R.layout.activity_circle_content_detail),
    CircleDetailView,
    View.OnClickListener {
    private val statusLayout: StatusLayout by bindView(R.id.sl)
    private val avatarView: CircleImageView by bindView(R.id.iv_avatar)
    private val nicknameView: TextView by bindView(R.id.tv_nickname)
    private val contentView: TextView by bindView(R.id.tv_content)

    private val videoNameView: TextView by bindView(R.id.tv_video_name)
    private val updateCountView: TextView by bindView(R.id.tv_update_count)
    private val actorView: TextView by bindView(R.id.tv_actor)
    private val timeView: TextView by bindView(R.id.tv_time)
    private val coverView: ImageView by bindView(R.id.iv_cover)
    private val countView: TextView by bindView(R.id.tv_count)
    /**
     * Holds the "全部回复（n）" header text, which is hidden when there are no comments.
     */
    private val countView1: TextView by bindView(R.id.tv_count_1)
    /**
     * countView and countView2 both show the comment count, and both open the publish-comment
     * dialog.
     */
    private val countView2: TextView by bindView(R.id.tv_count_2)
    private val bookmarkView: TextView by bindView(R.id.tv_bookmark)
    private val scoreView: TextView by bindView(R.id.tv_score)
    private val deleteView: TextView by bindView(R.id.tv_delete)

    private val multiMenuView: PressedImageView by bindView(R.id.iv_multi_menu)
    private val cartoonInfoLayout: CommonLinearLayout by bindView(R.id.ll_cartoon_info)
    private val bookmarkLayout: CommonLinearLayout by bindView(R.id.ll_bookmark)
    private val commentContentView: CommonTextView by bindView(R.id.tv_comment_content)
    private val swipeRefreshLayout: SwipeRefreshLayout by bindView(R.id.srl)
    private val recyclerView: BaseRecyclerView by bindView(R.id.rv_list)
    private val likeCheckBox: CheckBox by bindView(R.id.cb_like)
    /**
     * A second like toggle; each click handler in onClick copies its checked state and text onto
     * the other box so the two never differ.
     */
    private val likeCheckBox2: CheckBox by bindView(R.id.cb_like_2)
    private val selectedComicListView: BaseRecyclerView by bindView(R.id.rv_selected_comic_list)

    /**
     * Filled from the intent in bindDetail; click handlers and updateCommentCount change its like,
     * likeCount and commentCount fields in place.
     */
    private lateinit var mDetail: CircleContentBean

    private val presenter: CircleDetailPresenter by bindPresenter()

    /**
     * The next comment page to request. It only moves forward after a successful page that is not
     * the last one.
     */
    private var page: Int = 1

    /**
     * Set by pull-to-refresh. It makes loadComments ask for page 1, and it makes the next
     * successful result replace the list instead of appending to it.
     */
    private var isRefreshing = false

    /**
     * The like callback gets a comment or a reply; when both are non-null the comment wins. The
     * current like value is passed to the presenter unchanged.
     */
    private val adapter: CircleCommentRvAdapter =
        CircleCommentRvAdapter({ comment, reply ->
            when {
                comment != null -> {
                    presenter.likeComment(comment.id, comment.like)
                }
                reply != null -> {
                    presenter.likeReply(reply.id, reply.like)
                }
            }
        }, this)

    /**
     * Reads the post and an optional topic name from the intent, then fills every header view from
     * the post.
     */
    @SuppressLint("SetTextI18n")
    fun bindDetail() {
        // A missing extra throws, so this screen needs the bean in its intent.
        mDetail = intent.getParcelableExtra<CircleContentBean>("extra_circle_content_to_detail")!!
        // A null or empty topic hides the bookmark row.
        val topicName: String? = intent.getStringExtra("extra_circle_content_topic_name")

        with(mDetail) {
            //基本信息
            // Own content gets a delete action instead of the report menu.
            if (isOwnContent()) {
                multiMenuView.visibility = View.GONE
                deleteView.visibility = View.VISIBLE
            } else {
                multiMenuView.visibility = View.VISIBLE
                deleteView.visibility = View.GONE
            }

            avatarView.loadImageUrl(member.avatar) {
                it.centerCrop().circleCrop().placeholder(R.drawable.ic_default_head_img_blank2)
            }

            nicknameView.text = member.nickname
            commentContentView.text = "回复" + member.nickname
            contentView.text = content

            cartoon.let {
                // A cartoon id of 0 means the post has no linked comic, so the whole comic block
                // is hidden; the onClick branch for that block relies on this.
                if (it.id != 0) {
                    cartoonInfoLayout.visibility = View.VISIBLE
                    coverView.loadImageUrl(it.cover) { request -> request.applyCoverOptions(context) }
                    videoNameView.text = it.name
                    // Builds the status label and the update count joined by a colon, for example
                    // "<status text>:12".
                    updateCountView.text = "${NovelTextFormat.statusText(it.status)}:${it.updateCount}"
                    actorView.text = it.actor

                    scoreView.text = "${it.score}分"
                } else {
                    cartoonInfoLayout.visibility = View.GONE
                }
            }

            val selectedAdapter = createSelectedComicAdapter()
            selectedComicListView.adapter = selectedAdapter
            selectedAdapter.setList(cartoons)

            if (topicName.isNullOrEmpty()) {
                bookmarkLayout.visibility = View.GONE
            } else {
                bookmarkLayout.visibility = View.VISIBLE

                bookmarkView.text = topicName
            }

            // time is treated as seconds and turned into milliseconds for formatting, so 60
            // becomes 60000.
            timeView.text = TimeUtils.format(time * 1000)

            // This also stores the count in mDetail and posts the refresh event, so binding alone
            // posts once.
            updateCommentCount(commentCount)

            // With likeCount 0 both boxes show the placeholder "点赞"; otherwise they show the
            // number. like == 1 means liked.
            likeCheckBox.text = if (likeCount == 0) "点赞" else likeCount.toString()
            likeCheckBox.isChecked = like == 1
            likeCheckBox2.text = if (likeCount != 0) likeCount.toString() else "点赞"
            likeCheckBox2.isChecked = like == 1
        }
    }

    /**
     * Handles one page of comments from presenter.getCommentList, whether it came from a first
     * load, a refresh or a load-more.
     */
    override fun onCommentsLoaded(success: Boolean, data: BaseListBean<CircleComment>?) {
        if (success && data != null) {
            statusLayout.showContent()

            val newComments = data.list

            updateCommentCount(data.total)

            // After a refresh page is reset to 1 here. If the result is not the last page, the
            // increment below makes it 2, so the next load-more continues from there.
            if (isRefreshing) {
                page = 1
                adapter.setList(newComments)
                isRefreshing = false
            } else {
                adapter.addAll(newComments)
            }

            // The load-more footer is only touched when rows are shown; an empty success shows the
            // empty state instead.
            if (adapter.isEmpty()) {
                statusLayout.showEmpty()
            } else {
                if (data.isEnd) {
                    adapter.getLoadMoreViewHolder().loadEnd()
                } else {
                    page++
                    adapter.getLoadMoreViewHolder().loadComplete()
                }
            }
        } else {
            // On failure, nothing on screen means the full error page with retry; otherwise only
            // the footer shows the failure.
            if (adapter.isEmpty()) {
                statusLayout.showError()
            } else {
                adapter.getLoadMoreViewHolder().loadFail()
            }
        }

        swipeRefreshLayout.isRefreshing = false
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onReplyMoreFailed(replyMore: CircleCommentReplyMore) {
        replyMore.loading = false
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun appendReplies(
        replyMore: CircleCommentReplyMore,
        replies: List<CircleCommentReply>,
        isRefresh: Boolean
    ) {

        // count is read before and after the append; the difference is the number of rows to
        // insert.
        val oldCount = replyMore.count

        val wasEmpty = replyMore.replies.isNullOrEmpty()

        // The reply list is created on first use and stored back on replyMore, so later pages add
        // to the same list.
        val newReplies = replyMore.replies ?: ArrayList<CircleCommentReply>().also {
            replyMore.replies = it
        }

        newReplies.addAll(replies)

        // A refresh resets page to 1 and marks loading as ended; otherwise page moves on for the
        // next request.
        if (isRefresh) {
            replyMore.page = 1
            replyMore.isLoadEnd = true
        } else {
            replyMore.page++
        }

        replyMore.loading = false

        replyMore.expansioned = true

        // The adapter is marked dirty before any notify, the same way reloadAll and the delete
        // handler do it.
        adapter.setDirty(true)

        val firstReplyPosition = replyMore.firstReplyPosition

        val newCount = replyMore.count

        // Falls back to a full redraw when the first reply position is unknown (-1) or the count
        // did not grow. Example: firstReplyPosition 5, oldCount 2, newCount 7. If the list was
        // empty, rows 5–6 are marked changed; row 7 is marked changed and 5 rows are inserted at
        // 7.
        if (firstReplyPosition == -1 || newCount <= oldCount) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.runAfterUpdate {
                if (wasEmpty) {
                    adapter.notifyItemRangeChanged(firstReplyPosition, oldCount)
                }
                adapter.notifyItemChanged(firstReplyPosition + oldCount)
                adapter.notifyItemRangeInserted(
                    firstReplyPosition + oldCount,
                    newCount - oldCount
                )
            }
        }
    }

    /**
     * Decides in bindDetail whether the delete action or the report menu is shown.
     */
    private fun isOwnContent(): Boolean = mDetail.member.id == User.getInstance()?.id

    /**
     * Sends every header tap to onClick, which branches on the view id.
     */
    private fun bindClickListeners() {
        countView2.setOnClickListener(this)
        countView.setOnClickListener(this)
        bindClick(R.id.iv_multi_menu, this)
        bindClick(R.id.ll_cartoon_info, this)
        bindClick(R.id.tv_comment_content, this)
        likeCheckBox.setOnClickListener(this)
        likeCheckBox2.setOnClickListener(this)
        avatarView.setOnClickListener(this)
        deleteView.setOnClickListener(this)
    }

    /**
     * bindDetail runs before the adapter and listeners are set up, because later handlers read
     * mDetail.
     */
    override fun onInitViews() {
        bindBackView(R.id.ib_back)

        setStatusBar()

        bindDetail()

        recyclerView.adapter = adapter

        bindClickListeners()

        swipeRefreshLayout.setOnRefreshListener {
            isRefreshing = true
            loadComments()
        }

        statusLayout.setRetryOnClickListener {
            loadComments()
        }

        adapter.setOnReplyMoreClickListener { replyMore ->
            presenter.loadMoreReplies(replyMore)
        }

        // The third argument is ignored; loadNext alone picks the direction.
        adapter.setOnReplyPageListener { commentId, replyId, _, loadNext ->
            if (loadNext) {
                presenter.loadNextReplies(commentId, replyId)
            } else {
                presenter.loadPreviousReplies(commentId, replyId)
            }
        }

        // A null reply means the comment itself is being deleted.
        adapter.setOnDeleteListener { comment, reply ->
            if (reply == null) {
                presenter.deleteComment(comment.id)
            } else {
                presenter.deleteReply(reply)
            }
        }

        adapter.setOnLoadMoreListener { loadComments() }

        // Replying needs a login. The hint names the reply's author when replying to a reply, and
        // the comment's author otherwise.
        adapter.setOnReplyClickListener { comment, reply ->
            val context = context
            if (User.checkUserKey()) {
                val name = if (reply != null) reply.nickname else comment.nickname
                CircleCommentDialog(this@CircleContentDetailActivity.context, isReply = true).apply {
                    setHint("想对${name}说点什么呢")
                    setOnSendBtnClickListener { _, content ->
                        presenter.replyComment(comment.id, reply?.id, content) {
                            this@CircleContentDetailActivity.reload()
                            ToastUtils.toastRes(context, R.string.publish_comment_success)
                            dismiss()
                        }
                    }
                }.show()
            } else {
                context.toLogin()
            }
        }
    }

    /**
     * Does nothing while offline; when connected, it reloads the comments from scratch.
     */
    override fun onReloadRequest(isNetworkConnected: Boolean) {
        if (isNetworkConnected) {
            reloadAll()
        }
    }

    //刷新所有评论
    private fun reloadAll() {
        adapter.getLoadMoreViewHolder().reset()
        adapter.setDirty(true)
        adapter.clear()
        page = 1
        statusLayout.showLoading()
        loadComments()
    }

    /**
     * Comments are requested 30 per page. A refresh asks for page 1 without changing page;
     * onCommentsLoaded resets it when the result arrives.
     */
    override fun loadComments() {
        val tempPage = if (isRefreshing) 1 else page
        presenter.getCommentList(mDetail.id, tempPage, 30)
    }

    @SuppressLint("SetTextI18n")
    private fun updateCommentCount(count: Int) {
        if (count == 0) {
            countView1.visibility = View.GONE
            countView2.text = "评论"
            countView.text = "评论"
        } else {
            countView1.visibility = View.VISIBLE
            countView1.text = "全部回复（$count）"
            countView2.text = count.toString()
            countView.text = count.toString()
        }

        // Runs on every loaded page too, so the refresh event is posted once per successful
        // comment page.
        mDetail.commentCount = count

        RxBus.get().post("refresh_circle_page_list_status", mDetail)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_delete -> {
                if (User.checkUserKey()) {
                    showDeleteDialog()
                } else {
                    context.toLogin()
                }
            }
            R.id.iv_multi_menu -> {
                if (User.checkUserKey()) {
                    showMoreMenu()
                } else {
                    context.toLogin()
                }
            }
            // This row is only visible when the cartoon id is not 0 (see bindDetail).
            R.id.ll_cartoon_info -> {
                ARouter.getInstance().build("/bookstore/book_detail")
                    .withInt("book_id", mDetail.cartoon.id).navigation(context)
            }
            R.id.tv_comment_content, R.id.tv_count_2, R.id.tv_count -> {
                val context = context
                if (User.checkUserKey()) {
                    val name = mDetail.member.nickname
                    // The dialog gets the linked comic id, and the type it reports is passed
                    // through to publishComment.
                    CircleCommentDialog(this.context, mDetail.cartoon.id).apply {
                        setHint("想对${name}说点什么呢")
                        setOnSendBtnClickListener { type, content ->
                            presenter.publishComment(mDetail.id, type, content) {
                                this@CircleContentDetailActivity.reload()
                                ToastUtils.toastRes(context, R.string.publish_comment_success)
                                dismiss()
                            }
                        }
                    }.show()
                } else {
                    context.toLogin()
                }
            }
            // When the click fires the box is already toggled, so isChecked is the new state; it
            // is stored as 1 for liked and 2 for not liked. Example: likeCount 3 and unliked, then
            // a tap makes like 1 and shows "4". Unliking from 0 stays at 0.
            R.id.cb_like -> {
                if (User.checkUserKey()) {
                    with(mDetail) {
                        if (NetworkUtils.isConnected()) {
                            like = if (likeCheckBox.isChecked) 1 else 2
                            likeCheckBox.isChecked = like == 1
                            if (likeCheckBox.isChecked) {

                                likeCount = likeCount + 1
                            } else {
                                likeCount = (likeCount - 1).coerceAtLeast(0)
                            }

                            likeCheckBox.text = if (likeCount != 0) {
                                likeCount.toString()
                            } else "点赞"

                            presenter.likeContent(mDetail.id, mDetail.like)
                        } else {
                            // Offline, the box goes back to the stored like state and the count is
                            // left alone.
                            likeCheckBox.isChecked = like == 1
                            ToastUtils.toastRes(this@CircleContentDetailActivity.context, R.string.request_network_default_error_msg)
                        }
                    }
                } else {
                    // Without a login the box is unchecked again before the login screen opens.
                    likeCheckBox.isChecked = false
                    context.toLogin()
                }

                // Whatever branch ran, the second box copies this box's state and text, and the
                // changed post is posted.
                likeCheckBox2.isChecked = likeCheckBox.isChecked
                likeCheckBox2.text = likeCheckBox.text

                RxBus.get().post("refresh_circle_page_list_status", mDetail)
            }
            // Mirror of the cb_like branch, with the two boxes swapped.
            R.id.cb_like_2 -> {
                if (User.checkUserKey()) {
                    with(mDetail) {
                        if (NetworkUtils.isConnected()) {
                            like = if (likeCheckBox2.isChecked) 1 else 2
                            likeCheckBox2.isChecked = like == 1
                            if (likeCheckBox2.isChecked) {
                                likeCount = likeCount + 1
                            } else {
                                likeCount = (likeCount - 1).coerceAtLeast(0)
                            }
                            likeCheckBox2.text = if (likeCount != 0) {
                                likeCount.toString()
                            } else "点赞"

                            presenter.likeContent(mDetail.id, mDetail.like)
                        } else {
                            likeCheckBox2.isChecked = like == 1
                            ToastUtils.toastRes(this@CircleContentDetailActivity.context, R.string.request_network_default_error_msg)
                        }
                    }
                } else {
                    likeCheckBox2.isChecked = false
                    context.toLogin()
                }

                likeCheckBox.isChecked = likeCheckBox2.isChecked
                likeCheckBox.text = likeCheckBox2.text

                RxBus.get().post("refresh_circle_page_list_status", mDetail)
            }
        }
    }

    /**
     * Decrements the parent comment's reply count. It then removes the reply from the comment's
     * inline list and from the replyMore cache and expanded lists. The branch decides which lists
     * are matched by id and which by the object itself, and the list is fully redrawn either way.
     */
    override fun onCommentReplyDeleted(replyBean: CircleCommentReply) {
        replyBean.comment.replyCount = replyBean.comment.replyCount - 1

        if (replyBean.comment.replyMore.replies.isNullOrEmpty() && replyBean.comment.replyMore.replyListCache.isNullOrEmpty()) {
            replyBean.comment.replies?.remove(replyBean)

            replyBean.comment.replyMore.replyListCache?.removeFirst { it.id == replyBean.id }
            replyBean.comment.replyMore.replies?.removeFirst { it.id == replyBean.id }
            adapter.setDirty(true)
            adapter.notifyDataSetChanged()
        } else {
            replyBean.comment.replies?.removeFirst { it.id == replyBean.id }

            replyBean.comment.replyMore.replyListCache?.remove(replyBean)
            replyBean.comment.replyMore.replies?.remove(replyBean)
            adapter.setDirty(true)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Offers a single "删除" item in a night or day themed dialog. Only after the presenter reports
     * success does it post the delete event, close the dialog and finish the screen.
     */
    private fun showDeleteDialog() {
        val dialog = MenuDialog(
            context,
            if (Theme.getInstance().isNight) SkinR.style.AppTheme_Dialog_Night else SkinR.style.AppTheme_Dialog
        )

        val dialogFunctionBean = MenuDialog.DialogFunctionBean()
        dialogFunctionBean.setText("删除")
        dialogFunctionBean.setOnClickListener(View.OnClickListener {
            presenter.deleteContent(mDetail.id) {
                RxBus.get().post("delete_circle_page_list", mDetail)
                dialog.dismiss()
                finish()
            }
        })
        dialog.addItem(dialogFunctionBean)
        dialog.show()
    }

    /**
     * The report dialog closes as soon as an option is picked; the "举报成功" toast only appears in
     * the presenter's success callback.
     */
    private fun showMoreMenu() {
        val dialog = createReportDialog(context)
        dialog.setOnOptionClickListener { _, item ->
            presenter.report(mDetail.id, item.id) {
                ToastUtils.toast(context, "举报成功")
            }
            dialog.dismiss()
        }
        dialog.show()
    }
}
