/*
 * Pages two tabs through the parent fragment's childFragmentManager and creates a plain empty
 * Fragment for each page. A ClassifyService is looked up from ServiceFinder once, when the adapter
 * is built.
 */
package com.lanlatra.novel.modules.index.adpater

import androidx.fragment.app.Fragment
import app.core.base.service.ServiceFinder
import app.core.feature.api.ClassifyService
import com.lanlatra.basic.adapter.BaseDynamicFragmentPagerAdapter

class IndexBookStoreClassifyPagerAdapter(fragment: Fragment) : BaseDynamicFragmentPagerAdapter(fragment.childFragmentManager) {
    private val classifyService = ServiceFinder.getService(ClassifyService::class.java)

    override fun getItemFragment(position: Int): Fragment {
        return Fragment()
    }

    override fun getPageCount() = 2
}
