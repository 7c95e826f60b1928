/*
 * Vertical LinearLayout holding two TextViews built in code. The intro view is added first, so it
 * sits above the main-role line.
 */
package com.lanlatra.novel.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A book's introduction with its main role beneath it. */
class NewBookIntroView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val introView = TextView(context)
    private val mainRoleView = TextView(context)

    init {
        orientation = VERTICAL
        addView(introView)
        addView(mainRoleView)
    }

    fun setIntro(intro: String?) {
        introView.text = intro
    }

    fun setMainRole(mainRole: String?) {
        // A null role still shows the fixed label, followed by nothing.
        mainRoleView.text = "主角：" + mainRole.orEmpty()
    }
}
