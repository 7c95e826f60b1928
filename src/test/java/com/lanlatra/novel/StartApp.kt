/*
 * Drives the app by hand under Robolectric rather than testing it. A class-level hook starts
 * StandInServer on port 8765 before the one test runs. The test opens either the launcher or an
 * ARouter route with typed extras, then replays the ";"-separated steps through AppDriver. After
 * the first screen and after every step, show prints the activity's class name and its on-screen
 * texts, then saves a PNG numbered from 0.
 */
package com.lanlatra.novel

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import java.io.File

/**
 * The start command (README), not a test: starts the app under Robolectric, opens the launcher or the route of
 * -Dstart.route with -Dstart.extras (key=value,key=123L,...), runs -Dstart.steps (tap:<text or id/name>,
 * type:<text>, back; split by ";"), and after each screen prints its visible texts and saves target/start-<n>.png.
 * The stand-in server runs beside it on port 8765, where the app's api_base_url setting points.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // The port is fixed, unlike TestServer's port 0, because nothing here sets
            // api.base.url to redirect the app.
            StandInServer.start(8765)
        }
    }

    @Test
    fun start() {
        val driver = AppDriver()
        val route = System.getProperty("start.route").orEmpty()
        if (route.isEmpty()) {
            driver.launch()
        } else {
            val postcard = ARouter.getInstance().build(route)
            // Entries without "=" are dropped, so an empty property adds no extras; the split with
            // limit 2 keeps any later "=" inside the value.
            System.getProperty("start.extras").orEmpty().split(",").filter { it.contains("=") }.forEach {
                val (key, value) = it.split("=", limit = 2)
                // The type comes from the text: "id=123L" gives withLong(id, 123) and "n=5" gives
                // withInt(n, 5), while "abc" or an over-large number without L stays a string.
                when {
                    value.endsWith("L") && value.dropLast(1).toLongOrNull() != null -> postcard.withLong(key, value.dropLast(1).toLong())
                    value.toIntOrNull() != null -> postcard.withInt(key, value.toInt())
                    else -> postcard.withString(key, value)
                }
            }
            val app = RuntimeEnvironment.getApplication()
            // Navigating from the application context only records the started activity on the
            // shadow, so it is taken from there; a route that starts nothing ends in the error.
            postcard.navigation(app)
            driver.start(shadowOf(app).nextStartedActivity ?: error("no screen at $route"))
        }
        show(driver, 0)
        // Blank segments from a trailing or doubled ";" are skipped, and step screens are numbered
        // from 1 so start-0.png stays the opening screen.
        System.getProperty("start.steps").orEmpty().split(";").filter { it.isNotBlank() }.forEachIndexed { i, step ->
            println("== $step")
            when {
                step == "back" -> driver.back()
                // Anything that is neither "back" nor "type:" is a tap, with or without the "tap:"
                // prefix.
                step.startsWith("type:") -> driver.type(step.removePrefix("type:"))
                else -> driver.tap(step.removePrefix("tap:"))
            }
            show(driver, i + 1)
        }
    }

    private fun show(driver: AppDriver, n: Int) {
        // "(closed)" marks a current activity that is finishing, which the driver can still hold
        // after a step such as back.
        println("== screen ${driver.current.javaClass.simpleName}" + if (driver.current.isFinishing) " (closed)" else "")
        driver.texts(onScreen = true).forEach { println(it) }
        println("== saved " + driver.savePng(File("target/start-$n.png")))
    }
}
