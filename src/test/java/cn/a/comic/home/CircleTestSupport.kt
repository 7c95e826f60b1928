/*
 * Extension helpers on AppDriver shared by the circle and book detail tests: signing in through
 * the login route, opening the circle tab, reaching the post list, its rows and its footer,
 * refreshing, tapping inside dialogs, and running code while the server cannot be reached. A
 * RecyclerView only has holders for laid-out positions, so every row access scrolls to the
 * position and lets the main looper run first. The helpers that press something end in settle or
 * follow, so the next assertion sees the state after the click.
 */
package cn.a.comic.home

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.adapter.CommonRecyclerViewAdapter
import com.lanlatra.novel.AppDriver
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.CircleApi
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Signs 书友小明 in through the sign-in stand-in, as the app does. */
fun AppDriver.signIn() {
    val app = RuntimeEnvironment.getApplication()
    // ARouter starts the login screen from the application context, so the intent is taken from
    // the shadow application and handed to the driver.
    ARouter.getInstance().build("/user/login").navigation(app)
    start(shadowOf(app).nextStartedActivity)
    type("书友小明")
    tap("登录")
}

fun AppDriver.openCircle() {
    launch()
    tap("圈子")
}

fun AppDriver.list(): RecyclerView = view("id/rv_list") as RecyclerView

@Suppress("UNCHECKED_CAST")
fun <T> AppDriver.items(): MutableList<T> = (list().adapter as CommonRecyclerViewAdapter<T>).getList()

/** The row view at [position] of the current list (scrolled into view). */
fun AppDriver.row(position: Int): View {
    list().scrollToPosition(position)
    // Gives the scroll a layout pass, so the holder for the position exists.
    settle(100)
    // The !! fails the test when the position still has no holder, for example when it is past the
    // end of the list.
    return list().findViewHolderForAdapterPosition(position)!!.itemView
}

/** Shows the list's last row (its footer), which asks for the next page. */
fun AppDriver.scrollToEnd() {
    // The last adapter position is the footer: with 30 posts it is position 30, and showing it
    // starts the next page load.
    row(list().adapter!!.itemCount - 1)
    settle()
}

fun AppDriver.pullToRefresh() {
    // SwipeRefreshLayout keeps its refresh listener in a private field, so the field is read by
    // reflection and called directly, as a finished pull would call it.
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(view("id/srl")) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    settle()
}

val latestDialog: Dialog get() = ShadowDialog.getLatestDialog()

/** Taps the row of the latest dialog that shows [text]. */
fun AppDriver.tapInDialog(text: String) {
    // Depth-first search from the dialog's root that returns the first TextView whose text matches
    // exactly; the !! below fails when none does.
    fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
    find(latestDialog.window!!.decorView)!!.performClick()
    // Runs pending work and opens any screen the tapped row started.
    follow()
}

/** Runs [block] while the app's server cannot be reached. */
fun AppDriver.withServerDown(block: () -> Unit) {
    val app = RuntimeEnvironment.getApplication()
    // The current base URL is kept so the finally block can restore it.
    val url = System.getProperty("api.base.url")
    // Port 1 on the local host has nothing listening, so every request made in the block fails.
    System.setProperty("api.base.url", "http://localhost:1/")
    // ApiClient is set up again so that it reads the changed base URL; the finally block does the
    // same after restoring it.
    ApiClient.init(app)
    try {
        block()
    } finally {
        System.setProperty("api.base.url", url)
        ApiClient.init(app)
    }
}

/** The server's answer for the posts of topic 1, newest first (as the signed-in user, if any). */
fun serverPosts() = ApiClient.create(CircleApi::class.java).getContentList(1, 1, 1, 100).execute().body()!!.data!!.list
