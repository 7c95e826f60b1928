/*
 * Does all of its setup on the first lazy load. The banner is bound to one list that two
 * independent answers append to: the server's banner request, and the native ad load, which waits
 * for the app config. The lower pager gets four fixed pages. Items appear in whichever order the
 * answers arrive, so the ad may come before or after the server's banners.
 */
package com.lanlatra.novel.modules.index.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import ads.anythink.AdAdapterBase
import ads.anythink.AdSdk
import com.anythink.nativead.api.ATNative
import com.lanlatra.basic.adapter.BaseDynamicFragmentPagerAdapter
import com.lanlatra.basic.app.App
import com.lanlatra.basic.fragment.BaseFragment
import com.lanlatra.basic.util.bindView
import com.lanlatra.novel.modules.bookstore.ui.fragment.comic.themes.ComicThemeFragment
import com.lanlatra.novel.modules.bookstore.ui.fragment.comic.themes.ComicThemeFragment2
import com.lanlatra.novel.modules.bookstore.ui.fragment.comic.themes.ComicUpdateFragment
import com.lanlatra.novel.modules.index.adpater.IndexBookStoreBannerAdapter
import com.lanlatra.novel.modules_index.R
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.BookstoreApi
import com.lanlatra.repository.api.request
import com.lanlatra.repository.bean.AppConfig
import com.youth.banner.Banner

/**
 * A bookstore page (its index is the gender of its lists): the banner, with the server's banners and the
 * homeBannerAd native ad loader as items, over a pager of the comic lists and the classify pages.
 */
class IndexBookStoreChildFragment : BaseFragment(R.layout.fragment_index_bookstore_child) {

    /**
     * Read from the "position" argument that newInstance sets; it is 0 when the fragment has no
     * arguments.
     */
    private val gender by lazy { arguments?.getInt("position") ?: 0 }

    private val banner: Banner<Any, IndexBookStoreBannerAdapter> by bindView(R.id.banner)

    /**
     * The one list that is shared with the banner adapter and passed to setDatas each time; it
     * only ever grows.
     */
    private val bannerItems = ArrayList<Any>()

    override fun onLazyLoad() {
        banner.addBannerLifecycleObserver(this)
        banner.setAdapter(IndexBookStoreBannerAdapter(bannerItems))
        // A null answer adds nothing to the banner.
        ApiClient.create(BookstoreApi::class.java).banners().request { banners ->
            banners?.let { showBannerItems(it) }
        }
        App.getInstance().onConfigLoaded {
            // Asks for one ad. The loaded loader object itself, not a view, is appended as a
            // banner item.
            AdSdk.get(AppConfig.getAppConfig().adPlatform).createNativeSource()
                .loadNative("homeBannerAd", 1, context, object : AdAdapterBase.LoadListener {
                    override fun onLoaded(loader: ATNative) = showBannerItems(listOf(loader))

                    // Only a successful load touches the banner, so a failed ad leaves just the
                    // server's items.
                    override fun onRendered(view: View, width: Float?, height: Float?) {}

                    override fun onClose() {}

                    override fun onError(message: String?, code: Int) {}
                })
        }
        requireRootView().findViewById<ViewPager>(R.id.vp_comic_list).adapter =
            object : BaseDynamicFragmentPagerAdapter(this) {
                // Page 0 gets only the position argument, pages 1 and 2 also get the gender, and
                // every index from 3 on is the classify page.
                override fun getItemFragment(position: Int): Fragment = when (position) {
                    0 -> ComicThemeFragment().apply { arguments = Bundle().apply { putInt("position", position) } }
                    1 -> ComicThemeFragment2.create(gender, position)
                    2 -> ComicUpdateFragment.create(gender, position)
                    else -> IndexBookStoreClassifyFragment()
                }

                override fun getPageCount(): Int = 4
            }
    }

    private fun showBannerItems(items: List<Any>) {
        bannerItems.addAll(items)
        banner.setDatas(bannerItems)
    }

    companion object {
        fun newInstance(position: Int): Fragment = IndexBookStoreChildFragment().apply {
            arguments = Bundle().apply { putInt("position", position) }
        }
    }
}
