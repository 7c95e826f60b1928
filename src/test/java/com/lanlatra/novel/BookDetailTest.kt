/*
 * Drives the book detail screen against the app's server: the header fields and their number
 * formats, the tabs and share sheet, the shelf toggle, opening the reader, downloads gated behind
 * a reward ad, comments, ratings and reviews, recommendations, the collapsing app bar, and the
 * detail ad. Screens are opened the way the app opens them, through an ARouter route and then the
 * driver, so the intent extras match real use. Some tests reach into the activity's fields, or
 * build an inner listener by reflection, to drive paths that taps cannot reach. Sign-in goes
 * through the signIn helper, and routes with no screen in this app are caught with LostRoutes.
 */
package com.lanlatra.novel

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import ads.anythink.AdLoadError
import ads.anythink.RewardAdapterBase
import app.core.service.api.BookDownloadManager
import cn.a.comic.home.signIn
import cn.a.comic.home.tapInDialog
import com.alibaba.android.arouter.core.LostRoutes
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.bean.User
import com.lanlatra.novel.modules.bookstore.ui.BookDetailActivity
import com.lanlatra.novel.sharebean.BookDownload
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.BookApi
import com.lanlatra.repository.api.request
import lib.common.record.ReadRecordStore
import lib.module.route.service.ServiceRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.jvm.internal.Ref

class BookDetailTest : ServerTest() {
    companion object {
        /**
         * The reader is checked by class name, so this test needs no compile-time reference to its
         * class.
         */
        private const val READER = "com.lanlatra.novel.modules.reader.ui.ReaderActivity"
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the route with book_id plus any extras, then hands the intent ARouter started to the
     * driver, which follows it to the front.
     */
    private fun start(bookId: Long, route: String, extras: Postcard.() -> Unit = {}): Activity {
        ARouter.getInstance().build(route).withLong("book_id", bookId).apply(extras).navigation(app)
        return driver.start(shadowOf(app).nextStartedActivity)
    }

    /**
     * The cast also checks that the route opened the detail screen and not some other one.
     */
    private fun open(bookId: Long, route: String = "/bookstore/book_detail", extras: Postcard.() -> Unit = {}) =
        start(bookId, route, extras) as BookDetailActivity

    private fun text(id: String) = (driver.view("id/$id") as TextView).text.toString()

    private fun shown(id: String) = driver.view("id/$id").isShown

    /**
     * The id name is turned into an id with getIdentifier, and the view is looked up in the most
     * recent dialog.
     */
    private fun dialogView(id: String): View = ShadowDialog.getLatestDialog().findViewById(app.resources.getIdentifier(id, "id", app.packageName))

    @Test
    fun showsTheDetailItsTabsAndTheShareSheet() {
        val detail = open(1003)
        assertEquals("林夏 · 悬疑 · 连载", text("tv_book_author"))
        // Book 1003's popularity is over ten thousand, so it is shown scaled with the unit view
        // beside it. Book 1001's 8600 in the next test stays plain.
        assertEquals("15.2", text("tv_popularity"))
        assertTrue(shown("tv_popularity_unit"))
        assertEquals("4人评论", text("tv_comment_count"))
        assertTrue(text("tv_book_update_time").endsWith("更新"))
        assertEquals("连载至12话", text("tv_chapter_count"))
        assertEquals("25.6万", text("tv_read_num"))
        assertEquals(listOf("第1话", "第2话"), driver.texts().filter { it.startsWith("第") }.take(2))

        driver.tap("目录")
        // The catalog tab is page 1 of the pager.
        assertEquals(1, detail.mViewPager.currentItem)
        driver.tap("详情")
        // The catalog header on the details page switches to that same page.
        driver.tap("id/ll_catalog_title")
        assertEquals(1, detail.mViewPager.currentItem)

        // performClick instead of tap: tap would follow the started intent, and a chooser intent
        // has no component for the driver to start.
        driver.view("分享").performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("《猫咪侦探社》"))
    }

    @Test
    fun numbersUpToTenThousandStayPlainAndAnUnknownUpdateTimeReadsLoading() {
        val detail = open(1001)
        assertEquals("8600", text("tv_popularity"))
        assertFalse(shown("tv_popularity_unit"))
        assertEquals("5200", text("tv_read_num"))
        // Sets readNum to exactly 10000 directly on the detail fragment, and it still shows
        // unscaled.
        detail.mPagerAdapter.detailFragment.setNovelDetail(NovelDetail().apply { readNum = 10000 }, false)
        assertEquals("10000", text("tv_read_num"))
        // A detail without status or update fields shows the loading text in all three places.
        assertEquals(listOf("加载中", "加载中", "加载中"), listOf(text("tv_status"), text("tv_update_time"), text("tv_update_chapter")))
    }

    @Test
    fun addsToAndRemovesFromTheShelf() {
        val detail = open(1001)
        driver.tap("id/ll_add_bookshelf")
        assertEquals("成功加入书架", ShadowToast.getTextOfLatestToast())
        // The toggle changes both the stored shelf record and the button's selected state.
        assertTrue(ReadRecordStore.instance.isCollected("1001") && detail.mLlAddBookshelf.isSelected)
        driver.tap("id/ll_add_bookshelf")
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast())
        assertFalse(ReadRecordStore.instance.isCollected("1001") || detail.mLlAddBookshelf.isSelected)
    }

    @Test
    fun startReadingAndDirectReadOpenTheReader() {
        open(1003)
        // tap returns the screen that follow opened, which is the reader.
        val reader = driver.tap("开始阅读")
        assertEquals(READER, reader.javaClass.name)
        assertEquals(1003L, reader.intent.getLongExtra("book_id", 0))
        assertEquals(12, (reader.intent.getSerializableExtra("coll_book") as CollBookBean).chapters.size)
        // The transit route with a chapter id goes straight to the reader and passes the chapter
        // id along.
        val direct = start(1003, "/bookstore/book_detail_tran") { withInt("book_chapter_id", 5) }
        assertEquals(READER, direct.javaClass.name)
        assertEquals(5, direct.intent.getIntExtra("book_chapter_id", 0))
    }

    @Test
    fun directReadOfAMissingBookClosesAndFromTheReaderStartGoesBack() {
        // The transit route still opens BookDetailActivity, as the cast in open shows. For an
        // unknown book it shows a toast and finishes.
        val direct = open(9999, "/bookstore/book_detail_tran")
        assertEquals("获取章节信息失败", ShadowToast.getTextOfLatestToast())
        assertTrue(direct.isFinishing)
        val detail = open(1003) { withBoolean("from_reader", true) }
        // performClick keeps the driver from following, so the detail's own finishing state can be
        // checked.
        driver.view("开始阅读").performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun downloadsBehindTheRewardAdAndTheButtonFollows() {
        val detail = open(1003)
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // With no active network, the cache button only shows a toast and starts nothing.
        connectivity.setActiveNetworkInfo(null)
        driver.tap("缓存")
        assertEquals("网络不可用，请检查网络后再缓存", ShadowToast.getTextOfLatestToast())
        connectivity.setActiveNetworkInfo(network)

        val service = ServiceRegistry.getInstance().getService(BookDownloadManager::class.java)!!
        val texts = ArrayList<String>()
        // Records the button text at each progress callback, so the order of the texts shown can
        // be checked.
        service.addCallback(object : BookDownloadManager.Callback {
            override fun onProgress(bookDownload: BookDownload, currentChapterBean: BookChapterBean, currentIndex: Int, totalCount: Int, isRefresh: Boolean) {
                texts += detail.mTvDownload.text.toString()
            }

            override fun onFinish(bookDownload: BookDownload) {}

            override fun onQueueChanged() {}
        })
        driver.tap("缓存")
        assertEquals("缓存漫画需要观看视频,是否观看", (dialogView("tv_sub_title") as TextView).text)
        dialogView("tv_yes").performClick()
        // The download runs in the background, so two seconds pass on both clocks.
        driver.settle(2000)
        // Book 1003 has 12 chapters: the texts run "2/12" to "12/12" and then the finished text.
        assertEquals((2..12).map { "$it/12" } + "已缓存", texts)
        // nothing of this book is downloading any more: it can be cached again
        assertTrue(detail.mTvDownload.isEnabled)
        assertTrue(ReadRecordStore.instance.isCollected("1003"))
        // The chapter's page list was written under filesDir/download/<book id>.
        assertTrue(File(app.filesDir, "download/1003/1003-12.json").readText().contains("page_1003-12_1.png"))

        fun book(id: Long) = CollBookBean(id, "", null, null, 1, 0, null, listOf(BookChapterBean("$id-1", "$id", "第1话", 0)))
        // With book 1001 queued first, queuing 1003 again puts the button into its in-progress
        // text.
        service.download(false, null, book(1001), 0) {}
        service.download(false, null, book(1003), 0) {}
        assertEquals("缓存中", detail.mTvDownload.text.toString())
    }

    @Test
    fun theCommentCountShownIsTheDetailsUntilTheCommentListAnswers() {
        ARouter.getInstance().build("/bookstore/book_detail").withLong("book_id", 1003L).navigation(app)
        // The activity is only created here, so the watcher is attached before start and every
        // text set during start and resume is recorded.
        val controller = Robolectric.buildActivity(BookDetailActivity::class.java, shadowOf(app).nextStartedActivity).create()
        val shown = ArrayList<String>()
        controller.get().mTvCommentCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { shown += s.toString() }
            override fun afterTextChanged(s: Editable?) {}
        })
        controller.start().resume().visible()
        driver.settle()
        // Turning the list into a set checks that no other count was ever shown, not only the
        // final one.
        assertEquals(setOf("4人评论"), shown.toSet())
    }

    @Test
    fun unrewardedClosesHintTwiceAndTheThirdDownloadsAnyway() {
        val detail = open(1003)
        // The stand-in ad always rewards, so the screen's reward listener is driven by hand.
        val view = BookDetailActivity::class.java.getDeclaredField("view").apply { isAccessible = true }.get(detail)
        val ctor = Class.forName("com.lanlatra.novel.modules.bookstore.ui.BookDetailActivityView\$showRewardAd\$1").declaredConstructors.single()
        ctor.isAccessible = true
        // Fills each constructor parameter: a new BooleanRef for the captured flag, and the view
        // object for the rest.
        val listener = ctor.newInstance(*ctor.parameterTypes.map { if (it == Ref.BooleanRef::class.java) Ref.BooleanRef() else view }.toTypedArray())
            as RewardAdapterBase.RewardListener
        repeat(2) {
            listener.onAdClose()
            assertEquals("需要完整观看视频才能缓存哦", ShadowToast.getTextOfLatestToast())
        }
        // Only the two hints were shown before the third close.
        assertEquals(2, ShadowToast.shownToastCount())
        // The third close without a reward still queues the download, and 1003 becomes the current
        // download.
        listener.onAdClose()
        driver.settle()
        assertEquals("已加入缓存队列", ShadowToast.getTextOfLatestToast())
        assertEquals("1003", ServiceRegistry.getInstance().getService(BookDownloadManager::class.java)!!.currentDownload()!!.bookId)
        listener.onError(AdLoadError(4001, "no fill"))
        assertEquals("获取广告失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun signingInAndOutReloadsTheDetail() {
        open(1003)
        // Signed out, the rating label asks for a tap. Signing in reloads the detail with this
        // user's review, and signing out reverts the label.
        assertEquals("轻点评分", text("tv_star_label"))
        driver.signIn()
        assertTrue(text("tv_star_label").endsWith(" 已点评"))
        User.logout()
        driver.settle()
        assertEquals("轻点评分", text("tv_star_label"))
    }

    @Test
    fun collapsingTheBarDarkensItsTextsAndLightensTheStatusBar() {
        val detail = open(1003)
        // Saves the expanded bar's flags, so the test can check they come back exactly as they
        // were.
        val flags = detail.window.decorView.systemUiVisibility
        detail.mAppBarLayout.setExpanded(false, false)
        driver.settle()
        assertTrue(detail.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        assertEquals(app.getColor(R.color.colorDefaultText), detail.mTvTitle.currentTextColor)
        detail.mAppBarLayout.setExpanded(true, false)
        driver.settle()
        assertEquals(flags, detail.window.decorView.systemUiVisibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCollapsedBarShowsItsBackButton() {
        val detail = open(1003)
        detail.mAppBarLayout.setExpanded(false, false)
        driver.settle(1000)
        val screen = Bitmap.createBitmap(detail.window.decorView.width, detail.window.decorView.height, Bitmap.Config.ARGB_8888)
        detail.window.decorView.draw(Canvas(screen))
        val at = IntArray(2).also { detail.mIbBack.getLocationInWindow(it) }
        // Reads the pixel at the centre of the back button, which must be drawn in the default
        // text colour.
        assertEquals(app.getColor(R.color.colorDefaultText), screen.getPixel(at[0] + detail.mIbBack.width / 2, at[1] + detail.mIbBack.height / 2))
    }

    @Test
    fun hotCommentsPreviewWithTheirCountsAndALikeNeedsASignIn() {
        open(1003)
        assertEquals(listOf("推理部分很精彩，花卷太可爱了", "画风清新，剧情紧凑", "期待下一话"),
            driver.texts().filter { it in listOf("推理部分很精彩，花卷太可爱了", "画风清新，剧情紧凑", "期待下一话", "更新太慢了，**更新速度") })
        assertEquals(listOf("（4条）", "全部评论（4）"), listOf(text("tv_comment_number"), text("tv_all_comment")))
        // Signed out, the like fails with a toast and the count stays at 2.
        driver.tap("赞 2")
        assertEquals("点赞失败", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.texts().contains("赞 2"))
    }

    @Test
    fun signedInTheUserLikesDeletesOwnAndReportsOthersComments() {
        driver.signIn()
        open(1003)
        driver.tap("赞 2")
        // This user had already liked that comment, so the tap removes the like: the count drops
        // to 1 and the button is no longer selected.
        assertTrue(driver.texts().contains("赞 1") && !driver.view("赞 1").isSelected)
        driver.tap("删除")
        // Deleting this user's own comment lowers the count from 4 to 3 and removes its text.
        assertEquals("3人评论", text("tv_comment_count"))
        assertFalse(driver.texts().contains("画风清新，剧情紧凑"))
        driver.tap("举报")
        driver.tapInDialog("广告")
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ratingAsksSignedOutUsersToSignInAndPublishesAReview() {
        open(1001)
        driver.view("id/star").performClick()
        // A signed-out tap on the stars leads to the login screen.
        assertEquals("login.LoginActivity", driver.follow().javaClass.name)
        driver.type("书友小明")
        driver.tap("登录")
        driver.tap("写书评")
        val review = ShadowDialog.getLatestDialog() as Dialog
        (dialogView("et_review_content") as EditText).setText("好看")
        // Sending the review closes the dialog, marks the label as reviewed, and raises the count
        // shown.
        dialogView("tv_review_commit").performClick()
        driver.settle()
        assertFalse(review.isShowing)
        assertTrue(text("tv_star_label").endsWith(" 已点评"))
        assertEquals("2人评论", text("tv_comment_count"))
    }

    @Test
    fun writingAReviewAfterASecondDetailOpensItForTheDetailShown() {
        driver.signIn()
        open(1003)
        (driver.view("id/rv_recommend") as ViewGroup).getChildAt(0).performClick()
        driver.follow()
        driver.back()
        driver.tap("写书评")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun authorBooksLeaveTheBookOutAndRecommendationsTurnOver() {
        open(1003)
        // Reads only the author-books list: it must not contain the book being shown.
        val authorBooks = driver.texts(driver.view("id/rv_book_detail_author_comment"))
        assertTrue(authorBooks.isNotEmpty())
        assertFalse(authorBooks.contains("猫咪侦探社"))
        val recommended = driver.texts(driver.view("id/rv_recommend"))
        // Refreshing the recommendations must change the texts shown.
        driver.tap("id/ll_content_refresh")
        assertNotEquals(recommended, driver.texts(driver.view("id/rv_recommend")))
        (driver.view("id/rv_recommend") as ViewGroup).getChildAt(0).performClick()
        val opened = driver.follow().intent.getLongExtra("book_id", 0)
        // The opened detail is for a different, real book id.
        assertTrue(opened != 0L && opened != 1003L)
    }

    @Test
    fun allCommentsHandsTheDetailToTheCommentListAndItsResultRefreshes() {
        // Must run before the tap, so the navigation to the comment list is caught instead of
        // failing.
        LostRoutes.install()
        driver.signIn()
        val detail = open(1003)
        driver.tap("全部评论（4）")
        val postcard = LostRoutes.lost.single()
        assertEquals("/comment/list", postcard.path)
        assertEquals(1003L, (postcard.extras.getSerializable("book_detail") as NovelDetail).id)
        // Publishes a review directly; the count shown stays at 4 until the detail reloads.
        ApiClient.create(BookApi::class.java).publish(1003, 8f, "好看").request {}
        driver.settle()
        assertEquals("4人评论", text("tv_comment_count"))
        // Delivering RESULT_OK for request code 102 makes the detail reload, so the review
        // published above is counted: 4 becomes 5.
        detail.mPagerAdapter.detailFragment.onActivityResult(102, Activity.RESULT_OK, null)
        driver.settle()
        assertEquals("5人评论", text("tv_comment_count"))
    }

    @Test
    fun theDetailAdShowsOnTheFirstVisitAndItsCloseHidesIt() {
        open(1003)
        assertTrue(driver.texts().contains("广告 信息流 book_detail"))
        // Closing the ad hides its whole container, not just the ad view.
        driver.tap("关闭")
        assertFalse(shown("ll_adv_container"))
    }
}
