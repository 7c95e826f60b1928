/*
 * Sets up the book detail screen. onInitViews parses the book id, builds a BookDetailActivityView
 * and attaches it to the presenter before init(), and onDestroy detaches it again. Reload requests
 * from the base activity and refreshDetail both go to the view's reload(). The other extras are
 * read lazily from the intent on first use, and the bound views are public so the view class can
 * drive them.
 */
package com.lanlatra.novel.modules.bookstore.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.core.base.util.unsafeLazy
import app.core.ui.store.book.contract.BookStorePresenter
import com.google.android.material.appbar.AppBarLayout
import com.lanlatra.basic.activity.BaseActivity
import com.lanlatra.basic.util.bindView
import com.lanlatra.basic.widget.Star
import com.lanlatra.novel.modules.bookstore.widget.BookTagWidget
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.widget.NewBookIntroView
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * The book detail screen (route /bookstore/book_detail): extras book_id (a Long, an Int or text), and optionally
 * book_chapter_id (Int, the chapter the reader opens at), from_reader (Boolean) and source (String). Its view logic
 * is BookDetailActivityView, its loads go through BookStorePresenter.
 */
open class BookDetailActivity(layoutId: Int = R.layout.activity_book_detail) : BaseActivity(layoutId) {
    /**
     * 0 when book_id is missing or not a number; updateBookId may replace it later.
     */
    var bookId: Long = 0
        private set

    /** Direct read: no detail is shown, the reader opens once the book is loaded. */
    open val mDirectRead = false
    /**
     * Missing extras give false, 0 and null.
     */
    val mFromReader by unsafeLazy { intent.getBooleanExtra("from_reader", false) }
    val chapterId by unsafeLazy { intent.getIntExtra("book_chapter_id", 0) }
    val mSource: String? by unsafeLazy { intent.getStringExtra("source") }

    private lateinit var view: BookDetailActivityView
    val mPresenter = BookStorePresenter()
    /**
     * Created on first read with the bookId of that moment, so a later updateBookId does not reach
     * it.
     */
    val mPagerAdapter by unsafeLazy { BookDetailPagerAdapter(supportFragmentManager, bookId) }

    /**
     * Each bound view is looked up with findViewById on every read, so these work only once the
     * layout is set.
     */
    val mViewPager: ViewPager by bindView(R.id.view_pager)
    val mIndicator: MagicIndicator by bindView(R.id.indicator)
    val mTopBar: View by bindView(R.id.top_bar)
    val mHeaderBg: View by bindView(R.id.header_bg)
    val mHeaderLayout: View by bindView(R.id.header_layout)
    val mAppBarLayout: AppBarLayout by bindView(R.id.app_bar)
    val mTvTitle: TextView by bindView(R.id.tv_title)
    val mIbBack: View by bindView(R.id.ib_back)
    val mIbShare: View by bindView(R.id.ib_share)
    val mTvStartReader: TextView by bindView(R.id.tv_start_reader)
    val mLlAddBookshelf: View by bindView(R.id.ll_add_bookshelf)
    val mTvDownload: TextView by bindView(R.id.tv_download)
    val mLlDownload: View by bindView(R.id.ll_download)
    val mLlCatalogTitle: View by bindView(R.id.ll_catalog_title)
    val mIvCover: ImageView by bindView(R.id.iv_cover)
    val mIvCoverBlur: ImageView by bindView(R.id.iv_cover_blur)
    val mCoverBg: View by bindView(R.id.cover_bg)
    val mTvBookName: TextView by bindView(R.id.tv_book_name)
    val mTvAuthor: TextView by bindView(R.id.tv_book_author)
    val mTvBookInfo: TextView by bindView(R.id.tv_book_info)
    val mTvScore: TextView by bindView(R.id.tv_book_score)
    val mTvFansCount: TextView by bindView(R.id.tv_fans_count)
    val mTvPopularity: TextView by bindView(R.id.tv_popularity)
    val mTvPopularityUnit: View by bindView(R.id.tv_popularity_unit)
    val mTvCommentCount: TextView by bindView(R.id.tv_comment_count)
    val mTvUpdateTime: TextView by bindView(R.id.tv_book_update_time)
    val mTvChapterCount: TextView by bindView(R.id.tv_chapter_count)
    val mRatingBar: Star by bindView(R.id.rating_bar)
    val mTagWidget: BookTagWidget by bindView(R.id.header_tags)
    val mIntroView: NewBookIntroView by bindView(R.id.header_intro)

    override fun onInitViews() {
        // Any extra type works through toString: a Long 123, an Int 123 or the text "123" all give
        // 123, and "abc" gives 0.
        bookId = intent.extras?.get("book_id")?.toString()?.toLongOrNull() ?: 0
        setStatusBar()
        view = BookDetailActivityView(this)
        // The presenter's view is the assistant, not the activity, so results go to
        // BookDetailActivityView.
        mPresenter.attachView(view)
        // init() comes last, once bookId is known and the presenter is attached.
        view.init()
    }

    override fun onReloadRequest(isNetworkConnected: Boolean) {
        view.reload()
    }

    /** The id the server answered for the book. */
    fun updateBookId(id: Long) {
        bookId = id
    }

    fun refreshDetail() {
        view.reload()
    }

    fun setCommentCount(count: Int) {
        // For example, 12 gives "12人评论".
        mTvCommentCount.text = "${count}人评论"
    }

    override fun onDestroy() {
        super.onDestroy()
        // onInitViews must have run, because [view] is lateinit.
        mPresenter.detachView()
        view.unbindDownloadListener()
    }
}

/** The direct-read variant (route /bookstore/book_detail_tran): loads the book, then opens the reader. */
class BookDetailTranActivity : BookDetailActivity(0) {
    /**
     * Overrides only the flag; the screen is the same class, built with layout id 0.
     */
    override val mDirectRead = true
}
