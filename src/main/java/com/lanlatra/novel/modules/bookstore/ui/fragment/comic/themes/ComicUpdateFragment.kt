/*
 * Fills the shared ComicListFragment list with updated comics for the gender stored in its
 * arguments. requestPage forwards the base class's page to loadUpdateComics. Each non-null reply
 * goes to onListLoaded with the presenter's refresh flag and true as the third argument, so this
 * list never consults hasMoreData. Null replies are ignored.
 */
package com.lanlatra.novel.modules.bookstore.ui.fragment.comic.themes

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lanlatra.basic.mvp.BindPresenter
import app.core.novel.modules.bookstore.mvp.NovelPresenter
import com.lanlatra.novel.modules.bookstore.ui.fragment.ComicListFragment

@BindPresenter(NovelPresenter::class)
class ComicUpdateFragment : ComicListFragment() {

    /**
     * -1 when the "gender" key is absent, 0 when the fragment has no arguments.
     */
    private val gender by lazy {
        arguments?.getInt("gender", -1) ?: 0
    }

    override fun requestPage(page: Int) {
        loadPage(page)
    }

    private fun loadPage(page: Int) {
        presenter.loadUpdateComics(gender, page) { list, refresh ->
            list?.let {
                onListLoaded(it, refresh, true)
            }
        }
    }

    companion object {
        /**
         * Uses the same bundle keys as ComicThemeFragment2.create, so both fragments are built
         * through the same call shape.
         */
        fun create(gender: Int, position: Int): Fragment {
            return ComicUpdateFragment().apply {
                arguments = Bundle().apply {
                    putInt("gender", gender)
                    putInt("position", position)
                }
            }
        }
    }
}
