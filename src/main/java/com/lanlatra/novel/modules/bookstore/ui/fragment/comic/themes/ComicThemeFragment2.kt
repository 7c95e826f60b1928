/*
 * Fills the shared ComicListFragment list with theme comics for the tab index stored in its
 * arguments. The base class calls requestPage with the page it wants, and loadPage forwards it to
 * loadThemeComics. A non-null reply goes back through onListLoaded with the presenter's refresh
 * flag and the result of hasMoreData, while a null reply is dropped without any callback.
 */
package com.lanlatra.novel.modules.bookstore.ui.fragment.comic.themes

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lanlatra.basic.mvp.BindPresenter
import app.core.novel.modules.bookstore.mvp.NovelPresenter
import com.lanlatra.novel.modules.bookstore.ui.fragment.ComicListFragment

@BindPresenter(NovelPresenter::class)
class ComicThemeFragment2 : ComicListFragment() {

    /**
     * Same defaults as ComicThemeFragment: -1 when the key is absent and 0 when there are no
     * arguments.
     */
    private val position by lazy {
        arguments?.getInt("position", -1) ?: 0
    }

    override fun requestPage(page: Int) {
        loadPage(page)
    }

    private fun loadPage(page: Int) {
        presenter.loadThemeComics(position, page) { list, refresh ->
            list?.let {
                onListLoaded(it, refresh, hasMoreData(it))
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with both gender and position in its arguments; this class reads
         * only position.
         */
        fun create(gender: Int, position: Int): Fragment {
            return ComicThemeFragment2().apply {
                arguments = Bundle().apply {
                    putInt("gender", gender)
                    putInt("position", position)
                }
            }
        }
    }
}
