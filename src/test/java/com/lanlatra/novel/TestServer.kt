package com.lanlatra.novel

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
