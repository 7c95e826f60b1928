/*
 * Drives the book detail screen of a BookDetailActivity. It sets up the header, the tab indicator
 * and the pager, fills them from the NovelDetail passed to showNovelDetail, and handles the read,
 * share, bookshelf and download clicks. init runs first and wires only what needs no data.
 * showNovelDetail then stores the detail and calls bindEvents, which attaches the detail-dependent
 * click handlers and the bookshelf and download listeners a single time. Downloads go through an
 * optional BookDownloadManager, sometimes gated behind a reward ad, and its callbacks keep the
 * download button in step. In direct-read mode the screen builds no UI; when the detail arrives it
 * finishes and routes straight to the reader.
 */
package com.lanlatra.novel.modules.bookstore.ui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.viewpager.widget.ViewPager
import ads.anythink.AdLoadError
import ads.anythink.AdSdk
import ads.anythink.RewardAdapterBase
import app.core.appbar.AppBarHelper
import app.core.base.dialog.TipsDialog
import com.bumptech.glide.Glide
import app.core.base.image.model.ImageModel
import app.core.base.network.NetworkUtils
import app.core.base.state.loading.LoadingHelper
import app.core.base.transform.CoverDecoration
import app.core.base.util.ContextUtil
import app.core.base.util.DecimalUtils
import app.core.base.util.ImageLoadUtils
import app.core.base.util.NovelTextFormat
import app.core.base.util.ScreenUtil
import app.core.base.util.StatusBarUtils
import base.theme.Theme
import com.lanlatra.common.util.TimeUtils
import app.core.base.util.ToastUtils
import app.core.base.util.unsafeLazy
import lib.common.record.ReadRecordStore
import app.core.service.api.BookDownloadManager
import app.core.service.api.ShareService
import app.core.ui.store.book.action.publish.PublishEntry
import app.core.ui.store.book.contract.BookStoreView
import app.core.ui.tab.IndicatorTitleView
import skin.widget.ColorTabIndicator
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.lanlatra.basic.ui.ViewAssistant
import com.lanlatra.basic.util.ViewUtils
import com.lanlatra.basic.util.registerWithLifecycle
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.BookDownload
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.lanlatra.repository.bean.ADWatchTaskList
import com.lanlatra.repository.bean.AppConfig
import com.lanlatra.simple_skin_lib.R as SkinR
import lib.module.route.service.ServiceRegistry
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class BookDetailActivityView(activity: BookDetailActivity) : ViewAssistant<BookDetailActivity>(activity), View.OnClickListener,
    BookStoreView {
    /**
     * Assigned only in showNovelDetail. The share, read, bookshelf and download handlers read it,
     * and they are attached in bindEvents after the assignment, so they never see it
     * uninitialised.
     */
    private lateinit var detail: NovelDetail
    /**
     * Counts reward ads closed without a verified reward. It lives on the instance, so it carries
     * across ad attempts until a download is allowed, and then it is reset to 0.
     */
    private var rewardAdCount: Int = 0
    /**
     * Still true until the first showNovelDetail call. That call sets the cover, the names and the
     * rating, and it passes the flag to the detail fragment before clearing it.
     */
    private var firstLoad = true
    /**
     * Resolved from the service registry on first use and may be null. Every use goes through a
     * null check, so download features silently do nothing without the service.
     */
    private val downloadManager: BookDownloadManager? by unsafeLazy { ServiceRegistry.getInstance().getService(BookDownloadManager::class.java) }
    /**
     * One-shot guard. bindEvents clears it on its first run, so later detail reloads do not
     * register duplicate bookshelf or download listeners.
     */
    private var listenersBound = true
    private var downloadListener: BookDownloadManager.Callback? = null
    /**
     * Kept so unbindDownloadListener can remove the same lambda instance that was registered with
     * ReadRecordStore.
     */
    private var collBooksListener: ((List<CollBookBean>) -> Unit)? = null
    private val shareService: ShareService? by lazy {
        ServiceRegistry.getInstance().getService(ShareService::class.java)
    }

    /**
     * 初始化IndicatorView
     */
    private fun initIndicator() {
        // Adjust mode spreads the titles across the full indicator width instead of letting them
        // scroll.
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            // The number of tabs and their text both come from this string array; the pager
            // adapter is expected to have a page for each entry.
            private val titles = resources.getStringArray(R.array.book_detail_indicator_titles)

            override fun getCount(): Int = titles.size

            override fun getIndicator(context: Context): IPagerIndicator {
                return ColorTabIndicator(context).apply {
                    mode = 1
                    lineHeight = ScreenUtil.dpToPxF(this@BookDetailActivityView, 4f)
                    roundRadius = ScreenUtil.dpToPxF(this@BookDetailActivityView, 4f)
                    yOffset = ScreenUtil.dpToPxF(this@BookDetailActivityView, 11f)
                    setColors(
                        ScreenUtil.getColor(this@BookDetailActivityView, R.color.colorAssist)
                    )
                    installSkin()
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = IndicatorTitleView(context)
                titleView.setSelectedBold(true)
                titleView.normalColor =
                    ScreenUtil.getColor(this@BookDetailActivityView, R.color.colorDefaultTextHint)
                titleView.selectedColor =
                    ScreenUtil.getColor(
                        this@BookDetailActivityView,
                        R.color.colorDefaultTextIndicator
                    )

                titleView.textSize = 19f
                titleView.text = titles[index]
                // The left padding and the right padding are set to 15dp in two separate calls,
                // and top and bottom keep their existing values.
                titleView.setPadding(ScreenUtil.dpToPx(this@BookDetailActivityView, 15f), titleView.paddingTop, titleView.paddingRight, titleView.paddingBottom)
                titleView.setPadding(titleView.paddingLeft, titleView.paddingTop, ScreenUtil.dpToPx(this@BookDetailActivityView, 15f), titleView.paddingBottom)
                // Tapping a title switches the pager; the page listener below then moves the
                // indicator, so both stay in sync.
                titleView.setOnClickListener { activity.mViewPager.currentItem = index }
                return titleView
            }
        }
        activity.apply {
            mIndicator.navigator = navigator
            mViewPager.adapter = mPagerAdapter
            // 将ViewPager的滑动同步到指示器
            mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    mIndicator.onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    mIndicator.onPageScrollStateChanged(state)
                }
            })
        }
    }

    /**
     * 绑定分享、阅读、书架和下载的点击事件
     */
    private fun bindEvents() {
        // Returns on every call after the first one, even though showNovelDetail calls this on
        // each detail load.
        if (!listenersBound) {
            return
        }
        listenersBound = false
        activity.mIbShare.setOnClickListener(this)
        // The read button was disabled in init; it becomes usable only now that a detail exists.
        activity.mTvStartReader.isEnabled = true
        activity.mTvStartReader.setOnClickListener(this)
        with(ReadRecordStore.instance) {
            // Sets the bookshelf button's selected state from the store right away. onClick reads
            // that selected state later to decide between add and remove.
            setCollectSelected(isCollected(activity.bookId.toString()))
            activity.mLlAddBookshelf.setOnClickListener(this@BookDetailActivityView)
            // Re-checks this book whenever the collected-books list changes, so the button follows
            // changes made anywhere in the app.
            collBooksListener = {
                setCollectSelected(isCollected(activity.bookId.toString()))
            }
            addCollBooksListener(collBooksListener!!, false)

        }
        // Registers the download callback a single time, then syncs the button with whatever
        // download the manager is running right now.
        if (downloadListener == null) {
            downloadListener = DownloadListener()
            downloadManager?.addCallback(downloadListener!!)
            updateDownloadButton(downloadManager?.currentDownload(), true)
            activity.mTvDownload.isEnabled = true
        }
        activity.mTvDownload.setOnClickListener(this)
        activity.mLlDownload.setOnClickListener(this)
    }

    /**
     * 监听下载状态
     */
    private inner class DownloadListener : BookDownloadManager.Callback {
        /**
         * Each progress tick and each finish passes the affected download on; updateDownloadButton
         * ignores downloads that belong to other books.
         */
        override fun onProgress(
            bookDownload: BookDownload,
            currentChapterBean: BookChapterBean,
            currentIndex: Int,
            totalCount: Int,
            isRefresh: Boolean
        ) {
            updateDownloadButton(bookDownload, false)
        }

        override fun onFinish(bookDownload: BookDownload) {
            updateDownloadButton(bookDownload, false)
        }

        /**
         * A queue change carries no download, so the manager's current download is fetched again.
         */
        override fun onQueueChanged() {
            updateDownloadButton(downloadManager?.currentDownload())
        }
    }

    override fun init() {
        // Direct-read mode never shows this screen, so no views, listeners or bus registration are
        // set up.
        if (activity.mDirectRead) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.mTopBar.apply {
                // Pushes the top bar, header background and header layout down by the status bar
                // height, because the content is laid out under the status bar.
                setPadding(paddingLeft, paddingTop + StatusBarUtils.getStatusBarHeight(activity), paddingRight, paddingBottom)
            }
            ViewUtils.addTopOffset(activity.mHeaderBg, StatusBarUtils.getStatusBarHeight(activity))
            ViewUtils.addTopOffset(activity.mHeaderLayout, StatusBarUtils.getStatusBarHeight(activity))
        }
        initIndicator()
        activity.mIbBack.setOnClickListener(this)
        activity.bindClick(R.id.id_activity_publish, this)
        activity.mLlCatalogTitle.setOnClickListener(this)
        // Stays disabled until bindEvents runs after the first detail load, because the read
        // handler needs the detail.
        activity.mTvStartReader.isEnabled = false
        AppBarHelper.bindColors(
            activity.mAppBarLayout,
            ScreenUtil.getColor(activity, R.color.colorBlack),
            ScreenUtil.getColor(activity, R.color.colorDefaultText),
            activity.mTvTitle,
            activity.mIbBack,
            activity.mIbShare
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both values are captured by the listener below and kept across offset changes; each
            // is filled lazily the first time it is needed.
            var maxHeight: Int? = null
            var systemUiVisibility: Int? = null
            activity.mAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (maxHeight == null) {
                    // Collapsed height is the toolbar bottom measured from the app bar top, or 0
                    // when no toolbar is found. It is computed once, at the first offset event.
                    maxHeight = AppBarHelper.findToolbar(appBarLayout)?.let { toolbar ->
                        ViewUtils.getLocationRect(toolbar).bottom - ViewUtils.getLocationRect(appBarLayout).top
                    } ?: 0
                }
                // Fraction of the scroll range already collapsed. Example: height 600 and
                // maxHeight 150 give a range of 450, so an offset of -300 gives 0.67 and dark
                // status bar icons are applied.
                if (-verticalOffset.toFloat() / (appBarLayout.height - maxHeight!!) > 0.5) {
                    //滑到底部，变状态栏文字颜色为黑色
                    if (systemUiVisibility == null) {
                        // Saves the original flags once so the else branch can restore them after
                        // scrolling back above the halfway point.
                        systemUiVisibility = activity.window.decorView.systemUiVisibility
                    }
                    activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    activity.setStatusBarDarkMode(true)
                } else {
                    if (systemUiVisibility != null) {
                        activity.window.decorView.systemUiVisibility = systemUiVisibility!!
                    }
                }

            })
        }
        // The bus registration is tied to the activity lifecycle, and it is what delivers the
        // login and logout events to onLoginStatusChange.
        RxBus.get().registerWithLifecycle(activity, this)


    }

    override fun onClick(view: View) {
        when (view.id) {
            // Runs the action only when PublishEntry supplies one; otherwise the click does
            // nothing.
            R.id.id_activity_publish -> {
                PublishEntry.getPublishAction()?.invoke(view)
            }
            R.id.ib_back -> {
                //返回按钮
                activity.onBackPressed()
            }
            R.id.tv_start_reader -> {
                //开始阅读按钮
                if (activity.mFromReader) {
                    //如果可以返回,则返回到上一个界面
                    activity.onBackPressed()
                } else {
                    // Null and empty chapter lists both block reading with a toast asking the user
                    // to wait for chapters to load.
                    if (detail.chapters.isNullOrEmpty()) {
                        ToastUtils.toast(this, "请等待章节加载完成")
                    } else {
                        val builder = ARouter.getInstance().build("/reader/detail")
                        builder.withLong("book_id", activity.bookId)
                        builder.withSerializable("coll_book", detail.collBook)
                        builder.navigation(activity)
                    }
                }
            }

            R.id.ib_share -> {
                // The service is looked up again here, and sharing is skipped when it is absent.
                ServiceRegistry.getInstance().getService(ShareService::class.java)?.let { service ->
                    service.share(activity, detail.collBook)
                }
            }

            R.id.ll_add_bookshelf -> {
                if (detail.chapters.isNullOrEmpty()) {
                    ToastUtils.toast(this, "请等待章节加载完成")
                } else {
                    with(ReadRecordStore.instance) {
                        // Selected means the book is already on the shelf. The store change then
                        // fires collBooksListener, which updates the button state.
                        if (view.isSelected) {
                            removeFromBookShelf(activity.bookId.toString())
                            ToastUtils.toast(this@BookDetailActivityView, "移除成功")
                        } else {
                            addToBookShelf(detail.collBook)
                            ToastUtils.toast(this@BookDetailActivityView, "成功加入书架")
                        }
                    }
                }
            }
            R.id.tv_download, R.id.ll_download -> {
                // Checks the network first, then the ad requirement from the app config; only when
                // neither applies does the download start right away.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.toastRes(context, R.string.download_network_error_default_error_msg)
                } else if (AppConfig.getAppConfig().isDownloadNeedAd) {
                    val dialog =
                        TipsDialog(
                            context,
                            if (Theme.getInstance()
                                    .isNight
                            ) SkinR.style.AppTheme_Dialog_Night else SkinR.style.AppTheme_Dialog
                        )
                    dialog.setHeadText(ScreenUtil.getString(this, R.string.tips))
                    dialog.setConfirmText(ScreenUtil.getString(this, R.string.ok))
                    dialog.setCancelText(ScreenUtil.getString(this, R.string.no))
                    // Confirming closes the dialog and starts the reward ad flow; the download
                    // starts only from the ad's close callback.
                    dialog.setOnConfirmListener {
                        dialog.dismiss()
                        showRewardAd()
                    }
                    dialog.setOnCancelListener {
                        dialog.dismiss()
                    }
                    dialog.setTitle("缓存漫画需要观看视频,是否观看")
                    dialog.show()
                } else {
                    startDownload()
                }
            }
            R.id.ll_catalog_title -> {
                // Jumps to the second pager page.
                activity.mViewPager.currentItem = 1
            }


        }
    }


    override fun onChaptersChanged() {
        // Passes chapter updates only to the catalog fragment.
        activity.mPagerAdapter.catalogFragment.notifyChaptersChanged()
    }

    override fun showNovelDetail(novelDetail: NovelDetail) {
        // The book id is updated before anything else, so later code that reads activity.bookId
        // sees the id from this detail.
        activity.updateBookId(novelDetail.id)
        if (activity.mDirectRead) {
            LoadingHelper.hideLoading(activity)
            // The activity finishes before it routes to the reader with the requested chapter id,
            // so back from the reader does not return here.
            activity.finish()
            val builder = ARouter.getInstance().build("/reader/detail")
            builder.withString("book_id", novelDetail.id.toString())
            builder.withSerializable("coll_book", novelDetail.collBook)
            builder.withInt("book_chapter_id", activity.chapterId)
            builder.navigation(activity.getContext())
        } else {
            // The detail fragment receives firstLoad before it is cleared below, so it can tell
            // the first load apart from a reload.
            activity.mPagerAdapter.detailFragment.setNovelDetail(novelDetail, firstLoad)
            activity.mPagerAdapter.catalogFragment.setNovelDetail(novelDetail)

            if (firstLoad) {
                firstLoad = false
                val url = novelDetail.cover
                val options = ImageModel()
                options.setUrl(ImageLoadUtils.fullUrl(url))

                val coverRequest = Glide.with(activity.mIvCover).load(options)
                // The decoration is keyed by the image cache key, set to a 3:4 ratio, and given
                // the cover background view.
                val coverDecoration: CoverDecoration<Drawable> = CoverDecoration.of(options.cacheKey())
                coverDecoration.setRatio(3, 4, 1)
                coverDecoration.setBackgroundView(activity.mCoverBg)
                val coverBuilder = coverRequest.addListener(coverDecoration)
                ImageLoadUtils.withPlaceholder(coverBuilder, activity.getContext())
                    .into(activity.mIvCover)

                // The same image model and decoration setup are loaded a second time, this time
                // into the separate blurred cover view.
                val blurRequest = Glide.with(activity.mIvCover).load(options)
                val blurDecoration: CoverDecoration<Drawable> = CoverDecoration.of(options.cacheKey())
                blurDecoration.setRatio(3, 4, 1)
                blurDecoration.setBackgroundView(activity.mCoverBg)
                val blurBuilder = blurRequest.addListener(blurDecoration)
                ImageLoadUtils.withPlaceholder(blurBuilder, activity.getContext())
                    .into(activity.mIvCoverBlur)

                activity.mTvBookName.text = novelDetail.name
                activity.mTvTitle.text = novelDetail.name
                activity.mTvAuthor.text =
                    novelDetail.author + " · " + NovelTextFormat.statusText(novelDetail.status)
                activity.mTvBookInfo.text =
                    novelDetail.categoryName + "·" + NovelTextFormat.statusText(novelDetail.status) + "·" + NovelTextFormat.wordCountText(novelDetail.wordCount)
                activity.mRatingBar.setMark(novelDetail.mark)
            }

            detail = novelDetail
            // Runs on every load and replaces the author text set in the first-load block, so the
            // author · category · status form is the one that stays shown.
            activity.mTvAuthor.text =
                novelDetail.author + " · " + novelDetail.categoryName + " · " + NovelTextFormat.statusText(novelDetail.status)

            activity.mTvScore.text = detail.score.toString()
            activity.mTagWidget.setTags(detail.tags)
            activity.mTvFansCount.text = detail.fansCount.toString()
            // Values above 10000 are shown in units of ten thousand, with one decimal, and the
            // unit label is made visible. Example: 123456 becomes "12.3", while 10000 itself is
            // shown as the plain number.
            if (detail.popularity > 10000) {
                ViewUtils.setVisible(activity.mTvPopularityUnit, true)
                activity.mTvPopularity.text =
                    DecimalUtils.keepDecimal(detail.popularity / 10000f, 1)
            } else {
                ViewUtils.setVisible(activity.mTvPopularityUnit, false)
                activity.mTvPopularity.text = detail.popularity.toString()
            }
            activity.mTvCommentCount.text = detail.commentCount.toString() + "人评论"
            activity.mIntroView.setIntro(detail.intro)
            activity.mIntroView.setMainRole(detail.mainRole)
            // The update line is hidden when the time and the update chapter count are both zero.
            // If showtime is false, its visibility is left as it was.
            if (novelDetail.updateTime == 0L && novelDetail.updateChapterCount == 0) {
                activity.mTvUpdateTime.visibility = View.GONE
            } else {
                if (novelDetail.showtime) {
                    // Fades in only on a change from GONE to visible, so reloads while it is
                    // already shown do not flash.
                    val anim = activity.mTvUpdateTime.visibility == View.GONE
                    activity.mTvUpdateTime.visibility = View.VISIBLE
                    activity.mTvUpdateTime.text = activity.resources.getString(
                        R.string.n_update,
                        TimeUtils.format(
                            novelDetail.updateTime * 1000
                        )
                    )
                    if (anim) {
                        activity.mTvUpdateTime.alpha = 0f
                        activity.mTvUpdateTime.animate().alpha(1f).start()
                    }
                }
            }
            activity.mTvChapterCount.text =
                NovelTextFormat.chapterPrefix(detail.status) + (detail.chapters?.size ?: 0).toString() + "话"

            bindEvents()

            // Posts the detail on the bus after the views are filled and the events are bound, so
            // other subscribers receive the same data.
            RxBus.get().post(novelDetail)
        }
    }

    /**
     * 设置收藏状态
     */
    private fun setCollectSelected(isSelected: Boolean) {
        activity.mLlAddBookshelf.apply {
            this.isSelected = isSelected
        }
    }


    private fun startDownload() {
        // Only asks the presenter to prepare the download. The manager download itself is started
        // in onDownloadReady.
        activity.mPresenter.prepareDownload()
    }

    /**
     * 更新下载按钮的文字
     */
    private fun updateDownloadButton(download: BookDownload?, isFirst: Boolean = false) {
        // Without a manager the button is never touched.
        val manager = downloadManager ?: return
        val bookId = activity.bookId.toString()
        // Applies only when the given download belongs to this book. Example: progress 4 and end
        // 10 show "5/10"; once progress reaches end, the finished-download string is shown. The
        // button stays disabled in both cases.
        if (download != null && bookId == download.bookId) {
            if (download.progress >= download.end) {
                activity.mTvDownload.text = ScreenUtil.getString(activity, R.string.free_download2)
            } else {
                activity.mTvDownload.text = "${download.progress + 1}/${download.end}"
            }
            activity.mTvDownload.isEnabled = false
        } else if (manager.getDownload(bookId) != null) {
            activity.mTvDownload.text = ScreenUtil.getString(activity, R.string.book_downloading2)
            activity.mTvDownload.isEnabled = false
        } else {
            // Nothing is queued for this book, so the button is enabled again and keeps its
            // current text.
            activity.mTvDownload.isEnabled = true
        }
    }

    /**
     * 加载广告
     */
    private fun showRewardAd() {
        // Set only by reward verification during this ad, and checked when the ad closes.
        var showReward = false
        logEvent("adClick", null)
        LoadingHelper.showLoading(this)
        AdSdk.get(AppConfig.getAppConfig().adPlatform).createRewardedSource()
            .loadReward(context, "download_reward_video", false, object : RewardAdapterBase.RewardListener {
                override fun onRewardVerify() {
                    ADWatchTaskList.addWatchRecord()
                    showReward = true
                }

                override fun onAdLoaded() {
                    LoadingHelper.hideLoading(this@BookDetailActivityView)
                }

                override fun onVideoComplete() {
                    LoadingHelper.hideLoading(this@BookDetailActivityView)
                }

                override fun onAdClose() {
                    // The download starts after a verified reward, or after two earlier closes
                    // without a reward. Example: two unverified closes raise the count to 2, and
                    // the third close starts the download anyway. The activity is checked first,
                    // because the ad can close after the screen is destroyed.
                    if (showReward || rewardAdCount >= 2) {
                        rewardAdCount = 0
                        if (!activity.isDestroyed) {
                            startDownload()
                        }
                    } else {
                        rewardAdCount++
                        ToastUtils.toastRes(context, R.string.reward_verify_ad_fail_hint)
                    }
                    logEvent("adPlayFinish", null)

                }

                // A load failure hides the loading state and logs the SDK error code and message
                // joined together. No download starts.
                override fun onError(adLoadError: AdLoadError) {
                    ToastUtils.toast(context, "获取广告失败")
                    logEvent("adFailure", "${adLoadError.errorCode()}${adLoadError.errorMsg()}")

                    LoadingHelper.hideLoading(this@BookDetailActivityView)
                }

            })
    }

    fun logEvent(eventName: String, msg: String?) {
        // Does nothing when the share service is unavailable.
        shareService?.reportEvent(2, eventName, msg)
    }

    /**
     * 登录状态改变接收
     */
    @Subscribe(tags = [Tag("login"), Tag("logout")])
    fun onLoginStatusChange(event: String) {
        // A login or a logout reloads the detail, so the data tied to the account is fetched
        // again.
        reload()
    }

    override fun reload() {
        val novelId = activity.bookId
        activity.mPresenter.loadNovelDetail(novelId, null, activity.mSource, true)
        if (activity.mDirectRead) {
            // Direct-read mode has no screen UI, so the loading state is shown over the activity
            // while the detail loads.
            LoadingHelper.showLoading(activity)
        }
    }

    override fun onLoadError(throwable: Throwable, extra: Any) {
        // Only direct-read mode handles load errors here: it shows a toast and closes, since
        // nothing else would be shown.
        if (activity.mDirectRead) {
            ToastUtils.toastRes(context, R.string.get_chapter_info_error)
            activity.finish()
        }
    }

    fun unbindDownloadListener() {
        // Removes the bookshelf and download listeners added in bindEvents, using the same
        // instances that were stored when they were registered.
        with(ReadRecordStore.instance) {
            collBooksListener?.let { listener ->
                removeCollBooksListener(listener)
            }
        }
        downloadListener?.let {
            downloadManager?.removeCallback(it)
        }

    }


    override fun onDownloadReady(collBookBean: CollBookBean) {
        // Starts from the chapter position saved in the reading record, or from chapter 0 when
        // there is no record.
        val record = ReadRecordStore.instance.getRecord(collBookBean.id)
        val startPosition = record?.chapterPos ?: 0
        //下载章节
        downloadManager?.let { manager ->
            val hostActivity = ContextUtil.getActivity(this, Activity::class.java)
            manager.download(
                true,
                hostActivity,
                collBookBean,
                startPosition
            ) {
                // In the callback passed to the manager, the book is added to the shelf unless the
                // bookshelf button already shows it as collected.
                if (!activity.mLlAddBookshelf.isSelected) {
                    ReadRecordStore.instance.addToBookShelf(detail.collBook)
                }
            }
        }
    }
}
