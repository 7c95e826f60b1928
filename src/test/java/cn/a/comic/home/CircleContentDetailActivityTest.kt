/*
 * Screen tests of the circle post detail, run through ServerTest's driver. Each test opens the
 * circle list, taps a post by its text, then checks the screen and reads server state back through
 * CircleApi. Sign-in, offline and server-down cases go through the driver and the shadowed
 * connectivity service.
 */
package cn.a.comic.home

import com.lanlatra.novel.ServerTest
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import cn.a.comic.api.circle.bean.CircleComment
import cn.a.comic.api.circle.bean.CircleContentBean
import com.lanlatra.novel.modules_index.R
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.CircleApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CircleContentDetailActivityTest : ServerTest() {
    companion object {
        /**
         * Text of another user's post, used to find and open it.
         */
        const val POST_1 = "《猫咪侦探社》和《深海来信》一起补完了，推荐给大家！"
        /**
         * A post by the user who signs in during the tests, so it can be deleted.
         */
        const val OWN_POST = "今天看完了《长安小食堂》，好想吃东西"
    }


    private fun comments() = driver.items<CircleComment>()

    private fun serverComments() = ApiClient.create(CircleApi::class.java).getCommentList(1, 1, 30).execute().body()!!.data!!.list

    private fun box(id: String) = driver.view("id/$id") as CheckBox

    /**
     * Setting its active network to null makes the app see no connection.
     */
    private fun network(): ConnectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)

    /**
     * Fills the open dialog's input, taps send and lets the requests finish.
     */
    private fun send(text: String) {
        latestDialog.findViewById<EditText>(R.id.et_content).setText(text)
        latestDialog.findViewById<View>(R.id.tv_send).performClick()
        driver.settle()
    }

    @Test
    fun aPostWithItsCommentsPagedAndRefreshedThenBack() {
        driver.openCircle()
        driver.tap(POST_1)
        // The header shows the post, its comics and topic, 12 likes, 35 replies and the reply
        // prompt.
        assertTrue(driver.texts().containsAll(listOf("漫画迷", POST_1, "猫咪侦探社", "深海来信", "漫画推荐", "12", "全部回复（35）", "回复漫画迷")))
        // Another user's post: the report menu is shown and delete is hidden.
        assertTrue(driver.view("id/iv_multi_menu").isShown)
        assertFalse(driver.view("id/tv_delete").isShown)
        // A page holds 30 comments. Scrolling to the end loads the last 5, and refresh drops the
        // list back to 30.
        assertEquals(30, comments().size)
        driver.scrollToEnd()
        assertEquals(35, comments().size)
        assertEquals("没有更多了", (driver.row(driver.list().adapter!!.itemCount - 1) as TextView).text)
        driver.pullToRefresh()
        assertEquals(30, comments().size)
        assertEquals("MainActivity", driver.tap("返回").javaClass.simpleName)
    }

    @Test
    fun likingThePostNeedsSignInAndNetworkMirrorsBothBoxesAndReachesTheList() {
        driver.openCircle()
        driver.tap(POST_1)
        // Liking while signed out opens LoginActivity, and signing in likes nothing by itself.
        assertEquals("LoginActivity", driver.tap("id/cb_like").javaClass.simpleName)
        driver.type("书友小明")
        driver.tap("登录")
        assertFalse(box("cb_like").isChecked)
        driver.tap("id/cb_like")
        // Both like boxes mirror each other, and the server count goes from 12 to 13.
        assertTrue(box("cb_like").isChecked && box("cb_like_2").isChecked)
        assertEquals(listOf("13", "13"), listOf(box("cb_like").text, box("cb_like_2").text))
        assertEquals(13, serverPosts()[0].likeCount)

        val online = network().activeNetworkInfo
        // Offline, the tap only shows the network toast; neither box nor the server changes.
        shadowOf(network()).setActiveNetworkInfo(null)
        driver.tap("id/cb_like_2")
        assertEquals("网络不给力，请检查网络", ShadowToast.getTextOfLatestToast())
        assertTrue(box("cb_like").isChecked && box("cb_like_2").isChecked)
        assertEquals(13, serverPosts()[0].likeCount)
        shadowOf(network()).setActiveNetworkInfo(online)

        driver.tap("返回")
        assertEquals("13", driver.row(0).findViewById<CheckBox>(R.id.cb_like).text)

        // a liked post whose count is 0 stays at 0 when the like is taken back
        driver.start(Intent(RuntimeEnvironment.getApplication(), CircleContentDetailActivity::class.java)
            .putExtra("extra_circle_content_to_detail", CircleContentBean(id = 3, likeStatus = 1, likeCount = 0)))
        // Post 3 comes in through the intent extra, and both boxes then show the plain label, as
        // they do at a count of 0.
        driver.tap("id/cb_like")
        assertEquals(listOf("点赞", "点赞"), listOf(box("cb_like").text, box("cb_like_2").text))
    }

    @Test
    fun commentReplyToAReplyLikeAndDeleteOwnCommentsAndReplies() {
        driver.openCircle()
        driver.tap(POST_1)
        assertEquals("LoginActivity", driver.tap("回复漫画迷").javaClass.simpleName)
        driver.type("书友小明")
        driver.tap("登录")

        driver.tap("回复漫画迷")
        // The hint names the post's author as the person being replied to.
        assertEquals("想对漫画迷说点什么呢", latestDialog.findViewById<EditText>(R.id.et_content).hint)
        send("新评论")
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast())
        assertFalse(latestDialog.isShowing)
        // A new comment goes to the top, and the total rises from 35 to 36.
        assertEquals("新评论", comments()[0].content)
        assertTrue(driver.texts().contains("全部回复（36）"))

        // rows: 0 the new comment, 1 comment 1, 2-4 its first replies (2 is 漫画迷's), 5 its "more" row
        driver.row(2).performClick()
        assertEquals("想对漫画迷说点什么呢", latestDialog.findViewById<EditText>(R.id.et_content).hint)
        send("回复一下")
        // Comment 1 now has 16 replies, and the server's last reply is the new text addressed to
        // that reply's author.
        assertEquals(16, comments()[1].replyCount)
        val lastReplies = ApiClient.create(CircleApi::class.java).getReplyList(1, 2, null, null, 10).execute().body()!!.data!!.list
        assertEquals(listOf("回复一下", "漫画迷"), lastReplies.last().let { listOf(it.content, it.toNickname) })

        driver.row(1).findViewById<CheckBox>(R.id.cb_like).performClick()
        driver.settle()
        assertEquals(1, serverComments()[1].like)

        // reply 2 is 书友小明's own
        driver.row(3).findViewById<View>(R.id.tv_delete).performClick()
        driver.settle()
        // Deleting the reply brings the count back to 15 and removes reply 2.
        assertEquals(15, comments()[1].replyCount)
        assertFalse(comments()[1].replies!!.any { it.id == 2 })

        driver.row(0).findViewById<View>(R.id.tv_delete).performClick()
        driver.settle()
        // Deleting the new comment removes it from the server and restores the total of 35.
        assertFalse(serverComments().any { it.content == "新评论" })
        assertTrue(driver.texts().contains("全部回复（35）"))
    }

    @Test
    fun moreRepliesLoadByPageThenTheOnesAfterTheLastShown() {
        driver.openCircle()
        driver.tap(POST_1)
        val more = comments()[0].replyMore
        // While the server is down, the tap changes nothing and the row still offers 12 replies.
        driver.withServerDown {
            driver.row(4).performClick()
            driver.settle()
        }
        assertEquals("展开12条回复", (driver.row(4) as TextView).text)
        driver.row(4).performClick()
        driver.settle()
        // The first load brings replies 1 to 10 and moves the more row to row 11.
        assertEquals((1..10).toList(), more.replies!!.map { it.id })
        assertEquals("展开更多回复", (driver.row(11) as TextView).text)
        driver.row(11).performClick()
        driver.settle()
        // The next load adds replies 11 to 15, the ones after the last shown, and the row then
        // says none are left.
        assertEquals((1..15).toList(), more.replies!!.map { it.id })
        assertEquals("没有更多回复了", (driver.row(16) as TextView).text)
    }

    @Test
    fun reportAnotherPostAndDeleteOwnWhichLeavesTheList() {
        driver.openCircle()
        driver.tap(POST_1)
        assertEquals("LoginActivity", driver.tap("id/iv_multi_menu").javaClass.simpleName)
        driver.type("书友小明")
        driver.tap("登录")
        driver.tap("id/iv_multi_menu")
        // Choosing a reason closes the dialog and shows a success toast.
        driver.tapInDialog("辱骂")
        assertFalse(latestDialog.isShowing)
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())

        driver.tap("返回")
        driver.tap(OWN_POST)
        // On the user's own post, the report menu is hidden.
        assertFalse(driver.view("id/iv_multi_menu").isShown)
        driver.tap("删除")
        driver.tapInDialog("删除")
        // Deleting returns to MainActivity, and post 2 is gone from both the list and the server.
        assertEquals("MainActivity", driver.current.javaClass.simpleName)
        assertFalse(driver.items<CircleContentBean>().any { it.id == 2 })
        assertFalse(serverPosts().any { it.id == 2 })
    }

    @Test
    fun commentsDoNotLoadOfflineAndAFailedLoadShowsTheErrorWithRetry() {
        driver.openCircle()
        val online = network().activeNetworkInfo
        shadowOf(network()).setActiveNetworkInfo(null)
        driver.tap(POST_1)
        // Offline, opening a post loads no comments and shows no loading text.
        assertTrue(comments().isEmpty())
        assertFalse(driver.texts().contains("加载中…"))
        driver.back()
        shadowOf(network()).setActiveNetworkInfo(online)

        driver.withServerDown {
            driver.tap(POST_1)
            // With the server down, the post still shows, beside a retry row.
            assertTrue(driver.texts().containsAll(listOf(POST_1, "加载失败，点击重试")))
        }
        driver.tap("加载失败，点击重试")
        assertEquals(30, comments().size)
    }

    @Test
    fun aComicOfThePostOpensItsBookDetail() {
        driver.openCircle()
        driver.tap(POST_1)
        assertTrue(driver.view("id/ll_cartoon_info").isShown)
        // The comic block opens BookDetailActivity with book_id 1003.
        driver.tap("id/ll_cartoon_info")
        assertEquals("com.lanlatra.novel.modules.bookstore.ui.BookDetailActivity", driver.current.javaClass.name)
        assertEquals(1003, driver.current.intent.extras!!.get("book_id"))
    }
}
