/*
 * Wraps a main-thread Handler that observes a lifecycle, so posted work can't run after the owner
 * is destroyed.
 */
package com.lanlatra.basic.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Posts to the main thread for as long as [owner] lives: at its ON_DESTROY the pending callbacks are
 * dropped and later posts are refused.
 */
class LifeHandler(owner: LifecycleOwner) : LifecycleEventObserver {
    private val handler = Handler(Looper.getMainLooper())
    private var destroyed = false

    init {
        owner.lifecycle.addObserver(this)
    }

    /**
     * Returns false without posting once destroyed; otherwise returns whatever Handler.post
     * returns.
     */
    fun postRunnable(runnable: Runnable): Boolean = !destroyed && handler.post(runnable)

    fun postRunnableDelayed(runnable: Runnable, delayMillis: Long): Boolean =
        !destroyed && handler.postDelayed(runnable, delayMillis)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroyed = true
            // A null token removes every pending callback and message of this handler.
            handler.removeCallbacksAndMessages(null)
        }
    }
}
