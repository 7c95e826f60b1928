/*
 * Checks the app's traffic with the server: the config stored after launch, signing in through the
 * login screen reached by its route, and how a refused request reaches the caller. openLogin
 * repeats what the app does to show that screen, through ARouter and then the driver. The last
 * test checks both the screen's own check of the input and the error path of the request
 * extension, where the server's refusal reaches the error callback as an ApiException carrying the
 * status code.
 */
package com.lanlatra.novel

import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.bean.User
import com.lanlatra.repository.api.ApiClient
import com.lanlatra.repository.api.ApiException
import com.lanlatra.repository.api.AppApi
import com.lanlatra.repository.api.request
import com.lanlatra.repository.bean.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class BackendTest : ServerTest() {
    @Test
    fun configFromTheServerAtStart() {
        driver.launch()
        // The config is read after launch, so these values must have been stored by the start-up
        // request.
        val config = AppConfig.getAppConfig()
        assertEquals("taku", config.adPlatform)
        assertTrue(config.isDownloadNeedAd)
        assertEquals("a62b0c1d2e3f4", config.adConfigs.csjAdAppid)
    }

    private fun openLogin() {
        // ARouter starts the activity from the application context, so the intent is taken from
        // the shadow application and handed to the driver.
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/user/login").navigation(app)
        driver.start(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun signInThroughTheLoginStandIn() {
        openLogin()
        driver.type("书友小明")
        driver.tap("登录")
        assertTrue(User.isLogin())
        assertEquals(1, User.getInstance()!!.id)
        // Reopening the login screen now shows the signed-in name instead of the form.
        openLogin()
        assertTrue(driver.texts().contains("已登录：书友小明"))
    }

    @Test
    fun aRefusedAnswerReachesTheCallerAsAnError() {
        openLogin()
        // A blank nickname is refused by the screen itself, with a toast and no sign-in.
        driver.type(" ")
        driver.tap("登录")
        assertFalse(User.isLogin())
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        var error: Throwable? = null
        // Sends the empty login straight to the server, so the server's refusal, and not the
        // screen's check, is what reaches the error callback.
        ApiClient.create(AppApi::class.java).login("").request({ error = it }) {}
        // The error callback arrives on the main thread only after the request finishes, so the
        // test waits before reading it.
        driver.settle()
        assertEquals(400, (error as ApiException).code)
    }
}
