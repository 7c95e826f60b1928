/*
 * Holds at most one ready-to-draw native ad in a static slot: keep() fills it and obtain() empties
 * it, so each ad goes to one screen.
 */
package com.lanlatra.basic.mmkv

import android.view.ViewGroup

/**
 * The native ad loaded last, kept by the native source until a screen shows it: [render] draws it into a container.
 */
class STKeepBean private constructor(private val render: (ViewGroup) -> Unit) {

    /** Draws the kept ad into [container]: [count] ads in [style]. */
    @Suppress("UNUSED_PARAMETER")
    fun renderInto(container: ViewGroup, count: Int, style: Int) {
        render(container)
    }

    companion object {
        private var kept: STKeepBean? = null

        /** Keeps the ad that has just loaded, replacing one that no screen took. */
        fun keep(render: (ViewGroup) -> Unit) {
            // A later keep() drops the earlier renderer without drawing it.
            kept = STKeepBean(render)
        }

        /** Takes the kept ad out, or null. */
        fun obtain(): STKeepBean? = kept.also { kept = null }
    }
}
