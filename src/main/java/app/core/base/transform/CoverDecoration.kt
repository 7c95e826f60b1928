/*
 * A Glide RequestListener that acts once a cover is ready: it resizes the target view to a set
 * aspect ratio and paints an optional background view with the picture's average colour. Create
 * one with of(key), optionally call setRatio and setBackgroundView, and then attach it to the
 * request. The colour cache lives in the companion, so every instance shares it for the life of
 * the process.
 */
package app.core.base.transform

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget

/**
 * Dresses a loaded cover: gives the view it lands in the cover's aspect (width : height, the height following
 * the width when basis is 1, else the width following the height) and paints the background view in the
 * cover's average colour, remembered per picture key.
 */
class CoverDecoration<T> private constructor(private val key: String) : RequestListener<T> {
    private var ratioWidth = 0
    private var ratioHeight = 0
    private var basis = 1
    private var backgroundView: View? = null

    fun setRatio(width: Int, height: Int, basis: Int) {
        ratioWidth = width
        ratioHeight = height
        this.basis = basis
    }

    fun setBackgroundView(view: View) {
        backgroundView = view
    }

    /**
     * Returning false lets Glide carry on with its own failure handling.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        val view = (target as? ViewTarget<*, *>)?.view
        val params = view?.layoutParams
        // Only a fixed size gives the other side; a view that fills its parent keeps its size.
        if (params != null && ratioWidth > 0 && ratioHeight > 0) {
            // With a 3:4 ratio, basis 1 and a width of 300 px, the height becomes 300*4/3 = 400;
            // integer division drops any remainder.
            if (basis == 1 && params.width > 0) params.height = params.width * ratioHeight / ratioWidth
            if (basis != 1 && params.height > 0) params.width = params.height * ratioWidth / ratioHeight
            // Reassigning layoutParams is what makes the view request a new layout.
            view.layoutParams = params
        }
        val bitmap = (resource as? BitmapDrawable)?.bitmap
        // A remembered colour takes precedence over the new bitmap. Otherwise the bitmap is scaled
        // down to one filtered pixel, which approximates its average colour. A drawable that is
        // not a BitmapDrawable yields no colour unless its key was seen before.
        val color = colors[key] ?: bitmap?.let { Bitmap.createScaledBitmap(it, 1, 1, true).getPixel(0, 0) }
        if (color != null) {
            colors[key] = color
            backgroundView?.setBackgroundColor(color)
        }
        // Returning false lets Glide still deliver the resource to the target.
        return false
    }

    companion object {
        private val colors = HashMap<String, Int>()

        fun <T> of(key: String): CoverDecoration<T> = CoverDecoration(key)
    }
}
