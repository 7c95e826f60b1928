/*
 * Exercises the launcher's bookstore tab against the reseeded StandInServer. Helpers find
 * IndexBookStoreFragment, its child pages, the comic list pages inside a page's ViewPager, and the
 * looping banner, and they read lists through BookRinkingListRvAdapter. The tests check page
 * structure, banner images and clicks, the banner ad, paging of comic lists with their footer
 * states, retry after failed requests, and the empty state. serverReachable switches api.base.url
 * between the server and a closed port and reinitialises ApiClient, so requests fail or succeed
 * when a test needs them to.
 */
package com.lanlatra.novel.modules.index

import com.lanlatra.novel.ServerTest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.core.LostRoutes
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.lanlatra.novel.R
import com.lanlatra.novel.modules.bookstore.adapter.BookRinkingListRvAdapter
import com.lanlatra.novel.modules.bookstore.ui.fragment.comic.themes.ComicThemeFragment
import com.lanlatra.novel.modules.index.adpater.IndexBookStoreBannerAdapter
import com.lanlatra.novel.modules.index.bean.BookstoreBanner
import com.lanlatra.novel.modules.index.ui.MainActivity
import com.lanlatra.novel.modules.index.ui.fragment.IndexBookStoreChildFragment
import com.lanlatra.novel.modules.index.ui.fragment.IndexBookStoreClassifyFragment
import com.lanlatra.novel.modules.index.ui.fragment.IndexBookStoreFragment
import com.lanlatra.repository.api.ApiClient
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

class BookstoreTabTest : ServerTest() {
    private fun store() = (driver.current as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<IndexBookStoreFragment>().single()

    /**
     * Index 0 is the first page, the one whose position argument is 0.
     */
    private fun firstPage() = store().childFragmentManager.fragments[0] as IndexBookStoreChildFragment

    /** The launcher, then the bookstore tab; its first page. */
    private fun openStore(): IndexBookStoreChildFragment {
        driver.launch()
        driver.tap("书城")
        return firstPage()
    }

    /** Page [index] of a bookstore page's list pager, shown. */
    private fun listPage(child: IndexBookStoreChildFragment, index: Int): Fragment {
        child.requireRootView().findViewById<ViewPager>(R.id.vp_comic_list).currentItem = index
        driver.settle()
        // This is the tag FragmentPagerAdapter gives its pages (view id, then index), and the page
        // has it only once it has been made current and settled.
        return child.childFragmentManager.findFragmentByTag("android:switcher:${R.id.vp_comic_list}:$index")!!
    }

    private fun comics(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.rv_tag_content)

    private fun RecyclerView.books() = (adapter as BookRinkingListRvAdapter).getList()

    /** Shows the list's end (its footer) and lets the next page come in; the footer's text. */
    private fun RecyclerView.footer(): String {
        // The loop runs twice: the first scroll shows the footer and starts the next page's load,
        // and once that load lands the list has grown, so the second scroll reaches the new end.
        repeat(2) {
            scrollToPosition(adapter!!.itemCount - 1)
            driver.settle()
        }
        return (layoutManager!!.findViewByPosition(adapter!!.itemCount - 1) as TextView).text.toString()
    }

    private fun bannerItems(child: IndexBookStoreChildFragment): List<Any> {
        val adapter = child.requireRootView().findViewById<Banner<Any, IndexBookStoreBannerAdapter>>(R.id.banner).adapter
        // Reading data by real index lists the banners and the ad item in order, without the
        // loop's extra copies.
        return (0 until adapter.realCount).map { adapter.getData(it) }
    }

    /** The banner turned to [item] (looping, item n is at n + 1); the view that shows it. */
    private fun bannerView(child: IndexBookStoreChildFragment, item: Any): View {
        val banner = child.requireRootView().findViewById<Banner<Any, IndexBookStoreBannerAdapter>>(R.id.banner)
        val position = bannerItems(child).indexOf(item) + 1
        // Auto-play is stopped first so the banner stays on the chosen page while the test clicks
        // it.
        banner.stop()
        banner.setCurrentItem(position, false)
        driver.settle()
        // The ViewPager2's first child is its inner RecyclerView, and turning without smooth
        // scroll leaves the holder laid out after settling.
        return (banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Points the app at a closed port (no server) or back at the stand-in server. */
    private fun serverReachable(reachable: Boolean) {
        // Binding port 0 and closing the socket at once yields a port with no server behind it.
        val dead = "http://localhost:${ServerSocket(0).use { it.localPort }}/"
        System.setProperty("api.base.url", if (reachable) server.url() else dead)
        // ApiClient.init runs again, as in ServerTest.reseed, so the changed address is taken up.
        ApiClient.init(RuntimeEnvironment.getApplication())
    }

    private fun assertBookDetail(bookId: Long, screen: Activity) {
        assertEquals("com.lanlatra.novel.modules.bookstore.ui.BookDetailActivity", screen.javaClass.name)
        assertEquals(bookId, screen.intent.getLongExtra("book_id", 0))
    }

    @Test
    fun theTabPagesTwoBookstorePagesAndTheClassifyHostTwoPages() {
        val child = openStore()
        // The tab holds exactly two bookstore pages, with positions 0 and 1 in their arguments.
        assertEquals(listOf(0, 1), store().childFragmentManager.fragments
            .map { (it as IndexBookStoreChildFragment).requireArguments().getInt("position") })
        // List page 3 is the classify host, a ViewPager holding two plain Fragment pages.
        val classify = listPage(child, 3) as IndexBookStoreClassifyFragment
        assertEquals(2, (classify.requireView() as ViewPager).adapter!!.count)
        assertEquals(listOf(Fragment::class.java, Fragment::class.java), classify.childFragmentManager.fragments.map { it.javaClass })
    }

    @Test
    fun bannerImagesLoadAnHttpBannerOpensTheWebPageWithChannelInfoAndOneWithNoPathNothing() {
        LostRoutes.install()
        val child = openStore()
        val banners = bannerItems(child).filterIsInstance<BookstoreBanner>()
        // The seeded banner list has four banners once the ad item is filtered out.
        assertEquals(4, banners.size)
        assertNotNull((bannerView(child, banners[0]) as ImageView).drawable)
        bannerView(child, banners.first { it.path?.type == "http" }).performClick()
        // The banner without a path is clicked too; the screen staying MainActivity and exactly
        // one lost route show that it opened nothing.
        bannerView(child, banners.first { it.path == null }).performClick()
        assertTrue(driver.follow() is MainActivity)
        val web = LostRoutes.lost.single()
        assertEquals("/webbrowser/main", web.path)
        // The web route's URL is the banner's link with channel and version query parameters
        // appended.
        assertEquals("https://www.example.com/activity?id=3&channel=official&version=1.0", web.extras.getString("url"))
    }

    @Test
    fun detailBannersOpenTheBookDetailWithTheirBookIdOrMinusOne() {
        val child = openStore()
        val detail = bannerItems(child).filterIsInstance<BookstoreBanner>().first { it.path?.type == "detail" }
        bannerView(child, detail).performClick()
        // The seeded detail banner carries book 1001.
        assertBookDetail(1001, driver.follow())
        driver.back()
        val notANumber = BookstoreBanner("", BookstoreBanner.Path("detail", "abc"))
        // A detail banner whose value is not a number is handed straight to the click listener
        // through a view tag, and it still opens the detail, with -1 as the book id.
        IndexBookStoreBannerAdapter.BannerClickListener.onClick(View(driver.current).apply { tag = notANumber })
        assertBookDetail(-1, driver.follow())
    }

    @Test
    fun theHomeBannerAdRendersIntoItsItemAndItsCloseButtonEmptiesIt() {
        val child = openStore()
        // Exactly one banner item is the ATNative ad, and the view shown for it is the
        // ATNativeAdView itself.
        val container = bannerView(child, bannerItems(child).single { it is ATNative }) as ATNativeAdView
        assertEquals(1, container.childCount)
        // The close button is found by its text, and clicking it removes the rendered ad.
        ArrayList<View>().apply { container.findViewsWithText(this, "关闭", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        assertEquals(0, container.childCount)
    }

    @Test
    fun themeComicsLoadPageOneWhenShownThirtyAPageAndAPageUnderThirtyEnds() {
        driver.launch()
        // Before the tab is tapped it has no child fragments, so its pages and their first comic
        // page load only once shown.
        assertTrue(store().childFragmentManager.fragments.isEmpty())
        driver.tap("书城")
        val list = comics(listPage(firstPage(), 0))
        // The first load brings 30 comics and the next brings 2; having fewer than 30, it ends the
        // list with the no-more footer at 32.
        assertEquals(30, list.books().size)
        assertEquals("没有更多了", list.footer())
        assertEquals(32, list.books().size)
    }

    @Test
    fun themeComicsRetryFromTheErrorViewAndFromAFailedFooter() {
        driver.launch()
        // The first load, made when the tab is shown, fails against the closed port and shows the
        // error view; the server is back before the retry, whose click target is the text's
        // parent.
        serverReachable(false)
        driver.tap("书城")
        serverReachable(true)
        (driver.view("加载失败，点击重试").parent as View).performClick()
        driver.settle()
        val list = comics(listPage(firstPage(), 0))
        assertEquals(30, list.books().size)
        // With the server gone, the next-page request fails and the footer offers a retry; tapping
        // it after reconnecting loads the remaining 2 comics.
        serverReachable(false)
        assertEquals("加载失败，点击重试", list.footer())
        serverReachable(true)
        driver.tap("加载失败，点击重试")
        assertEquals(32, list.books().size)
    }

    @Test
    fun aThemeWithNoComicsShowsTheEmptyState() {
        // A bare FragmentActivity hosts the theme page alone, outside any pager.
        val activity = driver.start(Intent(RuntimeEnvironment.getApplication(), FragmentActivity::class.java)) as FragmentActivity
        val page = ComicThemeFragment().apply { arguments = Bundle().apply { putInt("position", 9) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The page is marked visible by hand, as a pager would when showing it, which starts its
        // load.
        page.userVisibleHint = true
        driver.settle()
        assertTrue(driver.texts().contains("暂无内容"))
    }

    @Test
    fun comicListsPageAsTheirSubclassesSay() {
        val child = openStore()
        // The theme list ends at once with its four comics, while the update list adds 4 after its
        // first 30 yet still shows the loading footer, so each subclass decides when its paging
        // ends.
        val theme = comics(listPage(child, 1))
        assertEquals(4, theme.books().size)
        assertEquals("没有更多了", theme.footer())
        val update = comics(listPage(child, 2))
        assertEquals(30, update.books().size)
        assertEquals("正在加载…", update.footer())
        assertEquals(34, update.books().size)
    }

    @Test
    fun openingAComicGoesToTheBookDetail() {
        val list = comics(listPage(openStore(), 0))
        // Position 0 is the first comic, and its id from the adapter is what the detail must
        // receive.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertBookDetail(list.books()[0].id, driver.follow())
    }
}
