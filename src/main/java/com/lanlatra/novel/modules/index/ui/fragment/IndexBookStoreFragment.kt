/*
 * The layout's root view is cast straight to ViewPager, so the pager must be the layout's root.
 * Setting the adapter only in onLazyLoad keeps the child pages from being created before then.
 */
package com.lanlatra.novel.modules.index.ui.fragment

import androidx.viewpager.widget.ViewPager
import com.lanlatra.basic.fragment.BaseFragment
import com.lanlatra.novel.modules.index.adpater.IndexBookStorePagerAdapter
import com.lanlatra.novel.modules_index.R

/** The bookstore tab: pages its two child pages, once the tab is first shown. */
class IndexBookStoreFragment : BaseFragment(R.layout.fragment_index_bookstore) {

    override fun onLazyLoad() {
        (requireRootView() as ViewPager).adapter = IndexBookStorePagerAdapter(this)
    }
}
