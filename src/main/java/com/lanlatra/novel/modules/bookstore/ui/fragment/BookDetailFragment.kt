/*
 * Shows the body of a book's detail screen: intro, update status, read count, tags, score, a short
 * hot-comment list, the author's other books, recommendations and a native ad slot. The fragment
 * is the view for two presenters: the detail presenter and the comment presenter. They answer
 * through the BookDetailView and CommentView callbacks here, which fill adapters and labels. The
 * host activity hands in the NovelDetail through setNovelDetail, and onLazyLoad binds it if it
 * came before the views were ready. Rating, deleting or publishing a comment calls back into
 * BookDetailActivity (refreshDetail, setCommentCount) so the host can reload and show new counts.
 */
package com.lanlatra.novel.modules.bookstore.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import app.core.base.util.DecimalUtils
import app.core.base.util.NovelTextFormat
import app.core.base.util.ScreenUtil
import app.core.base.util.ToastUtils
import app.core.base.util.unsafeLazy
import app.core.ui.store.book.action.publish.PublishEntry
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.launcher.ARouter
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.lanlatra.advlib.NativeAdContainer
import com.basiclib.common.util.toLogin
import com.lanlatra.basic.bean.User
import com.lanlatra.basic.fragment.BaseFragment
import com.lanlatra.basic.mmkv.STKeepBean
import com.lanlatra.basic.mvp.BindPresenter
import com.lanlatra.basic.mvp.bindPresenter
import com.lanlatra.basic.mvp.bindPresenterAt
import com.lanlatra.basic.util.bindView
import com.lanlatra.basic.util.ViewUtils
import com.lanlatra.basic.widget.Star
import com.lanlatra.common.util.TimeUtils
import com.lanlatra.novel.modules.bookstore.adapter.BookDetailCommentRvAdapter
import com.lanlatra.novel.modules.bookstore.adapter.BookDetailRecommendRvAdapter
import com.lanlatra.novel.modules.bookstore.bean.BookReviewBean
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyData
import com.lanlatra.novel.modules.bookstore.bean.CategoryTag
import com.lanlatra.novel.modules.bookstore.bean.FinalCategoryNovel
import com.lanlatra.novel.modules.bookstore.ui.BookDetailActivity
import com.lanlatra.novel.modules.bookstore.ui.dialog.BookCommentReviewBottomDialog
import com.lanlatra.novel.modules.bookstore.widget.BookTagWidget
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.BookComment
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.lanlatra.novel.sharebean.UserBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.lanlatra.novel.widget.NewBookIntroView
import com.lanlatra.repository.bean.AppConfig
import ads.anythink.AdAdapterBase
import lib.common.ad.AdHolder
import ads.anythink.AdSdk
import lib.common.ad.ExpressAdAdapter
import lib.common.ad.NativeAdAdapter
import lib.common.base.keep.attachDefault
import lib.common.base.state.AdState
import lib.common.novel.module.bookstore.mvp.CommentView
import lib.common.novel.module.bookstore.mvp.BookDetailPresenter
import lib.common.novel.module.bookstore.mvp.BookDetailView
import lib.common.novel.module.bookstore.mvp.CommentPresenter
import lib.common.novel.module.bookstore.mvp.BookDetailPresenterImpl
import lib.common.novel.module.bookstore.mvp.CommentPresenterImpl
import lib.common.novel.module.bookstore.ui.detail.author.AuthorAdapterFactory
import lib.common.novel.module.bookstore.util.BookCommentUtils

/**
 * BookDetailPresenterImpl and CommentPresenterImpl both report to this fragment, which implements
 * both BookDetailView and CommentView. commentPresenter is taken with bindPresenterAt(1), the
 * second entry in this list.
 */
@BindPresenter(BookDetailPresenterImpl::class, CommentPresenterImpl::class)
class BookDetailFragment : BaseFragment(R.layout.fragment_book_detail), BookDetailView,
    CommentView, View.OnClickListener {

    private val tagWidget: BookTagWidget by bindView(R.id.tag_widget)
    /**
     * Read once from the "book_id" argument, so arguments must be set before first use or the !!
     * throws. It keys the comment list, comment deletion and the comment adapter, and it filters
     * the current book out of the author's books.
     */
    private val bookId by unsafeLazy {
        arguments!!.getLong("book_id")
    }

    /**
     * Stays -1 until onCommentCountChanged first runs. bindNovelDetail pushes the current value to
     * the labels, or the detail's own count while it is still -1.
     */
    private var commentCount: Int = -1

    private val recommendRecycler by bindView<RecyclerView>(R.id.rv_recommend)


    private val introView by bindView<NewBookIntroView>(R.id.intro_view)
    private val contentRefreshLayout by bindView<LinearLayout>(R.id.ll_content_refresh)
    private val contentRefreshIcon by bindView<ImageView>(R.id.iv_content_refresh)
    private val updateTimeView by bindView<TextView>(R.id.tv_update_time)
    private val statusView by bindView<TextView>(R.id.tv_status)

    /**
     * 更新周期
     */
    private val updateCycleView by bindView<TextView>(R.id.tv_updateCycle)
    /**
     * Hidden by bindNovelDetail whenever the update-cycle text ends up blank.
     */
    private val updateCycleLayout by bindView<View>(R.id.ll_updateCycle)
    private val readNumView by bindView<TextView>(R.id.tv_read_num)

    /**
     * 最近更新
     */
    private val updateChapterView by bindView<TextView>(R.id.tv_update_chapter)
    private val authorView by bindView<TextView>(R.id.tv_author)

    private val detailStarView by bindView<Star>(R.id.starView)
    private val scoreView by bindView<TextView>(R.id.tv_score)

    /**
     * Created eagerly but attached in onLazyLoad; only refreshRecommend fills it, once both result
     * lists have arrived.
     */
    private val recommendAdapter = BookDetailRecommendRvAdapter()

    private val commentRecycler by bindView<RecyclerView>(R.id.rv_comment)
    private val commentEmptyLayout by bindView<LinearLayout>(R.id.ll_comment_empty)

    /**
     * Lazy because it needs bookId from the arguments and the bound commentPresenter. A like goes
     * to likeComment with the type chosen by BookCommentUtils.likeType. The success flag is handed
     * back to the adapter's block with an empty string, and a toast appears only on failure.
     */
    private val commentAdapter: BookDetailCommentRvAdapter by unsafeLazy {
        BookDetailCommentRvAdapter(bookId, { comment, block ->
            commentPresenter.likeComment(
                comment.id, BookCommentUtils.likeType(comment)
            ) {
                block(it, "")
                if (!it)
                    ToastUtils.toast(context, "点赞失败")
            }
        }, this)
    }

    private val advContainer by bindView<NativeAdContainer>(R.id.advContainer)
    /**
     * Made visible in onLazyLoad when detail ads are enabled, and hidden again when the ad reports
     * onClose.
     */
    private val advLayout by bindView<ViewGroup>(R.id.ll_adv_container)
    /**
     * Target view for the express ad path in loadAdv; showDetailAdv renders into the same id.
     */
    private val advFrameLayout by bindView<ATNativeAdView>(R.id.fl_adv_container)

    private val commentContainer by bindView<ViewGroup>(R.id.cl_comment_container)

    private val commentLine by bindView<View>(R.id.line_comment)

    private val advImageView by bindView<ImageView>(R.id.iv_adv)
    private val advInfoView by bindView<TextView>(R.id.tv_info)
    private val advCloseView by bindView<View>(R.id.view_close)
    private val advLogoView by bindView<ImageView>(R.id.iv_logo)
    private val advTypeView by bindView<TextView>(R.id.tv_adv_type)

    private val authorLayout by bindView<LinearLayout>(R.id.layout_book_detail_author)

    /**
     * Holds the author's other books. It needs context, so it must not be touched before attach;
     * onViewCreated puts it on authorCommentRecycler.
     */
    private val seeMoreAdapter by lazy {
        AuthorAdapterFactory.create(context)
    }

    private val authorCommentRecycler by bindView<RecyclerView>(R.id.rv_book_detail_author_comment)

    private val containerLayout by bindView<ViewGroup>(R.id.cl_container)

    private val starWidget by bindView<Star>(R.id.star)

    private val starLabelView by bindView<TextView>(R.id.tv_star_label)

    private val commentTitleView by bindView<TextView>(R.id.tv_comment_title)

    private val commentNumberView by bindView<TextView>(R.id.tv_comment_number)

    private val allCommentView by bindView<TextView>(R.id.tv_all_comment)

    private val bookDetailPresenter: BookDetailPresenter by bindPresenter()

    private val commentPresenter: CommentPresenter by bindPresenterAt(1)

    /**
     * The ad source is chosen from the platform in AppConfig; loadAdv picks the loading call by
     * its concrete type.
     */
    private val adManager: AdAdapterBase by unsafeLazy {
        AdSdk.get(AppConfig.getAppConfig().adPlatform).createNativeSource()
    }

    /**
     * Latest detail from the host; null until setNovelDetail. While it is null, the refresh and
     * all-comments clicks return early and the publish action finishes the activity.
     */
    private var novelDetail: NovelDetail? = null

    /**
     * 推荐加载中标记
     */
    private var recommendLoading = false

    /**
     * Spins the refresh icon while recommendLoading is true; onRecommendLoadFinished cancels it.
     */
    private val rotateAnimation by unsafeLazy {
        AnimationUtils.loadAnimation(context, R.anim.anim_rotate_clockwise)
    }

    /**
     * Comment whose delete request is in flight. The adapter's delete listener sets it, and
     * onDeleteCommentResult consumes and clears it. Only one is tracked, so a second delete before
     * the first result replaces it.
     */
    private var pendingComment: BookComment? = null

    private var detailDisposable: AdHolder? = null
    /**
     * Disposable of the loadNativeExpress call, kept once the ad renders; disposed on destroy and
     * before a later render replaces it.
     */
    var adDisposable: Disposable? = null

    /**
     * Limits the author-books and recommendation requests to the first bindNovelDetail; later
     * binds from refreshes only update views.
     */
    private var firstBind = true

    override fun getHideUntilLoaded(): Boolean {
        return true
    }

    /**
     * Always stores the detail, but binds now only if isLoaded(); otherwise onLazyLoad binds the
     * stored copy.
     */
    fun setNovelDetail(novelDetail: NovelDetail, force: Boolean) {
        this.novelDetail = novelDetail
        if (isLoaded()) {
            bindNovelDetail(novelDetail, force)
        }
    }


    /**
     * Repeatable: the first call starts the network loads, and later calls just rewrite labels
     * from the given detail.
     */
    @SuppressLint("SetTextI18n")
    fun bindNovelDetail(novelDetail: NovelDetail, force: Boolean) {
        if (firstBind) {
            bookDetailPresenter.loadAuthorBooks(novelDetail.author)
            startRecommendLoad(novelDetail.idStr, novelDetail.lastId)
            firstBind = false
        }
        introView.setIntro(novelDetail.intro)
        introView.setMainRole(novelDetail.mainRole)
        updateCycleView.text = novelDetail.updateCycle
        // Checks the text just set, so a null or whitespace-only cycle hides the whole row.
        ViewUtils.setVisible(updateCycleLayout, !updateCycleView.text.toString().isBlank())
        // Read counts go through formatCount, so 123456 shows as 12.3 with the 万 suffix.
        readNumView.text = formatCount(novelDetail.readNum)
        authorView.text = novelDetail.author
        tagWidget.setTags(novelDetail.tags)

        statusView.text = NovelTextFormat.statusText(novelDetail.status)
        // updateTime is treated as seconds and converted to milliseconds for TimeUtils.format.
        updateTimeView.text =
            resources.getString(
                R.string.n_update, TimeUtils.format(novelDetail.updateTime * 1000L)
            )

        // Status prefix plus chapter count plus 话; for example 120 chapters gives the prefix then
        // "120话", and null chapters count as 0.
        updateChapterView.text = (NovelTextFormat.chapterPrefix(novelDetail.status)
                + (novelDetail.chapters?.size ?: 0) + '话')
        // A non-positive updateTime marks a detail not yet filled in, so the three labels just
        // written are replaced with 加载中.
        if (novelDetail.updateTime <= 0L) {
            updateChapterView.text = "加载中"
            updateTimeView.text = "加载中"
            statusView.text = "加载中"
        }

        if (isCommentEnabled()) {
            // Prefers the count from the last onCommentCountChanged; before any such call
            // commentCount is -1 and the detail's own count is used. onCommentCountChanged then
            // writes the value back into the detail and the activity.
            onCommentCountChanged(if (commentCount < 0) novelDetail.commentCount else commentCount)
            loadComments()
            // Shows the user's own rating only when they have commented with a rank above 0.
            // comment_addtime is in seconds and appears as yyyy-MM-dd followed by 已点评.
            if (novelDetail.comment_user_has == 1 && novelDetail.comment_rank > 0) {
                starLabelView.text =
                    TimeUtils.formatDate(novelDetail.comment_addtime * 1000L, "yyyy-MM-dd") + " 已点评"
                val drawable = ScreenUtil.getDrawable(
                    context,
                    R.drawable.ic_comment_write
                )!!
                // setCompoundDrawables draws with the drawable's bounds, so the icon is sized to
                // 12dp square first.
                drawable.setBounds(
                    0, 0, ScreenUtil.dpToPx(context, 12f),
                    ScreenUtil.dpToPx(context, 12f)
                )
                starLabelView.setCompoundDrawables(null, null, drawable, null)
                starWidget.setMark(novelDetail.comment_rank)
            } else {
                starWidget.setMark(0f)
                starLabelView.text = "轻点评分"
            }
        }

        // Reads the stored field rather than the parameter; a null detail falls back to a mark of
        // 10.
        detailStarView.setMark(this.novelDetail?.starLevel ?: 10f)
        scoreView.text =
            (this.novelDetail?.score).toString()
    }

    /**
     * Waits until both authorBooks and novels are non-null; whichever arrives second fills both
     * adapters. An empty list counts as arrived.
     */
    fun refreshRecommend() {
        if (authorBooks == null || novels == null) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        seeMoreAdapter.setList(authorBooks as MutableList<Any>)
        novels?.let {
            recommendAdapter.setList(it)
        }
    }


    override fun onReplyAdded(replyBean: BookComment.ReplyBean) {
        super<CommentView>.onReplyAdded(replyBean)
    }

    override fun onNovelDetailLoaded(novelDetail: NovelDetail) {
        super<BookDetailView>.onNovelDetailLoaded(novelDetail)
    }

    override fun onCommentRequestFailed() {
        super<CommentView>.onCommentRequestFailed()
    }

    override fun onCommentRequestFinished() {
        super<CommentView>.onCommentRequestFinished()
    }

    override fun onRepliesLoaded(list: List<BookComment.ReplyBean>, hasMore: Boolean, page: Int) {
        super<CommentView>.onRepliesLoaded(list, hasMore, page)
    }

    override fun onCommentPublished(bookComment: BookComment) {
        super<CommentView>.onCommentPublished(bookComment)
    }

    /**
     * Releases the ad holders so ad callbacks do not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailDisposable?.release()
        adDisposable?.dispose()
    }

    override fun onCommentRequestStarted() {
        super<CommentView>.onCommentRequestStarted()
    }

    override fun onBookReviewResult(finished: Boolean, reason: BookReviewBean) {
        super<CommentView>.onBookReviewResult(finished, reason)
    }

    override fun onUserInfoLoaded(userBean: UserBean) {
        super<CommentView>.onUserInfoLoaded(userBean)
    }

    override fun onCollBookLoaded(collBookBean: CollBookBean) {
        super<BookDetailView>.onCollBookLoaded(collBookBean)
    }

    /**
     * On success the pending comment leaves the list and the activity reloads the detail. The
     * pending comment is cleared either way, so a failed delete leaves nothing stale.
     */
    override fun onDeleteCommentResult(success: Boolean) {
        val pendingComment = this.pendingComment
        if (success && pendingComment != null) {
            commentAdapter.remove(pendingComment)
            getTypedActivity<BookDetailActivity>().refreshDetail()
        }
        this.pendingComment = null
    }


    /**
     * For a count of 5 the labels read "（5条）" and "全部评论（5）". Storing the value in commentCount
     * makes later binds prefer it over the detail's count, and it is also pushed into novelDetail
     * and the host activity.
     */
    @SuppressLint("SetTextI18n")
    override fun onCommentCountChanged(count: Int) {
        commentNumberView.text = "（${count}条）"
        allCommentView.text = "全部评论（${count}）"
        if (count <= 0) {
            commentTitleView.text = "评论"
        } else {
            commentTitleView.text = "评论"
        }
        commentCount = count
        novelDetail?.commentCount = count
        getTypedActivity<BookDetailActivity>().setCommentCount(count)
    }


    /**
     * A non-empty list shows the recycler with no top margin on the divider. An empty list shows
     * the empty layout and pushes the divider down 15dp.
     */
    override fun onCommentsLoaded(list: List<BookComment>, hasMore: Boolean) {
        commentAdapter.setList(list)

        if (list.size > 0) {
            commentRecycler.visibility = View.VISIBLE
            ViewUtils.setMarginTop(commentLine, 0)
            commentEmptyLayout.visibility = View.GONE
        } else {
            commentRecycler.visibility = View.GONE
            commentEmptyLayout.visibility = View.VISIBLE
            ViewUtils.setMarginTop(commentLine, ScreenUtil.dpToPx(context, 15f))
        }

    }


    /**
     * 102 is the request code used when onClick opens the full comment list. RESULT_OK or result
     * code 11 from that screen makes the activity reload the detail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK || resultCode == 11) {
                getTypedActivity<BookDetailActivity>().refreshDetail()
            }
        }

    }

    /**
     * The flag blocks overlapping requests and is cleared only in onRecommendLoadFinished, so
     * extra refresh taps during a load do nothing. Resetting first restarts the spin from the
     * beginning.
     */
    private fun startRecommendLoad(bookIdStr: String, lastId: Long) {
        if (recommendLoading) {
            return
        }
        recommendLoading = true
        rotateAnimation.reset()
        contentRefreshIcon.startAnimation(rotateAnimation)
        bookDetailPresenter.loadRecommend(bookIdStr, lastId)
    }

    /**
     * The author adapter is attached here, before lazy load, so author results have a list to show
     * in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        authorCommentRecycler.adapter = seeMoreAdapter
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_content_refresh -> {
                val novelDetail = this.novelDetail ?: return
                startRecommendLoad(novelDetail.idStr, novelDetail.lastId)
            }
            R.id.tv_all_comment -> {
                val novelDetail = this.novelDetail ?: return
                // The whole detail travels as a Serializable extra. The route is resolved by hand
                // so the screen can be started with startActivityForResult from this fragment, and
                // onActivityResult here then receives request code 102.
                val postcard = ARouter.getInstance().build("/comment/list")
                postcard.withSerializable("book_detail", novelDetail)
                // A path no screen serves goes to the router's degrade service, as ARouter's navigation() does.
                try {
                    LogisticsCenter.completion(postcard)
                    startActivityForResult(Intent(requireContext(), postcard.destination).putExtras(postcard.extras), 102)
                } catch (e: NoRouteFoundException) {
                    ARouter.getInstance().navigation(DegradeService::class.java)?.onLost(context, postcard)
                }
            }
            R.id.cl_pulish_comment -> {
                // Runs whatever action PublishEntry currently holds; onLazyLoad and onResume
                // install this fragment's action.
                PublishEntry.getPublishAction()?.invoke(v)
            }
        }
    }

    /**
     * Stops the spinner and allows the next startRecommendLoad.
     */
    override fun onRecommendLoadFinished() {
        rotateAnimation.cancel()
        recommendLoading = false
    }

    /**
     * Drops the book on screen by matching a SimpleNovelBean's id to bookId; items of other types
     * are kept. For example, four books including this one leave three, and an empty result hides
     * the author section.
     */
    override fun onAuthorBooksLoaded(list: List<Any>) {
        authorBooks = list.filterNot { it is SimpleNovelBean && it.id == bookId }
            .toList()

        authorLayout.visibility = if (authorBooks.isNullOrEmpty()) View.GONE else View.VISIBLE
        refreshRecommend()
    }

    override fun onRecommendNovelsLoaded(novels: List<SimpleNovelBean>) {
        this.novels = novels
        refreshRecommend()
    }

    /**
     * Set by the first loadAdv that passes its checks, so ads load at most once per fragment
     * instance.
     */
    private var adLoaded = false

    /**
     * Kept so onResume can put this fragment's action back into the shared PublishEntry.
     */
    private var publishAction: ((View) -> Unit)? = null

    override fun onResume() {
        super.onResume()
        // The detail on screen owns the publish action again after another detail set its own.
        publishAction?.let { PublishEntry.setPublishAction(it) }
    }

    /**
     * Attaches adapters and listeners before binding the stored detail, so the comment load
     * started by the bind has an adapter to fill.
     */
    override fun onLazyLoad() {
        recommendRecycler.adapter = recommendAdapter
        commentAdapter.setOnDeleteListener {
            pendingComment = it
            commentPresenter.deleteComment(bookId, it.id)
        }
        commentAdapter.setOnReportListener { commentId, type, content ->
            commentPresenter.reportComment(commentId, type, content)
        }

        commentRecycler.adapter = commentAdapter
        novelDetail?.run {
            bindNovelDetail(this, true)
        }
        contentRefreshLayout.setOnClickListener(this)
        // loadAdv also checks AdState and adLoaded, so this config flag alone does not guarantee a
        // request.
        if (AppConfig.getAppConfig().isDetailAdEnabled) {
            advLayout.visibility = View.VISIBLE
            loadAdv()
        }
        bindClickById(R.id.tv_all_comment, this)
        bindClickById(R.id.cl_pulish_comment, this)

        // For a logged-in user, opens the review dialog with a preset rating of 5. Cancelling
        // restores the stored rank, or 0. Committing copies the rank, the current time in seconds,
        // the has-commented flag and the text into the detail, then reloads. With no detail, the
        // activity finishes. Logged-out users see the star reset and are sent to login.
        val publish: (View) -> Unit = {
            if (User.isLogin()) {
                novelDetail?.let { nd ->
                    val dialog =
                        BookCommentReviewBottomDialog.create(context, nd, 5f)
                    dialog?.setOnDismissListener {
                        if (!dialog.isCommitted) {
                            starWidget.setMark(novelDetail?.comment_rank ?: 0f)
                        } else {
                            starWidget.setMark(dialog.rank)
                            nd.comment_rank = starWidget.getMark()
                            nd.comment_addtime = System.currentTimeMillis() / 1000
                            nd.comment_user_has = 1
                            nd.comment_content = dialog.content
                            getTypedActivity<BookDetailActivity>().refreshDetail()
                        }
                    }
                    dialog?.show()
                } ?: run {
                    activity?.finish()
                }
            } else {
                starWidget.setMark(0f)
                context.toLogin()
            }
        }
        PublishEntry.setPublishAction(publish)
        publishAction = publish
        // Also gated by isCommentEnabled: bindNovelDetail skips comment work under the same check.
        commentContainer.visibility = if (!isCommentEnabled()) View.GONE else View.VISIBLE
        // Same flow as the publish action, but the dialog opens at the rating the user just
        // touched, and a missing detail does nothing instead of finishing the activity.
        starWidget.setStarChangeLister {
            if (User.isLogin()) {
                novelDetail?.let { nd ->
                    val dialog = BookCommentReviewBottomDialog.create(context, nd, it)
                    dialog?.setOnDismissListener {
                        if (!dialog.isCommitted) {
                            starWidget.setMark(novelDetail?.comment_rank ?: 0f)
                        } else {
                            starWidget.setMark(dialog.rank)
                            nd.comment_rank = starWidget.getMark()
                            nd.comment_addtime = System.currentTimeMillis() / 1000
                            nd.comment_user_has = 1
                            nd.comment_content = dialog.content
                            getTypedActivity<BookDetailActivity>().refreshDetail()
                        }
                    }
                    dialog?.show()
                }
            } else {
                starWidget.setMark(0f)
                context.toLogin()
            }
        }
    }

    /**
     * Checked by bindNovelDetail and onLazyLoad before they touch comment views.
     */
    fun isCommentEnabled(): Boolean {
        return AppConfig.getAppConfig().isBookReviewEnabled || true // 是否开启书评功能
    }

    override fun onNovelsLoaded(list: List<SimpleNovelBean>, isAll: Boolean, finish: Boolean) {
        super<BookDetailView>.onNovelsLoaded(list, isAll, finish)
    }

    override fun onNovelListLoaded(list: List<SimpleNovelBean>, again: Boolean) {
        super<BookDetailView>.onNovelListLoaded(list, again)
    }

    override fun onNovelFeedLoaded(list: List<SimpleNovelBean>, again: Boolean) {
        super<BookDetailView>.onNovelFeedLoaded(list, again)
    }

    override fun onNovelPageLoaded(list: List<SimpleNovelBean>, again: Boolean) {
        super<BookDetailView>.onNovelPageLoaded(list, again)
    }

    override fun onClassifyDataLoaded(data: BookStoreClassifyData) {
        super<BookDetailView>.onClassifyDataLoaded(data)
    }

    override fun onFinalCategoryNovelsLoaded(list: List<FinalCategoryNovel>) {
        super<BookDetailView>.onFinalCategoryNovelsLoaded(list)
    }

    override fun onCategoryTagsLoaded(list: List<CategoryTag>) {
        super<BookDetailView>.onCategoryTagsLoaded(list)
    }

    /**
     * Null means the recommendations have not arrived yet; refreshRecommend waits on it.
     */
    private var novels: List<SimpleNovelBean>? = null

    /**
     * Author books without the current one; null until onAuthorBooksLoaded runs.
     */
    private var authorBooks: List<Any>? = null


    /**
     * Hides the container, then requests one ad for the "book_detail" slot. onLoaded renders
     * through showDetailAdv, onRendered swaps in the express-load disposable, and onClose hides
     * the ad row.
     */
    fun loadAdv() {
        if (adLoaded || !AdState.isEnabled()) {
            return
        }
        adLoaded = true // 只加载一次广告
        var loadDisposable: Disposable? = null
        advContainer.visibility = View.GONE

        val listener: AdAdapterBase.LoadListener = object : AdAdapterBase.LoadListener {

            override fun onLoaded(atn: ATNative) {
                showDetailAdv()
            }

            override fun onRendered(
                view: View,
                width: Float?,
                height: Float?
            ) {
                adDisposable?.dispose()
                adDisposable = loadDisposable
            }

            override fun onClose() {
                advLayout.visibility = View.GONE
            }

            override fun onError(message: String?, code: Int) {

            }
        }

        // Both adapter types use loadNative and return nothing to keep. Only the fallback
        // loadNativeExpress returns a disposable, which the listener stores as adDisposable once
        // the ad renders.
        if (adManager is ExpressAdAdapter) {
            adManager.loadNative("book_detail", 1, activity, listener)
        } else if (adManager is NativeAdAdapter) {
            adManager.loadNative("book_detail", 1, activity, listener)
        } else {
            loadDisposable =
                adManager.loadNativeExpress("book_detail", 1, activity, advFrameLayout, listener)
        }
    }

    /**
     * Renders a kept STKeepBean into fl_adv_container when one can be obtained, otherwise attaches
     * the default content to the same container.
     */
    fun showDetailAdv() {
        val bean = STKeepBean.obtain()
        if (bean != null) {
            bean.renderInto(
                requireRootView().findViewById<ViewGroup>(R.id.fl_adv_container),
                1,
                2
            )
        } else {
            STKeepBean.attachDefault(
                requireRootView().findViewById<ViewGroup>(R.id.fl_adv_container),
                2
            )
        }
    }

    /**
     * Only counts strictly above 10000 are scaled: 123456 becomes 12.3 with 万 after keepDecimal's
     * one decimal place, while exactly 10000 stays "10000" with no suffix.
     */
    fun formatCount(readNum: Int): CharSequence {
        val (read, suffix) =
            if (readNum > 10000) SpannableString(
                DecimalUtils.keepDecimal(readNum / 10000f, 1)
            ) to "万" else SpannableString(
                readNum.toString()
            ) to ""

        return SpannableStringBuilder().append("")
            .append(read).append(suffix)
    }

    /**
     * Requests the first page of three comments sorted by "hot"; the results come back through
     * onCommentsLoaded and the count through onCommentCountChanged.
     */
    fun loadComments() {
        commentPresenter.getCommentList(bookId, 1, 3, "hot", true)
    }
}
