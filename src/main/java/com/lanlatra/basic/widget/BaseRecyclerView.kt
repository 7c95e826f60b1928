/*
 * Gives a RecyclerView a default vertical LinearLayoutManager.
 */
package com.lanlatra.basic.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that lays its rows out as a vertical list unless the layout gives it a layout manager. */
open class BaseRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init {
        // The super constructor has already applied any layoutManager attribute from XML, so this
        // only fills the gap.
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context)
        }
    }
}
