/*
 * Lets Glide load an ImageModel as an InputStream by turning the model into a GlideUrl and reusing
 * Glide's own URL loader. The companion's init appends the factory to the app-wide Glide registry
 * when the ImageModel class is first initialised, for example when the first instance is created.
 */
package app.core.base.image.model

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import com.lanlatra.basic.app.App
import java.io.InputStream

/** A picture's address as a Glide model; Glide learns to load it (over the network, as a URL) on first use. */
class ImageModel {
    private var url: String? = null

    fun setUrl(url: String?) {
        this.url = url
    }

    /**
     * Also serves as the address to load; a model whose URL was never set yields an empty string.
     */
    fun cacheKey(): String = url.orEmpty()

    private class Loader(urls: ModelLoader<GlideUrl, InputStream>) : BaseGlideUrlLoader<ImageModel>(urls) {
        // The requested width and height do not change the address; the model's URL is loaded as
        // it is.
        override fun getUrl(model: ImageModel, width: Int, height: Int, options: Options): String = model.cacheKey()

        // Claims every ImageModel, so Glide never passes over this loader for one.
        override fun handles(model: ImageModel): Boolean = true
    }

    companion object {
        init {
            // append places the factory after Glide's built-in loaders without replacing any of
            // them.
            Glide.get(App.getInstance()).registry.append(ImageModel::class.java, InputStream::class.java,
                object : ModelLoaderFactory<ImageModel, InputStream> {
                    // Delegates to the GlideUrl-to-InputStream loader Glide already has, so Glide
                    // keeps handling the networking.
                    override fun build(factory: MultiModelLoaderFactory): ModelLoader<ImageModel, InputStream> =
                        Loader(factory.build(GlideUrl::class.java, InputStream::class.java))

                    // There is nothing to release, because the factory holds no resources.
                    override fun teardown() {}
                })
        }
    }
}
