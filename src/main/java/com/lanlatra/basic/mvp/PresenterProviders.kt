/*
 * Creates a screen's presenters by reflection from its @BindPresenter list and caches them per
 * host. Each BasePresenter gets the host as its view and loses it on destroy. bindPresenter and
 * bindPresenterAt read that cache lazily.
 */
package com.lanlatra.basic.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.base.util.unsafeLazy
import java.util.WeakHashMap

/** The presenters of each host, made once from its @BindPresenter and kept until its ON_DESTROY. */
object PresenterProviders {
    /**
     * The keys are weak, so a cached host that is never destroyed can still be collected.
     */
    private val presenters = WeakHashMap<LifecycleOwner, List<Any>>()

    fun of(host: LifecycleOwner): List<Any> = presenters.getOrPut(host) {
        val types = host.javaClass.getAnnotation(BindPresenter::class.java)?.value.orEmpty()
        // Each class needs an accessible no-argument constructor. Otherwise reflection throws and
        // nothing is cached.
        val created = types.map { it.java.getDeclaredConstructor().newInstance() }
        created.forEach { (it as? BasePresenter<*>)?.attachView(host) }
        host.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                presenters.remove(host)?.forEach { (it as? BasePresenter<*>)?.detachView() }
            }
        })
        created
    }
}

/** The host's first presenter that is a [P]. */
inline fun <reified P> LifecycleOwner.bindPresenter(): Lazy<P> =
    unsafeLazy { PresenterProviders.of(this).first { it is P } as P }

/** The host's presenter at [index] of its @BindPresenter. */
@Suppress("UNCHECKED_CAST")
fun <P> LifecycleOwner.bindPresenterAt(index: Int): Lazy<P> = unsafeLazy { PresenterProviders.of(this)[index] as P }
