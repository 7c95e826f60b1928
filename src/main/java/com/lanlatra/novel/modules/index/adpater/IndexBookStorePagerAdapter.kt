/*
 * Pages two tabs by passing the host fragment itself to the base adapter and building each page
 * with IndexBookStoreChildFragment.newInstance from its index, 0 or 1.
 */
package com.lanlatra.novel.modules.index.adpater

import androidx.fragment.app.Fragment
import com.lanlatra.basic.adapter.BaseDynamicFragmentPagerAdapter
import com.lanlatra.novel.modules.index.ui.fragment.IndexBookStoreChildFragment

class IndexBookStorePagerAdapter(fragment: Fragment) : BaseDynamicFragmentPagerAdapter(fragment) {

    override fun getItemFragment(position: Int): Fragment {
        return IndexBookStoreChildFragment.newInstance(position)
    }

    override fun getPageCount(): Int = 2
}
