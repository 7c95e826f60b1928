package com.lanlatra.basic.mmkv

import android.view.ViewGroup

/**
 * A native ad kept (in the key-value store) to be shown later. Nothing in this app keeps one, so obtain() finds
 * none and screens fall back to attachDefault.
 */
class STKeepBean private constructor() {

    /** Would draw the kept ad into [container]: [count] ads in [style]. */
    @Suppress("UNUSED_PARAMETER")
    fun lineTo(container: ViewGroup, count: Int, style: Int) {
    }

    companion object {
        fun obtain(): STKeepBean? = null
    }
}
