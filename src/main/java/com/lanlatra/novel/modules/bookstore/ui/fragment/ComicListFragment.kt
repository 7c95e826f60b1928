/*
 * Drives a paged list through a fixed cycle. onLazyLoad shows loading and resets to page 1, and
 * the load-more listener raises the counter and asks for the next page. The subclass's answer
 * returns through onListLoaded, which switches the status layout to content or empty, or sets the
 * load-more footer to complete or ended. The page counter is the only state kept between requests.
 */
package com.lanlatra.novel.modules.bookstore.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import app.core.base.util.unsafeLazy
import app.core.novel.modules.bookstore.mvp.NovelPresenter
import com.lanlatra.basic.fragment.BaseFragment
import com.lanlatra.basic.mvp.bindPresenterAt
import com.lanlatra.basic.util.bindView
import com.lanlatra.basic.widget.StatusLayout
import com.lanlatra.novel.modules.bookstore.adapter.BookRinkingListRvAdapter
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

/**
 * A comic list that pages: page 1 on lazy load, the next one when the list's end shows. Subclasses request a
 * page in requestPage (their @BindPresenter gives the NovelPresenter) and hand the answer to onListLoaded.
 */
open class ComicListFragment : BaseFragment(R.layout.fragment_bookstore_themes) {

    protected val presenter: NovelPresenter by bindPresenterAt(0)

    private val recyclerView: RecyclerView by bindView(R.id.rv_tag_content)

    /**
     * Built lazily on first use, after the view exists, because wrapping needs the bound
     * RecyclerView.
     */
    private val statusLayout by unsafeLazy { StatusLayout.wrap(recyclerView) }

    private val adapter = BookRinkingListRvAdapter()

    private var page = 1

    override fun onViewReady() {
        // The counter is raised before the request, so page always holds the number of the page
        // last asked for.
        adapter.setOnLoadMoreListener { requestPage(++page) }
        recyclerView.adapter = adapter
    }

    override fun onLazyLoad() {
        statusLayout.showLoading()
        // Resetting here makes every lazy load start over from page 1.
        page = 1
        requestPage(page)
    }

    open fun requestPage(page: Int) {
    }

    /** [refresh] puts the page in the list's place, else it is added; with [hasMore] the list asks for more, else it ends. */
    fun onListLoaded(list: List<SimpleNovelBean>, refresh: Boolean, hasMore: Boolean) {
        statusLayout.showContent()
        if (refresh) adapter.setList(list) else adapter.addAll(list)
        when {
            // Emptiness is checked before hasMore, so an empty first page shows the empty view
            // rather than a load-more footer.
            adapter.isEmpty() -> statusLayout.showEmpty()
            hasMore -> adapter.getLoadMoreViewHolder().loadComplete()
            else -> adapter.getLoadMoreViewHolder().loadEnd()
        }
    }

    /** A full page (30) may have a next one. */
    fun hasMoreData(list: List<SimpleNovelBean>): Boolean = list.size >= PAGE_SIZE

    companion object {
        /**
         * With 30 per page, a page of 29 or fewer rows ends the list, while exactly 30 asks for
         * another page even if that page turns out empty.
         */
        const val PAGE_SIZE = 30
    }
}
