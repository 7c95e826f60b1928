/*
 * Each setter looks up its child by id through getView on every call, with no caching, and sets
 * one property. The caller picks the view class through the generic parameter, so a wrong id or
 * class fails only at run time. loadImage starts a Glide request scoped to the row's view.
 */
package com.lanlatra.basic.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/** A row of CommonRecyclerViewAdapter, with setters by child id. */
open class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <V : View> getView(@IdRes id: Int): V = itemView.findViewById(id)

    fun setText(@IdRes id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }

    fun setTextRes(@IdRes id: Int, @StringRes textRes: Int) {
        getView<TextView>(id).setText(textRes)
    }

    fun setVisibility(@IdRes id: Int, visibility: Int) {
        getView<View>(id).visibility = visibility
    }

    fun setTag(@IdRes id: Int, tag: Any?) {
        getView<View>(id).tag = tag
    }

    fun setSelected(@IdRes id: Int, selected: Boolean) {
        getView<View>(id).isSelected = selected
    }

    fun setImageResource(@IdRes id: Int, resId: Int) {
        getView<ImageView>(id).setImageResource(resId)
    }

    fun setOnClickListener(@IdRes id: Int, listener: View.OnClickListener?) {
        getView<View>(id).setOnClickListener(listener)
    }

    fun setItemTag(tag: Any?) {
        itemView.tag = tag
    }

    fun setItemClickListener(listener: View.OnClickListener?) {
        itemView.setOnClickListener(listener)
    }

    /** Loads [model] into the ImageView [id] through Glide; [block] may change the request first. */
    fun loadImage(@IdRes id: Int, model: Any?, block: (RequestBuilder<Drawable>.() -> RequestBuilder<Drawable>)? = null) {
        // Glide.with(itemView) ties the request to the lifecycle of the view's host.
        val request = Glide.with(itemView).load(model)
        (block?.invoke(request) ?: request).into(getView<ImageView>(id))
    }
}
