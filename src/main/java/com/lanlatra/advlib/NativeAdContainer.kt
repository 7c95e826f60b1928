package com.lanlatra.advlib

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame of a self-rendered native ad (picture, text, logo, type, close). */
class NativeAdContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
