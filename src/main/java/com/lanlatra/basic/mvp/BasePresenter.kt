/*
 * Holds a presenter's view, which only PresenterProviders, inside this module, sets and clears.
 */
package com.lanlatra.basic.mvp

/**
 * A presenter whose view is its host screen: PresenterProviders attaches it when the presenter is
 * created and drops it at the host's ON_DESTROY, after which [view] is null and no result should be
 * handed on.
 */
open class BasePresenter<V> {
    var view: V? = null
        private set

    @Suppress("UNCHECKED_CAST")
    internal fun attachView(host: Any) {
        // The cast is unchecked, so a host that is not a V fails only when [view] is used.
        view = host as V
    }

    internal fun detachView() {
        view = null
    }
}
