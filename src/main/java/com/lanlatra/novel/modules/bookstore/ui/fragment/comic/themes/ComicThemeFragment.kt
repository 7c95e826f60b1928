/*
 * Shows a paged list of theme comics for the tab index read from the arguments, and wraps the
 * RecyclerView in a StatusLayout for the loading, empty and error states. onLazyLoad and the retry
 * button start a refresh, which resets the page counter and clears the adapter. The adapter's
 * load-more callback asks for the next page without clearing anything. Every presenter reply goes
 * through onDataLoaded, which adds the items and picks the content, empty, end-of-list or failure
 * state, moving page forward only after a full page arrives.
 */
package com.lanlatra.novel.modules.bookstore.ui.fragment.comic.themes

import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.basic.mvp.BindPresenter
import app.core.base.util.unsafeLazy
import app.core.novel.modules.bookstore.mvp.NovelPresenter
import com.lanlatra.basic.util.bindView
import com.lanlatra.basic.fragment.BaseFragment
import com.lanlatra.basic.mvp.PresenterProviders
import com.lanlatra.basic.widget.StatusLayout
import com.lanlatra.novel.modules.bookstore.adapter.BookRinkingListRvAdapter
import com.lanlatra.novel.modules.bookstore.ui.fragment.ComicListFragment
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

@BindPresenter(NovelPresenter::class)
class ComicThemeFragment : BaseFragment(R.layout.fragment_bookstore_themes) {

    /**
     * A missing "position" key gives -1, while no arguments bundle at all gives 0.
     */
    private val position by lazy {
        arguments?.getInt("position", -1) ?: 0
    }

    private val recyclerView: RecyclerView by bindView(R.id.rv_tag_content)

    /**
     * Created on first use in onViewReady, once the inflated layout holds the RecyclerView that
     * bindView looks up.
     */
    private val statusLayout by unsafeLazy {
        StatusLayout.wrap(recyclerView)
    }

    private val adapter = BookRinkingListRvAdapter()

    private val presenter by unsafeLazy {
        PresenterProviders.of(this)[0] as NovelPresenter
    }

    /**
     * Page number sent to the presenter, starting at 1; a refresh sets it back to 1 and each full
     * page moves it up by one.
     */
    private var page = 1

    override fun onViewReady() {
        // Retry reloads from page 1, so the list starts over after an error.
        statusLayout.setRetryOnClickListener { loadData(position, true) }
        adapter.setOnLoadMoreListener { loadData(position, false) }
        recyclerView.adapter = adapter
    }

    override fun onLazyLoad() {
        loadData(position, true)
    }

    private fun loadData(position: Int, refresh: Boolean) {
        // Resetting page, the load-more footer and the adapter before the request means the
        // isEmpty checks in onDataLoaded only see items from this refresh.
        if (refresh) {
            statusLayout.showLoading()
            page = 1
            adapter.getLoadMoreViewHolder().reset()
            adapter.clear()
        }
        // A failed request answers null, which onDataLoaded shows as an error.
        presenter.loadThemeComics(position, page) { list, _ ->
            onDataLoaded(list, true)
        }
    }

    private fun onDataLoaded(list: List<SimpleNovelBean>?, refresh: Boolean) {
        if (refresh && list != null) {
            statusLayout.showContent()
            adapter.addAll(list)
            // A page shorter than ComicListFragment.PAGE_SIZE ends paging, or shows the empty view
            // if nothing has been listed at all.
            if (list.isNullOrEmpty() || list.size < ComicListFragment.PAGE_SIZE) {
                if (adapter.isEmpty()) {
                    statusLayout.showEmpty()
                } else {
                    adapter.getLoadMoreViewHolder().loadEnd()
                }
            } else {
                // A full page moves page forward, for example from 1 to 2, so the next load-more
                // asks for page 2.
                page++
                adapter.getLoadMoreViewHolder().loadComplete()
            }
        } else {
            // A null list shows the error view when nothing is listed yet, or a failed footer
            // under the items already shown.
            if (adapter.isEmpty()) {
                statusLayout.showError()
            } else {
                adapter.getLoadMoreViewHolder().loadFail()
            }
        }
    }
}
