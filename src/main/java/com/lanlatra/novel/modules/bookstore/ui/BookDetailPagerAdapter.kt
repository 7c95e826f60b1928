/*
 * Supplies the book detail pager with two fragments that are built once, when the adapter is
 * constructed. Position 0 gets the detail fragment, which receives the book id as its "book_id"
 * argument. Every other position gets the catalog fragment.
 */
package com.lanlatra.novel.modules.bookstore.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lanlatra.novel.modules.bookstore.ui.fragment.BookDetailCatalogFragment
import com.lanlatra.novel.modules.bookstore.ui.fragment.BookDetailFragment

/** The detail screen's two pages: the detail tab and the catalog tab (pages hear their visibility, to load lazily). */
class BookDetailPagerAdapter(fm: FragmentManager, bookId: Long) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {
    val detailFragment = BookDetailFragment().apply { arguments = Bundle().apply { putLong("book_id", bookId) } }
    val catalogFragment = BookDetailCatalogFragment()

    override fun getCount(): Int = 2

    /**
     * Returns these two fields rather than new instances, so the screen can reach the pages
     * through the adapter.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) detailFragment else catalogFragment
}
