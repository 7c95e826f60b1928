/*
 * A screen part exposes its LifeHandler and lets callers post runnables, either at once or after a
 * delay in milliseconds, with each call returning a Boolean.
 */
package app.core.base.host

import com.lanlatra.basic.util.LifeHandler

/** A screen part whose posted work lives no longer than itself. */
interface LifecycleHost {
    val lifeHandler: LifeHandler

    fun post(runnable: Runnable): Boolean

    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean
}
