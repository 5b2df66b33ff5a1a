/*
 * Loads images into ImageViews through Glide, with chainable setters for the placeholder, error
 * drawable, circle crop and corner radius. The setters store these in fields that initOptions
 * reads each time loadImage builds a request. Nothing resets them, so settings carry over to later
 * loads on the same instance. The last drawable loaded for each view id is remembered and can
 * serve as a later placeholder. download fetches files on a new HandlerThread per call and reports
 * on the main thread; destroy quits any threads still listed.
 */
package com.sylario.app.common.framework.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.sylario.app.common.R
import com.sylario.app.common.getDrawable
import com.sylario.app.common.utils.ContextUtil
import com.sylario.app.common.utils.ScreenUtil
import java.io.File

class GlideImageLoader : IImageLoader {

    private var placeHolderDrawable: Drawable? = null
    private var errorDrawable: Drawable? = null
    private var cornerRadius: Int = 0//圆角半径
    private var isCircle: Boolean = false
    /**
     * Keyed by ImageView.id, so views that share an id, including views with no id, share one
     * entry.
     */
    private val placeHolderArray = SparseArray<Drawable?>()
    /**
     * Holds threads started by download; each is removed when its result is delivered or when
     * destroy runs.
     */
    private val threadList: MutableList<HandlerThread> by lazy { mutableListOf<HandlerThread>() }
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private fun getContext() = ContextUtil.getContext()

    override fun placeholder(placeholderResId: Int): IImageLoader {
        return placeholder(getDrawable(getContext(), placeholderResId))
    }

    override fun placeholder(placeHolderDrawable: Drawable?): IImageLoader {
        return this.apply { this@GlideImageLoader.placeHolderDrawable = placeHolderDrawable }
    }

    override fun error(errorResId: Int): IImageLoader {
        return error(getDrawable(getContext(), errorResId))
    }

    override fun error(errorDrawable: Drawable?): IImageLoader {
        return this.apply { this@GlideImageLoader.errorDrawable = errorDrawable }
    }

    override fun isCircle(isCircle: Boolean): IImageLoader{
        return this.apply { GlideImageLoader@this.isCircle = isCircle }
    }

    override fun cornerRadius(cornerRadius: Int): IImageLoader{
        return this.apply { GlideImageLoader@this.cornerRadius = cornerRadius }
    }

    override fun loadImage(src: Any?,imageView: ImageView) {
        // Unsupported source types return without touching the view, which keeps its current image
        // and scale type.
        if (!isTypeValid(src)) return
        val scaleType = imageView.scaleType
        // Placeholder is shown centered without scaling; the caller's scale type is restored once
        // the load finishes.
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        Glide.with(getContext())
            .load(src)
            .apply(initOptions(imageView))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    // A failed load clears the view's entry, so the next placeholder lookup for
                    // that id finds nothing.
                    placeHolderArray.put(imageView.id,null)
                    imageView.scaleType = scaleType
                    // Returning false lets Glide still apply the error drawable to the view.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    placeHolderArray.put(imageView.id,resource)
                    imageView.scaleType = scaleType
                    // Returning false lets Glide still set the drawable on the view itself.
                    return false
                }

            })
            .into(imageView)
    }

    /**
     * Accepts resource ids, drawables, files, strings, URIs, bitmaps and byte arrays; null and all
     * other types are rejected.
     */
    private fun isTypeValid(src: Any?): Boolean {
        return src is Int
                || src is Drawable
                || src is File
                || src is String
                || src is Uri
                || src is Bitmap
                || src is ByteArray
    }

    private fun initOptions(imageView: ImageView): RequestOptions {
        var options: RequestOptions = when {
            // A circle crop takes priority over the corner radius. A radius of 0 or less means no
            // transformation.
            isCircle -> RequestOptions.circleCropTransform()//圆形图片处理
            cornerRadius>0 -> RequestOptions.bitmapTransform(RoundedCorners(cornerRadius))//圆角图像
            else -> RequestOptions.noTransformation()//默认不处理
        }
        // ALL caches both the source data and the transformed result on disk.
        options = options.diskCacheStrategy(DiskCacheStrategy.ALL)

        //占位符处理
        if (placeHolderDrawable==null){
            // The value read here is stored in the field, so later loads on this instance keep
            // using it, even for other views.
            placeHolderDrawable=placeHolderArray.get(imageView.id)
        }
        if (placeHolderDrawable!=null) options=options.placeholder(placeHolderDrawable!!)
        else options=options.placeholder(R.drawable.ic_default_icon)

        errorDrawable?.let { options=options.error(it) }
        return options
    }

    override fun download(url: String, downloadCallback: IImageLoader.DownloadCallback?){
        ScreenUtil.getScreenSize().run {
            // Elements 0 and 1 of the screen size array are passed as the width and height of the
            // download.
            download(url,this[0],this[1],downloadCallback)
        }
    }
    override fun download(url: String,width: Int, height: Int,downloadCallback: IImageLoader.DownloadCallback?){
        if (url.isBlank()) return
        // Each call starts its own thread, which quits after delivering its result.
        val thread = HandlerThread("${javaClass.name} - HandlerThread")
        thread.start()
        threadList.add(thread)
        object :Handler(thread.looper){
            override fun handleMessage(msg: Message?) {
                var file: File? = try {
                    // get() blocks this background thread until the file is ready. Any exception
                    // becomes null, which is reported as a failure.
                    Glide.with(getContext()).downloadOnly().load(url).submit(width,height).get()
                } catch (e: Exception) {
                    null
                }
                // The callback runs on the main thread. The worker thread is quit only after the
                // result is delivered.
                mainHandler.post {
                    if (file != null && file.exists()) downloadCallback?.downloadSuccess(file.absolutePath)
                    else downloadCallback?.downloadFailure()
                    thread.quit()
                    if (threadList.contains(thread)) threadList.remove(thread)
                }
            }
        }.sendEmptyMessage(0)
    }

    override fun cleanCache() {
        Glide.get(getContext()).clearMemory()
    }

    override fun resume() {
        Glide.with(getContext()).resumeRequests()
    }

    override fun pause(){
        Glide.with(getContext()).pauseRequests()
    }

    override fun destroy(){
        if (threadList.isNotEmpty()){
            // Quits every tracked thread and empties the list, whether or not its download has
            // finished.
            threadList.forEach { it.quit() }
            threadList.clear()
        }
    }
}
