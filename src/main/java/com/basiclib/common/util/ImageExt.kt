/*
 * Glide helpers. loadImageUrl lets the caller shape the request before a URL is loaded into the
 * view. applyCoverOptions centre-crops first and then rounds the corners by 4 dp, converted to
 * pixels, so the corners are cut from the cropped picture.
 */
package com.basiclib.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.core.base.util.ScreenUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads the picture at [url] into this view through Glide, with the request options [options] gives. */
fun ImageView.loadImageUrl(url: String?, options: (RequestBuilder<Drawable>) -> RequestBuilder<Drawable>) {
    // options must return the builder to load, since its result is what into() is called on.
    options(Glide.with(this).load(url)).into(this)
}

/** A book cover: cropped to fill, with rounded corners. */
fun RequestBuilder<Drawable>.applyCoverOptions(context: Context): RequestBuilder<Drawable> =
    transform(CenterCrop(), RoundedCorners(ScreenUtil.dpToPx(context, 4f)))
