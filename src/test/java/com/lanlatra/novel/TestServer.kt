package com.lanlatra.novel

import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/** The stand-in server for tests: started once on a free port (the app's address points at it), reseeded per test. */
object TestServer {
    private var server: StandInServer? = null

    fun start(): StandInServer {
        val running = server ?: StandInServer.start(0).also {
            server = it
            System.setProperty("api.base.url", it.url())
        }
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
        server = TestServer.start()
    }
}
