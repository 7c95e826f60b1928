package com.lanlatra.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The app's plain LinearLayout. */
open class CommonLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
