/*
 * Shares one StandInServer across the Robolectric tests. TestServer.start creates it lazily on a
 * free port, points api.base.url at it and reseeds it. ServerTest calls this once per class and
 * again before each test, then reinitialises ApiClient so the app uses the current address.
 */
package com.lanlatra.novel

import com.lanlatra.repository.api.ApiClient
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/** The stand-in server for tests: started once on a free port (the app's address points at it), reseeded per test. */
object TestServer {
    private var server: StandInServer? = null

    fun start(): StandInServer {
        // Port 0 lets the system pick a free port; later calls reuse the stored server instead of
        // starting another.
        val running = server ?: StandInServer.start(0).also { server = it }
        // Tests of another Robolectric sandbox start their own server: the app is pointed back at this one.
        System.setProperty("api.base.url", running.url())
        running.reset()
        return running
    }
}

/** Tests of the app against the stand-in server: it is up before the app starts, and reseeded for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.start()
        }
    }

    protected val driver = AppDriver()
    protected lateinit var server: StandInServer

    @Before
    fun reseed() {
        // This runs before every test, so each test starts with a reseeded server and a fresh
        // ApiClient, even if an earlier test pointed the property elsewhere.
        server = TestServer.start()
        ApiClient.init(RuntimeEnvironment.getApplication())
    }
}
