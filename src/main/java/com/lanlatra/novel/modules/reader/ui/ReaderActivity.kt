/*
 * Opens the book from its extra and, once the app config is in, builds the comic adapter and then
 * either loads the chapters or opens the saved one. showChapter fetches one chapter's pictures and
 * turns each picture into a row. The list reports back through onListEvent: a top-row change
 * stores the read position, and an end scroll turns to the next chapter with the slide. While the
 * source panel is up, list touches are blocked, and a pick in the panel reloads the chapters.
 */
package com.lanlatra.novel.modules.reader.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.anythink.ReadPageAdLoader
import com.lanlatra.basic.activity.BaseActivity
import com.lanlatra.basic.app.App
import com.lanlatra.basic.util.ViewUtils
import com.lanlatra.basic.util.bindView
import com.lanlatra.novel.modules.reader.adapter.ReaderComicAdapter
import com.lanlatra.novel.modules.reader.adapter.ReaderSelectSourceRvAdapter
import com.lanlatra.novel.modules.reader.pagewidget.PageFloatViewContainer
import com.lanlatra.novel.modules.reader.pagewidget.PageScrollRecyclerView
import com.lanlatra.novel.modules.reader.pagewidget.PageView
import com.lanlatra.novel.modules.reader.widget.ComicReaderView
import com.lanlatra.novel.modules_reader.R
import com.lanlatra.novel.sharebean.BookReadRecordV2
import com.lanlatra.novel.sharebean.BookSource
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.BookApi
import com.lanlatra.repository.api.ReaderApi
import com.lanlatra.repository.api.request
import lib.common.core.widget.OnCenterTapListener

/**
 * The comic reader (route /reader/detail, extras coll_book and, from direct read, book_chapter_id): one chapter's
 * pictures at a time, from the saved position on. A pull past a chapter's end turns to the next one; a centre tap
 * opens or closes the source panel; leaving saves the history.
 */
class ReaderActivity : BaseActivity(R.layout.activity_reader) {
    private val readerView by bindView<ComicReaderView>(R.id.comic_reader_view)
    private val pageView by bindView<PageView>(R.id.page_view)
    private val pageList by bindView<PageScrollRecyclerView>(R.id.rv_pages)
    private val floatContainer by bindView<PageFloatViewContainer>(R.id.fl_page_float)
    private val chapterTitle by bindView<TextView>(R.id.tv_chapter_title)
    private val sourcePanel by bindView<View>(R.id.ll_source_panel)
    private val sourceList by bindView<RecyclerView>(R.id.rv_sources)

    private val api = ApiClient.create(ReaderApi::class.java)
    private val bookApi = ApiClient.create(BookApi::class.java)
    private lateinit var book: CollBookBean
    /**
     * Null until the panel loads the sources or the user picks one; while it is null, chapters
     * come from the book's default call.
     */
    private var source: BookSource? = null
    /**
     * Null until the config arrives; onListEvent ignores every event before then.
     */
    private var comicAdapter: ReaderComicAdapter? = null
    /** From direct read: the index of the chapter to open, until it has been opened. */
    private var directChapter: Int? = null
    /**
     * The first lambda lets the adapter read the current source. A pick stores the source, closes
     * the panel and reloads the chapters from it.
     */
    private val sourceAdapter = ReaderSelectSourceRvAdapter({ source }) { picked ->
        source = picked
        toggleSourcePanel()
        loadChapters()
    }

    override fun onInitViews() {
        book = intent.getSerializableExtra("coll_book") as CollBookBean
        // Set only when the extra is present, so a requested index of 0 stays distinct from no
        // request.
        if (intent.hasExtra("book_chapter_id")) directChapter = intent.getIntExtra("book_chapter_id", 0)
        // A book read here has a V2 record (the shelf opens the reader for those); a new one, at chapter 0, holds no
        // position yet, so the reader starts from the stored record.
        if (!BookReadRecordV2.hasRecord(book.id)) BookReadRecordV2(book.id).save()
        readerView.openBook(book)
        readerView.tapListener = OnCenterTapListener { toggleSourcePanel() }
        floatContainer.pageView = pageView
        // The float layer is drawn over the page view, with its bitmap placed by the page turn.
        floatContainer.setFloatViewDrawable(pageView.pageTurn)
        pageList.layoutManager = LinearLayoutManager(this)
        sourceList.layoutManager = LinearLayoutManager(this)
        sourceList.adapter = sourceAdapter
        // The adapter reads the ad switch when it is built, so it waits for the server's config.
        App.getInstance().onConfigLoaded {
            comicAdapter = ReaderComicAdapter(pageList, ::onListEvent).also { pageList.adapter = it }
            // Chapters the book already carries are used as they are; otherwise they are fetched
            // first.
            if (book.chapters.isNullOrEmpty()) loadChapters() else openChapter()
        }
    }

    override fun onPause() {
        super.onPause()
        // The row shown now: the list reports a change only when its bottom row changes.
        onListEvent("Item-Change")
        readerView.saveHistorySafely()
    }

    override fun onStop() {
        super.onStop()
        readerView.logStop()
    }

    /**
     * A chosen source asks for its own chapter list, and otherwise the default list is fetched.
     * Either answer replaces the book's chapters and reopens at the read position.
     */
    private fun loadChapters() {
        (source?.let { api.getChapters(book.bookId, it.id) } ?: bookApi.chapters(book.bookId)).request { chapters ->
            book.chapters = chapters
            openChapter()
        }
    }

    /** Opens the chapter of the read position; from direct read, the chapter asked for (its index), at its start. */
    private fun openChapter() {
        // Used once: it is cleared before use, so a later reload, such as after a source change,
        // opens at the saved position.
        directChapter?.let { index ->
            directChapter = null
            // Matches on the chapter's index field, not on its list position. Example: asking for
            // 5 when that chapter sits at list position 4 sets position 4, page 0. With no match,
            // the saved position stays.
            book.chapters.indexOfFirst { it.index == index }.takeIf { it >= 0 }?.let { readerView.setReadPosition(it, 0) }
        }
        showChapter(readerView.curChapterPos, readerView.curChapterPosPage, false)
    }

    /** Loads the pictures of chapter [position] and shows them from [page] on; the last one carries the read-page ad. */
    private fun showChapter(position: Int, page: Int, turn: Boolean) {
        // An out-of-range position, or no chapter list at all, ends here with nothing shown.
        val chapter = book.chapters?.getOrNull(position) ?: return
        bookApi.chapterContent(book.id, chapter.id).request { content ->
            val pictures = content?.getAsJsonArray("images")?.map { it.asString }.orEmpty()
            // Each row keeps the chapter's list position as its index, which onListEvent reads
            // back as the read chapter. Example: 12 pictures give rows 0 to 11, and only row 11
            // carries the ad.
            val rows = pictures.mapIndexed { i, picture ->
                BookChapterBean(chapter.id, chapter.bookId, chapter.title, position).apply {
                    imageInfo = picture
                    if (i == pictures.size - 1) adData = ReadPageAdLoader("reader")
                }
            }
            // Title, read position, rows and scroll are applied together, so during a turn all of
            // them are in place before the slide begins.
            val change = {
                chapterTitle.text = chapter.title
                readerView.setReadPosition(position, page)
                comicAdapter!!.setItems(rows)
                (pageList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(page, 0)
            }
            if (turn) pageView.turnPage(floatContainer, change) else change()
        }
    }

    private fun onListEvent(event: Any) {
        val adapter = comicAdapter ?: return
        when (event) {
            // The page read is the one at the top, where a chapter opens at its saved page.
            "Item-Change" -> {
                // The first visible row's adapter position doubles as the page within the chapter,
                // since every row belongs to one chapter.
                val page = (pageList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                (adapter.items.getOrNull(page) as? BookChapterBean)?.let { readerView.setReadPosition(it.index, page) }
            }
            "End-Scroll" -> if (readerView.curChapterPos + 1 < book.chapters.size) {
                // Reached only before the last chapter. With 10 chapters, an end scroll in chapter
                // 9 does nothing.
                showChapter(readerView.curChapterPos + 1, 0, true)
            }
        }
    }

    private fun toggleSourcePanel() {
        // The panel's current visibility decides the direction, so one call opens the panel and
        // the next closes it.
        val show = sourcePanel.visibility != View.VISIBLE
        ViewUtils.setVisible(sourcePanel, show)
        pageView.pageController.menuShown = show
        if (show) {
            // The sources are fetched on every opening, never on closing.
            api.getSources(book.bookId).request { sources ->
                // With none asked for, the chapters shown are the server's default source's: the first.
                source = source ?: sources?.firstOrNull { it.id == book.source } ?: sources?.firstOrNull()
                // The list is shown whether or not a source could be chosen.
                sourceAdapter.setList(sources)
            }
        }
    }
}
