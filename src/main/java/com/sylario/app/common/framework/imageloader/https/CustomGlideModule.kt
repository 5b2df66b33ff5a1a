/*
 * Glide applies this AppGlideModule, found through its @GlideModule annotation, while it builds
 * its instance. applyOptions sets a disk cache in SdCardUtil's glide directory and a fixed-size
 * memory cache. registerComponents makes GlideUrl loads go through OkHttp.
 */
package com.sylario.app.common.framework.imageloader.https

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.sylario.app.common.utils.SdCardUtil
import java.io.InputStream

/**
 * 配置 GlideModule
 *
 * 1. 修改加载图片网络工具
 * 2. 修改图片缓存目录
 * 3. 设置图片缓存大小
 */
@GlideModule
class CustomGlideModule: AppGlideModule() {

    companion object {

        /**
         * Limit of 100 MiB (104857600 bytes) for the disk LRU cache; the memory cache below is 15
         * MiB.
         */
        private const val DISK_CACHE_SIZE: Long = 1024 * 1024 * 100
        private const val MEMORY_CACHE_SIZE = 1024 * 1024 * 15L
        /**
         * Read once when the companion is initialised, so the directory stays fixed for the
         * process.
         */
        private val DIR_PATH = SdCardUtil.instance.glideDirPath
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

        // 定义图片缓存目录，代替Glide默认的缓存目录
        builder.setDiskCache(DiskLruCacheFactory(DIR_PATH, DISK_CACHE_SIZE))

        // 定义图片缓存大小
        builder.setMemoryCache(LruResourceCache(MEMORY_CACHE_SIZE))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {

        // 以OkHttp替换glide默认的网络请求工具
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory())
    }

    /**
     * Returning false stops Glide from also scanning the manifest for GlideModule entries.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
