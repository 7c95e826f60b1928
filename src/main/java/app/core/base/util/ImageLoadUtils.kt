/*
 * Helpers for loading covers with Glide: the address to request and a builder that carries the
 * cover placeholder.
 */
package app.core.base.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.lanlatra.novel.R

object ImageLoadUtils {
    /** The picture's address to load; the server already answers full addresses, and no address loads nothing. */
    @JvmStatic
    fun fullUrl(url: String?): String = url.orEmpty()

    /** The cover placeholder while the picture loads and when it fails. */
    @JvmStatic
    fun withPlaceholder(builder: RequestBuilder<Drawable>, context: Context): RequestBuilder<Drawable> {
        // One drawable serves as both placeholder and error image, so a failed load looks the same
        // as one still in progress.
        val placeholder = ScreenUtil.getDrawable(context, R.drawable.detail_cover_placeholder)
        return builder.placeholder(placeholder).error(placeholder)
    }
}
