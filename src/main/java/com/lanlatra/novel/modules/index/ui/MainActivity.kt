/*
 * Links a three-page pager with three tab labels and keeps them in step both ways. A tab click
 * moves the pager, and a page change marks the matching tab as selected. selectTab is public so
 * that pages can switch tabs themselves, as the bookshelf does to open the bookstore.
 */
package com.lanlatra.novel.modules.index.ui

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.a.comic.home.CircleContentFragment
import com.lanlatra.novel.modules_index.R

/**
 * The main screen: the index module's tabs, bookshelf, bookstore and circle. The pager hands each page the
 * visible hint that BaseFragment's lazy load waits for.
 */
class MainActivity : FragmentActivity() {

    private lateinit var pager: ViewPager
    private lateinit var tabs: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        pager = findViewById(R.id.vp_index)
        tabs = listOf(findViewById(R.id.tv_tab_bookshelf), findViewById(R.id.tv_tab_bookstore), findViewById(R.id.tv_tab_circle))
        // Because the limit equals the tab count, all three pages stay alive once created, and
        // switching tabs never rebuilds them.
        pager.offscreenPageLimit = tabs.size
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount(): Int = tabs.size

            // Only positions 0 and 1 are matched; every other position gets the circle page built
            // with argument 0.
            override fun getItem(position: Int): Fragment = when (position) {
                // the bookshelf
                0 -> com.lanlatra.novel.modules.index.ui.fragment.IndexBookshelfFragment()

                // the bookstore
                1 -> com.lanlatra.novel.modules.index.ui.fragment.IndexBookStoreFragment()

                // the reading circle
                else -> CircleContentFragment.newInstance(0)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        // A tab click jumps without animation, and the page listener then updates the tab flags.
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { pager.setCurrentItem(index, false) } }
        // Marks the first tab at startup, since otherwise the tab flags change only through
        // selectTab.
        selectTab(0)
    }

    fun selectTab(position: Int) {
        // Also runs from onPageSelected, when the page is already current; the tab flags are then
        // set from the position.
        pager.setCurrentItem(position, false)
        tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
    }
}
