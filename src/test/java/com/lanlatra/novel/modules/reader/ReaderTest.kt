/*
 * Robolectric tests that drive the comic reader as a user would. Each opens ReaderActivity through
 * an ARouter route, either directly with the book extras or through the detail's 开始阅读 button. It
 * then scrolls, flings or sends hand-built touches, and checks what the reader shows and what it
 * saves on leaving. Every open replaces the shared lateinit activity, and the view getters look
 * their views up on it each time they are read, so after a reopen they reach the new screen.
 * Native graphics mode makes drawing into a Bitmap give real pixels, which the float-layer test
 * reads.
 */
package com.lanlatra.novel.modules.reader

import com.lanlatra.novel.ServerTest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.storage.prefs.PrefsUtils
import cn.a.comic.home.withServerDown
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules.reader.adapter.ReaderComicAdapter
import com.lanlatra.novel.modules.reader.pagewidget.PageFloatViewContainer
import com.lanlatra.novel.modules.reader.pagewidget.PageView
import com.lanlatra.novel.modules.reader.pagewidget.ReadPageImageView
import com.lanlatra.novel.modules.reader.ui.ReaderActivity
import com.lanlatra.novel.modules.reader.widget.ComicReaderView
import com.lanlatra.novel.modules_reader.R
import com.lanlatra.novel.sharebean.BookReadRecord
import com.lanlatra.novel.sharebean.BookReadRecordV2
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.lanlatra.repository.bean.AppConfig
import lib.common.modules.reader.page.config.settings.ReaderSettings
import lib.common.record.ReadRecordStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderTest : ServerTest() {
    private lateinit var activity: ReaderActivity
    private val reader get() = activity.findViewById<ComicReaderView>(R.id.comic_reader_view)
    private val list get() = activity.findViewById<RecyclerView>(R.id.rv_pages)
    private val adapter get() = list.adapter as ReaderComicAdapter
    private val panel get() = activity.findViewById<View>(R.id.ll_source_panel)
    private val floatContainer get() = activity.findViewById<PageFloatViewContainer>(R.id.fl_page_float)
    /**
     * Uptime of the latest ACTION_DOWN; touch stamps each later event with it, so a move or up
     * belongs to that gesture.
     */
    private var downTime = 0L

    /**
     * A new bean on each call, so edits such as the empty chapter list leave later calls
     * untouched; its 第24话 is the lastChapterName the leave test expects saved.
     */
    private fun book() = CollBookBean(1001, "星河漫游记", "/static/cover_1001.png", "1001-main", 24, 1765800000, "第24话", null)

    /** Opens the reader as the book detail and the shelf do. */
    private fun open(chapterId: Int? = null) {
        val app = RuntimeEnvironment.getApplication()
        val postcard = ARouter.getInstance().build("/reader/detail").withLong("book_id", 1001).withSerializable("coll_book", book())
        // Put only when a chapter is asked for; the reader then opens at that chapter's page 0
        // even over a saved 3 to 1, as open(chapterId = 5) shows.
        chapterId?.let { postcard.withInt("book_chapter_id", it) }
        postcard.navigation(app)
        // navigation only records the intent on the shadow application; nextStartedActivity takes
        // it and driver.start makes the reader from it.
        activity = driver.start(shadowOf(app).nextStartedActivity) as ReaderActivity
        driver.settle(1000)
    }

    /** Opens the reader from book [bookId]'s detail, as the app does. */
    private fun readFromDetail(bookId: Long) {
        // The detail screen builds the route and its extras itself here; the tap on its button
        // returns the reader it starts.
        ARouter.getInstance().build("/bookstore/book_detail").withLong("book_id", bookId).navigation(RuntimeEnvironment.getApplication())
        driver.start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        activity = driver.tap("开始阅读") as ReaderActivity
        driver.settle(1000)
    }

    /**
     * Dispatches one event straight to the view, outside any window, and returns whether it was
     * taken; the event is recycled because MotionEvent.obtain takes it from a pool.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float): Boolean {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        return view.dispatchTouchEvent(event).also { event.recycle() }
    }

    /** A touch on the reader at (x, y) of its size, moved [dx] pixels and held [holdMillis] before it lifts. */
    private fun tap(x: Float, y: Float, dx: Float = 0f, holdMillis: Long = 0, view: View = reader) {
        // Coordinates are fractions of the view's size: on a 1080 by 1920 view, tap(0.5f, 0.4f)
        // presses (540, 768). The move is sent even when dx is 0.
        touch(view, MotionEvent.ACTION_DOWN, view.width * x, view.height * y)
        touch(view, MotionEvent.ACTION_MOVE, view.width * x + dx, view.height * y)
        // The reader times a press by the wall clock.
        Thread.sleep(holdMillis)
        touch(view, MotionEvent.ACTION_UP, view.width * x + dx, view.height * y)
        // Runs what the up posted to the main looper, such as the click View posts on ACTION_UP,
        // before the test's next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun opensAtTheV2PositionPastChapterZeroElseTheRecordsElseTheStart() {
        driver.launch()
        open()
        assertEquals(0 to 0, reader.curChapterPos to reader.curChapterPosPage)
        driver.back()
        // With a V2 record whose position is left unset, the older record decides: the reader
        // opens at its chapter 1, page 1, and copies chapter 1 into V2.
        ReadRecordStore.instance.saveRecord(BookReadRecord().apply { bookId = "1001"; chapterPos = 1; pagePos = 1 })
        BookReadRecordV2("1001").save()
        open()
        assertEquals(1 to 1, reader.curChapterPos to reader.curChapterPosPage)
        // The list itself is moved, not only the counters: item 1 is first on screen under the
        // second chapter's title.
        assertEquals(1, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals("第2话", activity.findViewById<TextView>(R.id.tv_chapter_title).text)
        assertEquals(1, BookReadRecordV2.load("1001")!!.chapterPos)
        driver.back()
        // Once V2 holds chapter 3, page 1, it wins over the old record.
        BookReadRecordV2("1001").apply { chapterPos = 3; pagePos = 1 }.save()
        open()
        assertEquals(3 to 1, reader.curChapterPos to reader.curChapterPosPage)
        driver.back()
        open(chapterId = 5)
        assertEquals(5 to 0, reader.curChapterPos to reader.curChapterPosPage)
    }

    @Test
    fun leavingSavesTheRecordAndTheShelfEntryOnlyOfAShelvedBook() {
        driver.launch()
        open()
        // 500 pixels down is page 1 of chapter 0, which leaving saves in both record kinds.
        list.scrollBy(0, 500)
        driver.back()
        val record = ReadRecordStore.instance.getRecord("1001")!!
        assertEquals(listOf(0, 1), listOf(record.chapterPos, record.pagePos))
        assertEquals(1, BookReadRecordV2.load("1001")!!.pagePos)
        assertEquals(listOf("1001-1", "第1话", "第24话", "星河漫游记"), listOf(record.chapterId, record.readChapterName, record.lastChapterName, record.bookName))
        assertTrue(ReadRecordStore.instance.getBooks().isEmpty())
        // Leaving doesn't shelve the book; once it is shelved with lastRead 1, leaving moves
        // lastRead past 1.
        ReadRecordStore.instance.saveBook(book().apply { lastRead = 1 }, false, false, false)
        open()
        driver.back()
        assertTrue(ReadRecordStore.instance.getBooks().single().lastRead > 1)
    }

    @Test
    fun leavingBeforeTheChaptersHaveLoadedStillSavesTheRecord() {
        driver.launch()
        val app = RuntimeEnvironment.getApplication()
        // With the server down and no chapters, nothing loads before back, yet a record with
        // lastRead above 0 is written.
        driver.withServerDown {
            ARouter.getInstance().build("/reader/detail").withLong("book_id", 1001)
                .withSerializable("coll_book", book().apply { chapters = emptyList() }).navigation(app)
            driver.start(shadowOf(app).nextStartedActivity)
            driver.back()
        }
        assertTrue(ReadRecordStore.instance.getRecord("1001")!!.lastRead > 0)
    }

    @Test
    fun leavingAfterASlowScrollSavesThePageShownAndReopensThere() {
        readFromDetail(1001)
        // A slow drag: small steps, the top row changing after the bottom one has stopped.
        repeat(300) { list.scrollBy(0, 10) }
        // Read before leaving: the reopened reader must land on this item.
        val shown = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        driver.back()
        activity = driver.tap("开始阅读") as ReaderActivity
        driver.settle(1000)
        assertEquals(0 to shown, reader.curChapterPos to reader.curChapterPosPage)
    }

    @Test
    fun aShortTapInTheCentreTogglesTheSourcePanel() {
        open()
        tap(0.5f, 0.4f)
        assertEquals(View.VISIBLE, panel.visibility)
        // While the panel shows, the page list refuses a down, so the pages can't be scrolled
        // under it.
        assertFalse(touch(list, MotionEvent.ACTION_DOWN, 10f, 10f))
        tap(0.5f, 0.4f)
        assertEquals(View.GONE, panel.visibility)
        val slop = ViewConfiguration.get(activity).scaledTouchSlop.toFloat()
        // None of these three toggles the panel: a tap near the left edge, a move one pixel past
        // slop, and a press held for the long-press timeout.
        tap(0.1f, 0.5f)
        tap(0.5f, 0.5f, dx = slop + 1)
        tap(0.5f, 0.5f, holdMillis = ViewConfiguration.getLongPressTimeout().toLong())
        assertEquals(View.GONE, panel.visibility)
        // A move of exactly slop still counts as a tap.
        tap(0.5f, 0.5f, dx = slop)
        assertEquals(View.VISIBLE, panel.visibility)
    }

    @Test
    fun withTheBottomTapAreaOnlyTheBottomMiddleTaps() {
        PrefsUtils.putBoolean(ReaderSettings.USE_BOTTOM_TAP_AREA, true)
        open()
        // With the pref on, the centre tap that opens the panel in the test above does nothing,
        // nor does the bottom left; only the bottom middle toggles.
        tap(0.5f, 0.4f)
        tap(0.2f, 0.9f)
        assertEquals(View.GONE, panel.visibility)
        tap(0.5f, 0.9f)
        assertEquals(View.VISIBLE, panel.visibility)
    }

    @Test
    fun chapterPicturesWithTheReadPageAdTheirPositionAndThePullToTheNextChapter() {
        open()
        // Each item is one picture; after /static/ the names show three pages of chapter 1001-1.
        val pictures = adapter.items.map { (it as BookChapterBean).imageInfo!!.substringAfter("/static/") }
        assertEquals((1..3).map { "page_1001-1_$it.png" }, pictures)
        assertTrue(list.getChildAt(0).findViewById<ImageView>(R.id.iv_content).drawable != null)
        list.scrollBy(0, 500)
        assertEquals(0 to 1, reader.curChapterPos to reader.curChapterPosPage)
        // A fling that reaches the end from above it stays in the chapter; one more pull turns to the next.
        list.fling(0, 8000)
        driver.settle()
        assertFalse(list.canScrollVertically(1))
        assertEquals(0, reader.curChapterPos)
        // At the end two items are on screen: the first keeps its ad container gone, and the last
        // shows it.
        val ads = (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.adv_container).visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE), ads)
        // This fling starts at the end, so it turns to the next chapter, whose first picture is
        // now the adapter's first item.
        list.fling(0, 5000)
        driver.settle(1000)
        assertEquals(1 to 0, reader.curChapterPos to reader.curChapterPosPage)
        assertEquals("page_1001-2_1.png", (adapter.items[0] as BookChapterBean).imageInfo!!.substringAfter("/static/"))

        // With a default AppConfig in place of the one above, even the last page keeps its ad
        // container gone.
        AppConfig.setAppConfig(AppConfig())
        open()
        list.scrollBy(0, 100_000)
        driver.settle()
        assertEquals(View.GONE, list.getChildAt(list.childCount - 1).findViewById<View>(R.id.adv_container).visibility)
    }

    @Test
    fun theSourcePanelMarksTheCurrentSourceAndLoadsAnotherOne() {
        readFromDetail(1001)
        tap(0.5f, 0.4f)
        driver.settle()
        // The source's name sits two levels inside its row, so parent.parent is the row; the
        // current row is selected and can't be clicked.
        val current = driver.view("主站").parent.parent as View
        assertTrue(current.isSelected && !current.isClickable)
        assertTrue(driver.texts().containsAll(listOf("共24章", "共22章", "林夏")))
        (driver.view("镜像站").parent.parent as View).performClick()
        driver.settle()
        assertEquals(View.GONE, panel.visibility)
        assertEquals(22, reader.collBook.chapters.size)
        tap(0.5f, 0.4f)
        driver.settle()
        assertTrue((driver.view("镜像站").parent.parent as View).isSelected)
        // current is the row found before the switch, now no longer selected.
        assertFalse(current.isSelected)
    }

    @Test
    fun thePageTurnCarriesTheFloatLayerAndHoldsTouchesAndChildSwaps() {
        open()
        val child = View(activity).apply { setBackgroundColor(Color.RED); setOnClickListener {} }
        floatContainer.setChildView(child)
        driver.settle(100)
        // Starts a turn that carries the float layer; until it ends, touches are refused and a
        // newly set child is held back.
        activity.findViewById<PageView>(R.id.page_view).turnPage(floatContainer) {}
        assertTrue(floatContainer.isFloatShown)
        assertFalse(touch(floatContainer, MotionEvent.ACTION_DOWN, 20f, 20f))
        assertFalse(touch(list, MotionEvent.ACTION_DOWN, 20f, 20f))
        floatContainer.setChildView(View(activity))
        assertEquals(child, floatContainer.getChildAt(0))
        // The turn starts a page below: the float layer is drawn there, not in its place.
        val bitmap = Bitmap.createBitmap(floatContainer.width, floatContainer.height * 2, Bitmap.Config.ARGB_8888)
        floatContainer.draw(Canvas(bitmap))
        // 0 is a fully transparent pixel: the red child appears only one container height down,
        // which is why the bitmap is twice as tall.
        assertEquals(listOf(0, Color.RED), listOf(bitmap.getPixel(12, 12), bitmap.getPixel(12, floatContainer.height + 12)))
        driver.settle()
        assertFalse(floatContainer.isFloatShown)
        // When the turn ends, the held child is swapped in and the list takes touches again.
        assertTrue(floatContainer.getChildAt(0) != child)
        assertTrue(touch(list, MotionEvent.ACTION_DOWN, 20f, 20f))
    }

    @Test
    fun theFloatLayerPassesADragToThePageAndCancelsTheChildsClick() {
        open()
        var clicks = 0
        floatContainer.setChildView(View(activity).apply { setOnClickListener { clicks++ } })
        driver.settle(100)
        tap(0.5f, 0.5f, view = floatContainer)
        assertEquals(1, clicks)
        // A still tap reaches the child's click listener; a 100-pixel drag goes to the page, which
        // marks itself moved, and the child gets no click.
        tap(0.5f, 0.5f, dx = 100f, view = floatContainer)
        assertEquals(1, clicks)
        assertTrue(reader.moved)
    }

    @Test
    fun aPageImageReportsEachDrawableChange() {
        open()
        val image = list.getChildAt(0).findViewById<ReadPageImageView>(R.id.iv_content)
        var changes = 0
        image.imageDrawableChangedListener = { changes++ }
        // Setting a drawable and setting null each count: two calls, two reports.
        image.setImageDrawable(ColorDrawable())
        image.setImageDrawable(null)
        assertEquals(2, changes)
        assertNull(image.drawable)
    }
}
