/*
 * Checks the lazy loading of BaseFragment and BasePager2Fragment, and where BaseFragment sends its
 * loading and error states. LazyPage and LazyPager2Page only count their onViewReady and
 * onLazyLoad calls, so each test drives the fragment lifecycle through a real ViewPager or
 * activity controller and compares those counters. The pager test covers a first load on first
 * show, a hidden root until the load, and keeping the view across detach. The Pager2 test covers
 * loading at the first resume only. The last test covers the loading text and the error with its
 * retry, with and without a StatusLayout attached.
 */
package com.lanlatra.basic.fragment

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lanlatra.basic.widget.StatusLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class LazyPage : BaseFragment() {
    /**
     * Counts onViewReady calls; a value above 1 would mean the view was set up again.
     */
    var ready = 0
    var loads = 0
    /**
     * When set, the page's root stays GONE until its lazy load runs.
     */
    var hide = false

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun getHideUntilLoaded() = hide
    override fun onViewReady() { ready++ }
    override fun onLazyLoad() { loads++ }
}

class LazyPager2Page : BasePager2Fragment() {
    var loads = 0

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onLazyLoad() { loads++ }
}

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {
    /**
     * Runs every task already posted to the main looper, so fragment transactions and pager layout
     * complete.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Recurses through groups and keeps only TextViews that are shown, so hidden loading or error
     * views drop out.
     */
    private fun shownTexts(view: View): List<String> = when {
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        view is TextView && view.isShown -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun pagerPagesLoadOnceWhenShownAndKeepTheirViewsWhenDetached() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pages = listOf(LazyPage(), LazyPage().apply { hide = true }, LazyPage())
        // The ViewPager needs an id before fragments can be added into it. offscreenPageLimit 1
        // keeps one page on each side of the current one.
        val pager = ViewPager(activity).apply { id = View.generateViewId(); offscreenPageLimit = 1 }
        activity.setContentView(pager)
        // This behavior makes the adapter send setUserVisibleHint to its pages, which is what the
        // lazy pages react to.
        pager.adapter = object : FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
        }
        idle()
        // At item 0 with a limit of 1, pages 0 and 1 get views, giving ready [1, 1, 0]. Only page
        // 0 is visible, giving loads [1, 0, 0]. Page 1 hides itself until loaded, so its root is
        // GONE.
        assertEquals(listOf(1, 1, 0), pages.map { it.ready })
        assertEquals(listOf(1, 0, 0), pages.map { it.loads })
        assertEquals(View.GONE, pages[1].requireRootView().visibility)

        // Moving to page 1 makes it visible: it loads once and its root is shown.
        pager.setCurrentItem(1, false)
        idle()
        assertEquals(listOf(1, 1, 0), pages.map { it.loads })
        assertEquals(View.VISIBLE, pages[1].requireRootView().visibility)

        // page 0 leaves the pager's range (its view is destroyed), then comes back with the same root
        val root = pages[0].requireRootView()
        // At item 2, page 0 is two pages away and leaves the range.
        pager.setCurrentItem(2, false)
        idle()
        pager.setCurrentItem(0, false)
        idle()
        assertSame(root, pages[0].view)
        // Page 0 gets its old root back without a second onViewReady or onLazyLoad. Page 2 was set
        // up and loaded once while it was current.
        assertEquals(listOf(1, 1, 1), pages.map { it.ready })
        assertEquals(listOf(1, 1, 1), pages.map { it.loads })
    }

    @Test
    fun pager2PageLoadsAtItsFirstResumeAndIgnoresVisibleHints() {
        // The activity is started but not resumed, so the visible hint below comes before the
        // first resume.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create().start()
        val page = LazyPager2Page()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        @Suppress("DEPRECATION")
        page.setUserVisibleHint(true)
        assertEquals(0, page.loads)
        controller.resume()
        // The second resume after a pause must not load again, so the count stays at 1.
        controller.pause().resume()
        assertEquals(1, page.loads)
    }

    @Test
    fun loadingAndErrorGoToTheStatusLayoutElseTheStatusHelper() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = LazyPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = page.requireRootView()

        // With no stateLayout set, the loading text still appears under the page's root, and
        // hideLoading removes it.
        page.showLoading(null)
        assertEquals(listOf("加载中…"), shownTexts(root))
        page.hideLoading(null)
        assertEquals(emptyList<String>(), shownTexts(root))

        val status = StatusLayout(activity)
        (root as ViewGroup).addView(status)
        // Once a StatusLayout is attached, loading and error are shown inside it.
        page.stateLayout = status
        var retried: Any? = null
        status.setRetryOnClickListener { retried = it.tag }
        page.showLoading(null)
        assertEquals(listOf("加载中…"), shownTexts(root))
        page.showError(null, "page-1")
        assertEquals(listOf("加载失败，点击重试"), shownTexts(root))
        // The last child of the StatusLayout is taken as its retry view. The tag given to
        // showError reaches the retry listener as the clicked view's tag.
        status.getChildAt(status.childCount - 1).performClick()
        assertEquals("page-1", retried)
        page.hideLoading(null)
        assertTrue(shownTexts(root).isEmpty())
    }
}
