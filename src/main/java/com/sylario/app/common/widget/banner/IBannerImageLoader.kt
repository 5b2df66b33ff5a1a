package com.sylario.app.common.widget.banner

import android.widget.ImageView

/**
 * Banner图片加载类
 */
interface IBannerImageLoader {

    /**
     * 加载图片
     */
    fun <T : ImageView> displayImage(imageView: T, path: Any)
}
