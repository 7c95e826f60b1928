/*
 * Sets the classify pager's adapter once the view exists, handing the adapter this fragment. The
 * layout's root view must itself be a ViewPager, or the cast fails.
 */
package com.lanlatra.novel.modules.index.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lanlatra.novel.modules.index.adpater.IndexBookStoreClassifyPagerAdapter
import com.lanlatra.novel.modules_index.R

/** The host of the bookstore's classify pages: a pager of its child fragments. */
class IndexBookStoreClassifyFragment : Fragment(R.layout.fragment_index_bookstore_classify) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as ViewPager).adapter = IndexBookStoreClassifyPagerAdapter(this)
    }
}
