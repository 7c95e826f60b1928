/*
 * Exercises the home bookshelf tab against ReadRecordStore. Books go onto the shelf directly
 * through the store once the launcher is up. The test then reads IndexBookshelfFragment's
 * RecyclerView through its adapter, view holders and row texts. Position 0 is always the ad row,
 * so books and folders start at position 1, with the last added first. The tests cover list and
 * grid layouts, the RvSlideLayout swipe menu, edit-mode selection and deletion, what a tapped book
 * or folder opens, and the ad container.
 */
package com.lanlatra.novel.modules.index

import com.lanlatra.novel.ServerTest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.core.LostRoutes
import com.anythink.nativead.api.ATNativeAdView
import com.lanlatra.basic.widget.RvSlideLayout
import com.lanlatra.common.util.TimeUtils
import com.lanlatra.novel.R
import com.lanlatra.novel.modules.bookstore.ui.BookDetailTranActivity
import com.lanlatra.novel.modules.index.adpater.IndexBookshelfRvAdapter
import com.lanlatra.novel.modules.index.ui.fragment.IndexBookshelfFragment
import com.lanlatra.novel.sharebean.BookReadRecord
import com.lanlatra.novel.sharebean.BookReadRecordV2
import com.lanlatra.novel.sharebean.reader.CollBookBean
import lib.common.record.ReadRecordStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BookshelfTabTest : ServerTest() {
    private val store = ReadRecordStore.instance

    /** A book as the book detail puts it on the shelf, its latest chapter out three hours ago. */
    private fun book(id: Long, title: String, dir: String? = null) =
        CollBookBean(id, title, null, null, 24, System.currentTimeMillis() / 1000 - 3 * 3600, "第24话", null)
            .apply { dirName = dir }

    /** The launcher, then [books] put on the shelf one after another (the last is the newest). */
    private fun openShelf(vararg books: CollBookBean) {
        driver.launch()
        books.forEach {
            // The pause keeps consecutive additions at least a millisecond apart, so their times
            // added differ and the newest-last order holds.
            Thread.sleep(2)
            store.addToBookShelf(it)
        }
        // The store is filled after launch, so settling lets the shelf lay out its rows before
        // holders are looked up.
        driver.settle()
    }

    /**
     * single() fails the test if the activity holds no bookshelf fragment or more than one.
     */
    private fun list() = (driver.current as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<IndexBookshelfFragment>().single().requireRootView().findViewById<RecyclerView>(R.id.rv_bookshelf)

    private fun adapter() = list().adapter as IndexBookshelfRvAdapter

    /**
     * Only rows that are laid out have a holder, which holds for the first few positions these
     * tests use.
     */
    private fun holder(position: Int) = list().findViewHolderForAdapterPosition(position)!!

    private fun row(position: Int) = holder(position).itemView

    private fun slide(position: Int) = row(position) as RvSlideLayout

    /** A drag to the left that ends above the row (so it is no tap). */
    private fun swipeLeft(view: View) {
        val time = SystemClock.uptimeMillis()
        // Down at x 300, a move left to 200, then to 50 while rising to y -100, and up there: the
        // 250-pixel leftward drag is what opens the slide menu.
        listOf(Triple(MotionEvent.ACTION_DOWN, 300f, 20f), Triple(MotionEvent.ACTION_MOVE, 200f, 20f),
            Triple(MotionEvent.ACTION_MOVE, 50f, -100f), Triple(MotionEvent.ACTION_UP, 50f, -100f))
            .forEach { (action, x, y) -> view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0)) }
        driver.settle()
    }

    @Test
    fun theShelfShowsItsBooksAndFoldersAfterTheAdRowAsAListOrAGrid() {
        driver.launch()
        assertTrue(driver.texts().containsAll(listOf("书架空空如也", "去书城逛逛")))
        driver.tap("去书城逛逛")
        assertEquals(1, driver.current.findViewById<ViewPager>(R.id.vp_index).currentItem)
        driver.tap("书架")
        // Only this book is marked updated, so only its row shows iv_update.
        val read = book(1001, "星河漫游记").apply { setUpdate(true) }
        listOf(book(1002, "长安小食堂", "收藏夹"), book(1003, "猫咪侦探社", "收藏夹"), read).forEach {
            Thread.sleep(2)
            store.addToBookShelf(it)
        }
        // A record at chapter position 4 shows as "5/24话", so the position counts from zero
        // against the 24 chapters given by book().
        store.saveRecord(BookReadRecord().apply { bookId = "1001"; chapterPos = 4 })
        store.addToBookShelf(book(1004, "剑与少年"))
        driver.settle()
        assertFalse(driver.texts().contains("书架空空如也"))
        // Four items: the ad row, the two loose books, and one folder row for the two books that
        // share a dir name.
        assertEquals(4, adapter().itemCount)
        // These are an unread book's first four texts: title, the unread label, the latest
        // chapter, and the three-hour age that book() sets.
        assertEquals(listOf("剑与少年", "未读", "连载至第24话", "3小时前更新"), driver.texts(row(1)).take(4))
        assertEquals(listOf("星河漫游记", "5/24话"), driver.texts(row(2)).take(2))
        assertTrue(row(2).findViewById<View>(R.id.iv_update).isShown)
        assertFalse(row(1).findViewById<View>(R.id.iv_update).isShown)
        assertEquals(listOf("收藏夹", "共2本"), driver.texts(row(3)))
        assertEquals(R.layout.item_index_bookshelf_dir_list, holder(3).itemViewType)

        // In the grid the ad row keeps the full list width while book cells are under half of it,
        // so two or more share a line.
        driver.tap("网格")
        assertEquals(listOf(R.layout.item_index_bookshelf_adv_new, R.layout.item_index_bookshelf_grid,
            R.layout.item_index_bookshelf_grid, R.layout.item_index_bookshelf_dir_grid), (0..3).map { holder(it).itemViewType })
        assertEquals(listOf("星河漫游记", "5/24话"), driver.texts(row(2)))
        assertEquals(list().width, row(0).width)
        assertTrue(row(1).width < list().width / 2)
        driver.tap("列表")
        assertEquals(R.layout.item_index_bookshelf_list, holder(1).itemViewType)
    }

    @Test
    fun aListRowsSlideMenuPinsUnpinsAndDeletesItsBook() {
        openShelf(book(1001, "星河漫游记"), book(1002, "长安小食堂"))
        swipeLeft(row(2))
        // The adapter records the swiped row as its opened layout, and the row is scrolled to show
        // its menu.
        assertEquals(slide(2), adapter().getOpenedLayout())
        assertTrue(slide(2).scrollX > 0)
        row(2).findViewById<View>(R.id.tv_top).performClick()
        driver.settle()
        assertNull(adapter().getOpenedLayout())
        // Pinning closes the menu and leaves the store's order as it is, 1002 then 1001; it only
        // sets isTop on 1001, and the row's content shows it as selected.
        assertEquals(listOf("1002" to false, "1001" to true), store.getBooks().map { it.id to it.isTop })
        assertTrue(slide(2).contentView.isSelected)
        assertEquals("取消置顶", driver.texts(row(2)).last { it.contains("置顶") })
        row(2).findViewById<View>(R.id.tv_top).performClick()
        driver.settle()
        // Index 1 of the store's list is 1001, the pinned book.
        assertFalse(store.getBooks()[1].isTop)
        assertFalse(slide(2).contentView.isSelected)

        // Deleting row 1 (1002, the newest) leaves one book, so the adapter holds just the ad row
        // and 1001.
        swipeLeft(row(1))
        row(1).findViewById<View>(R.id.tv_delete).performClick()
        driver.settle()
        assertEquals(listOf("1001"), store.getBooks().map { it.id })
        assertEquals(2, adapter().itemCount)
        assertEquals("星河漫游记", driver.texts(row(1))[0])
    }

    @Test
    fun editModeSelectsBooksToDeleteAndClearsTheSelectionWhenEnteredAgain() {
        openShelf(book(1001, "星河漫游记"), book(1002, "长安小食堂", "收藏夹"), book(1003, "猫咪侦探社"), book(1004, "剑与少年"))
        // A row left open is closed by entering edit mode, and swipes open nothing while editing.
        swipeLeft(row(1))
        driver.tap("编辑")
        assertNull(adapter().getOpenedLayout())
        assertEquals(0, slide(1).scrollX)
        assertTrue(row(1).findViewById<View>(R.id.checkbox).isShown)
        swipeLeft(row(1))
        assertNull(adapter().getOpenedLayout())

        // In edit mode a tap on the content selects the book instead of opening it, and the delete
        // button counts the selection.
        slide(1).contentView.performClick()
        assertTrue(driver.texts().contains("删除(1)"))
        // Leaving edit mode keeps the selection; entering again clears it.
        driver.tap("完成")
        assertEquals(1, adapter().getSelectedBooks().size)
        driver.tap("编辑")
        assertTrue(adapter().getSelectedBooks().isEmpty())
        assertTrue(driver.texts().contains("删除(0)"))

        // Select all picks only the three loose books, not the one in the folder, which is why
        // 1002 is all that remains after deleting.
        driver.tap("全选")
        // The ids are sorted because only which books are selected is checked, not their order.
        assertEquals(listOf("1004", "1003", "1001"), adapter().getSelectedBooks().map { it.id }.sortedDescending())
        driver.tap("删除(3)")
        assertEquals(listOf("1002"), store.getBooks().map { it.id })
        // After deleting, the shelf is out of edit mode and shows its edit button again.
        assertTrue(driver.texts().contains("编辑"))
    }

    @Test
    fun aBookWithoutAReadRecordOpensTheDirectReadDetailAndAFolderItsDivision() {
        // LostRoutes is installed so the route a folder opens can be read back from
        // LostRoutes.lost with its path and extras.
        LostRoutes.install()
        openShelf(book(1001, "星河漫游记", "收藏夹"), book(1002, "长安小食堂"))
        // Row 1 is 1002, the newest loose book; having no read record, it opens
        // BookDetailTranActivity for a result with request code 100.
        slide(1).contentView.performClick()
        val detail = shadowOf(driver.current).nextStartedActivityForResult
        assertEquals(BookDetailTranActivity::class.java.name, detail.intent.component!!.className)
        assertEquals(1002L, detail.intent.getLongExtra("book_id", 0))
        assertEquals(100, detail.requestCode)

        // Row 2 is the folder row for "收藏夹", whose dir name goes out as the "dirname" extra.
        row(2).performClick()
        val division = LostRoutes.lost.single()
        assertEquals("/index/book_division", division.path)
        assertEquals("收藏夹", division.extras.getString("dirname"))
    }

    @Test
    fun aBookWithAReadRecordOpensTheReader() {
        openShelf(book(1001, "星河漫游记"))
        // The V2 record, saved after the shelf is open, is what sends the tap to the reader
        // instead of the detail.
        BookReadRecordV2("1001").save()
        slide(1).contentView.performClick()
        val reader = shadowOf(driver.current).nextStartedActivityForResult
        assertEquals("com.lanlatra.novel.modules.reader.ui.ReaderActivity", reader.intent.component!!.className)
        assertEquals(1001L, reader.intent.getLongExtra("book_id", 0))
        assertEquals("星河漫游记", (reader.intent.getSerializableExtra("coll_book") as CollBookBean).title)
        assertEquals(100, reader.requestCode)
    }

    @Test
    fun theAdRowRendersTheShelfAdAndEmptiesItsContainerWithoutALoader() {
        openShelf(book(1001, "星河漫游记"))
        val container = row(0).findViewById<ATNativeAdView>(R.id.cl_container)
        assertEquals(1, container.childCount)
        // The rendered ad shows the placement's text, which names index_bookshelf.
        assertTrue(driver.texts(container).contains("广告 信息流 index_bookshelf"))
        // With the loader removed and the list settled, the rebound ad row's container is left
        // empty.
        adapter().setNativeAdLoader(null)
        driver.settle()
        assertEquals(0, row(0).findViewById<ATNativeAdView>(R.id.cl_container).childCount)
    }
}
