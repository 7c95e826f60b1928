/*
 * Checks that the app starts under Robolectric with its own Application class, and that launching
 * from the manifest reaches a screen that shows the bookshelf, store and circle tabs.
 */
package com.lanlatra.novel

import com.lanlatra.basic.app.App
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsTheMainScreenTabs() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val driver = AppDriver()
        driver.launch()
        assertTrue(driver.texts().containsAll(listOf("书架", "书城", "圈子")))
    }
}
