/*
 * Inflates a dialog around a container and appends one inflated text row for each addItem call, in
 * call order. Each row is wired to the listener from its bean.
 */
package com.basiclib.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import com.lanlatra.novel.R

/** A dialog listing actions, one row each, in the order they are added. */
open class MenuDialog(context: Context, @StyleRes theme: Int) : Dialog(context, theme) {
    private val items: LinearLayout

    init {
        setContentView(R.layout.dialog_menu)
        items = findViewById(R.id.ll_menu_items)
    }

    fun addItem(item: DialogFunctionBean) {
        // Inflated against the container but not attached, so its layout params suit the container
        // before addView.
        val row = LayoutInflater.from(context).inflate(R.layout.item_dialog_menu, items, false) as TextView
        row.text = item.text
        // A tap runs only the bean's listener; nothing here dismisses the dialog.
        row.setOnClickListener(item.listener)
        items.addView(row)
    }

    /** One action: its text and what a tap does. */
    class DialogFunctionBean {
        /**
         * These values are read when addItem runs, so changing the bean later does not change a
         * row already added.
         */
        internal var text: String? = null
        internal var listener: View.OnClickListener? = null

        fun setText(text: String) {
            this.text = text
        }

        fun setOnClickListener(listener: View.OnClickListener) {
            this.listener = listener
        }
    }
}
