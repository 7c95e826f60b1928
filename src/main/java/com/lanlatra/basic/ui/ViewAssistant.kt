/*
 * A base for per-screen view logic that wraps its activity as a Context; both hooks do nothing
 * until overridden.
 */
package com.lanlatra.basic.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * A screen's view logic, kept apart from its activity: a Context over the activity; the activity calls init()
 * once its views exist, and reload() when the screen should load again.
 */
open class ViewAssistant<A : Activity>(val activity: A) : ContextWrapper(activity) {
    /**
     * The activity itself, typed as Context.
     */
    val context: Context
        get() = activity

    open fun init() {
    }

    open fun reload() {
    }
}
