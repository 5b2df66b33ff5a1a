/*
 * Wraps an IImageLoader, by default a GlideImageLoader, behind one shared instance whose option
 * setters return that instance, so calls can be chained before loadImage or download. Placeholder,
 * error image, circle and corner radius options live in the wrapped implementation. They carry
 * over between loads until getInstance is called again, which clears them first. Load, download,
 * cache and lifecycle calls are passed straight through.
 */
package com.sylario.app.common.framework.imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.sylario.app.common.dp2Px

/**
 * 图片加载器
 */
class ImageLoader private constructor(private val imageLoaderImpl: IImageLoader = GlideImageLoader()) {

    companion object {

        /**
         * Default for cornerRadius(), converted from 8 dp to pixels once when the companion is
         * initialised.
         */
        private val DEFAULT_CORNER_RADIUS = 8.dp2Px()

        @JvmStatic
        fun getInstance(): ImageLoader = Holder.holder.reset()

        private object Holder {
            val holder = ImageLoader()
        }
    }

    private fun reset(): ImageLoader {

        with(imageLoaderImpl) {
            placeholder(null)
            error(null)
            isCircle(false)
            cornerRadius(0)
        }
        return this
    }

    fun placeholder(placeholderResId: Int): ImageLoader {

        imageLoaderImpl.placeholder(placeholderResId)
        return this
    }

    fun placeholder(placeHolderDrawable: Drawable?): ImageLoader {

        imageLoaderImpl.placeholder(placeHolderDrawable)
        return this
    }

    fun error(errorResId: Int): ImageLoader {

        imageLoaderImpl.error(errorResId)
        return this
    }

    fun error(errorDrawable: Drawable?): ImageLoader {

        imageLoaderImpl.error(errorDrawable)
        return this
    }

    /**
     * Called with no argument it applies DEFAULT_CORNER_RADIUS, not zero.
     */
    @JvmOverloads
    fun cornerRadius(cornerRadius: Int = DEFAULT_CORNER_RADIUS): ImageLoader {

        imageLoaderImpl.cornerRadius(cornerRadius)
        return this
    }

    /**
     * Called with no argument it turns circle cropping on.
     */
    @JvmOverloads
    fun isCircle(isCircle: Boolean = true): ImageLoader {

        imageLoaderImpl.isCircle(isCircle)
        return this
    }

    fun loadImage(src: Any?, imageView: ImageView) {

        imageLoaderImpl.loadImage(src, imageView)
    }

    fun download(url: String, downloadCallback: IImageLoader.DownloadCallback?) {

        imageLoaderImpl.download(url, downloadCallback)
    }

    fun download(url: String, width: Int, height: Int, downloadCallback: IImageLoader.DownloadCallback?) {

        imageLoaderImpl.download(url, width, height, downloadCallback)
    }

    fun cleanCache() {

        imageLoaderImpl.cleanCache()
    }

    fun resume() {

        imageLoaderImpl.resume()
    }

    fun pause() {

        imageLoaderImpl.pause()
    }

    fun destroy() {

        imageLoaderImpl.destroy()
    }
}
