/*
 * The contract for a chainable image loader: setters return the loader so options can be chained
 * before loadImage. It also covers downloading a file with a callback, pausing and resuming
 * requests, clearing the memory cache and cleanup.
 */
package com.sylario.app.common.framework.imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * 图片加载帮助类接口
 */
interface IImageLoader {

    /**
     * 设置占位图
     */
    fun placeholder(placeholderResId: Int): IImageLoader
    /**
     * A null drawable leaves the implementation to choose a placeholder itself.
     */
    fun placeholder(placeHolderDrawable: Drawable?): IImageLoader
    /**
     * 设置错误图
     */
    fun error(errorResId: Int): IImageLoader
    fun error(errorDrawable: Drawable?): IImageLoader
    /**
     * 设置是否需要圆形处理（优先级高于圆角半径）
     */
    fun isCircle(isCircle: Boolean): IImageLoader
    /**
     * 设置圆角半径（优先级低于是否需要圆形处理）
     */
    fun cornerRadius(cornerRadius: Int = 10): IImageLoader

    /**
     * 加载图片
     */
    fun loadImage(src: Any?, imageView: ImageView)

    /**
     * 下载图片
     */
    fun download(url: String,downloadCallback: DownloadCallback? = null)
    /**
     * The width and height give the target size of the download. The overload without them leaves
     * the size to the implementation.
     */
    fun download(url: String, width: Int, height: Int,downloadCallback: DownloadCallback? = null)

    /**
     * 加载图片适配生命周期的两个方法
     */
    fun resume()
    fun pause()
    /**
     * 图片内存缓存清除
     */
    fun cleanCache()
    /*
     * 销毁时调用
     */
    fun destroy()

    /**
     * Results are delivered through these two methods; success receives the local file path.
     */
    interface DownloadCallback{
        fun downloadFailure()
        fun downloadSuccess(path: String)
    }
}
