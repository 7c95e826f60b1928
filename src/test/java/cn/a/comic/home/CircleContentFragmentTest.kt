/*
 * Drives the circle tab end to end with the shared AppDriver against the app's server. The tests
 * cover the topic chip strip, paging posts 30 at a time up to an end footer, switching topics, a
 * signed-out like that leads to sign-in, liking, deleting and reporting, and recovery after failed
 * loads. Each test opens the circle through openCircle and reads the adapter's backing list
 * through posts(), so the assertions check the data the list holds and not only the rows drawn.
 * Selection is read from the chip's parent view, since that is where the test expects the selected
 * state.
 */
package cn.a.comic.home

import com.lanlatra.novel.ServerTest
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.a.comic.api.circle.bean.CircleContentBean
import com.lanlatra.novel.modules_index.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CircleContentFragmentTest : ServerTest() {
    /**
     * Reads the list through the adapter, so posts that are not laid out on screen still count.
     */
    private fun posts() = driver.items<CircleContentBean>()

    private fun chipSelected(name: String) = (driver.view(name).parent as View).isSelected

    @Test
    fun topicStripThenPagesOf30UpToTheEndAndRefreshStartsOver() {
        driver.openCircle()
        // Six topics come back, and the first is selected by default, as the next two assertions
        // show.
        assertEquals(6, (driver.view("id/rv_topic") as RecyclerView).adapter!!.itemCount)
        assertTrue(chipSelected("漫画推荐"))
        assertFalse(chipSelected("追更打卡"))
        // page 1 is asked for twice at start; only one copy shows
        assertEquals((1..30).toList(), posts().map { it.id })
        // Scrolling to the footer asks for the next page: 30 posts become 60, then a short last
        // page of 5 brings the total to 65.
        driver.scrollToEnd()
        assertEquals((1..60).toList(), posts().map { it.id })
        driver.scrollToEnd()
        assertEquals(65, posts().size)
        // With 65 posts at positions 0 to 64, the footer sits at position 65 and shows the
        // end-of-list text instead of loading more.
        assertEquals("没有更多了", (driver.row(65) as TextView).text)
        // A refresh drops the 65 loaded posts and reloads page 1 only.
        driver.pullToRefresh()
        assertEquals((1..30).toList(), posts().map { it.id })
    }

    @Test
    fun aChipShowsItsTopicAndAnEmptyTopicTheEmptyState() {
        driver.openCircle()
        driver.tap("追更打卡")
        assertTrue(chipSelected("追更打卡"))
        assertFalse(chipSelected("漫画推荐"))
        assertEquals(listOf("追更打卡第1帖", "追更打卡第2帖", "追更打卡第3帖"), posts().map { it.content })
        (driver.view("id/rv_topic") as RecyclerView).scrollToPosition(5)
        driver.settle()
        driver.tap("新人报到")
        // A topic with no posts leaves the list empty and shows the empty-state text in its place.
        assertTrue(posts().isEmpty())
        assertTrue(driver.texts().contains("暂无内容"))
    }

    @Test
    fun signedOutLikeAsksForSignInAfterWhichTheListShowsTheUsersLikes() {
        driver.openCircle()
        // The like is pressed while signed out, so the screen asks for sign-in instead of sending
        // it.
        driver.row(2).findViewById<CheckBox>(R.id.cb_like).performClick()
        // follow() opens the activity the click started, which here must be the login screen.
        assertEquals("LoginActivity", driver.follow().javaClass.simpleName)
        driver.type("书友小明")
        driver.tap("登录")
        // post 3 is liked by 书友小明; the list is loaded again for the signed-in user
        assertEquals(1, posts()[2].likeStatus)
        assertTrue(driver.row(2).findViewById<CheckBox>(R.id.cb_like).isChecked)
    }

    @Test
    fun likeDeleteOwnAndReportAPost() {
        driver.signIn()
        driver.openCircle()
        // This is a like by a signed-in user; settle lets the request finish and the row rebind.
        driver.row(0).findViewById<CheckBox>(R.id.cb_like).performClick()
        driver.settle()
        // The first post's count goes from 12 to 13 on screen and, in the next line, on the server
        // too.
        assertEquals("13", driver.row(0).findViewById<CheckBox>(R.id.cb_like).text)
        assertEquals(13, serverPosts()[0].likeCount)

        // post 2 is 书友小明's own: it can be deleted, not reported
        driver.row(1).findViewById<View>(R.id.tv_delete).performClick()
        driver.settle()
        assertFalse(posts().any { it.id == 2 })
        assertFalse(serverPosts().any { it.id == 2 })

        // Post 2 is gone, so row 1 now holds post 3, which belongs to someone else and can be
        // reported.
        driver.row(1).findViewById<View>(R.id.tv_report).performClick()
        driver.tapInDialog("广告")
        // Choosing a reason closes the dialog and the report is sent at once.
        assertFalse(latestDialog.isShowing)
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedLoadsShowTheErrorAndARetryStartsFromTheTopics() {
        // Inside the block every request fails, so the first load shows the retry text in place of
        // the topics.
        driver.withServerDown {
            driver.openCircle()
            assertTrue(driver.texts().contains("加载失败，点击重试"))
        }
        // The retry runs after the block has restored the server, so it reloads the topics as well
        // as page 1.
        driver.tap("加载失败，点击重试")
        assertTrue(driver.texts().contains("漫画推荐"))
        assertEquals(30, posts().size)
        // Only the page-2 request fails here; the 30 posts already loaded stay.
        driver.withServerDown { driver.scrollToEnd() }
        // the footer shows the failure; its retry asks for page 1 again, which replaces the list (seen from the top,
        // where the footer does not ask for page 2 at once)
        val footer = driver.row(30) as TextView
        assertEquals("加载失败，点击重试", footer.text)
        driver.row(0)
        footer.performClick()
        driver.settle()
        assertEquals((1..30).toList(), posts().map { it.id })
    }
}
