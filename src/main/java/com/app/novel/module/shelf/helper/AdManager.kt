/*
 * A lazily created singleton that holds one container through a weak reference, so refresh can lay
 * it out again without keeping the view alive.
 */
package com.app.novel.module.shelf.helper

import android.view.ViewGroup
import java.lang.ref.WeakReference

/** The bookshelf's ad row helper: it holds the row's recommend container while the row is bound. */
class AdManager private constructor() {
    private var container: WeakReference<ViewGroup>? = null

    fun bindContainer(container: ViewGroup) {
        this.container = WeakReference(container)
    }

    /** Lays the bound container out again. */
    fun refresh() {
        // Does nothing before bindContainer is called or after the view has been collected.
        container?.get()?.requestLayout()
    }

    companion object {
        private val manager by lazy { AdManager() }

        @JvmStatic
        fun getInstance(): AdManager = manager
    }
}
