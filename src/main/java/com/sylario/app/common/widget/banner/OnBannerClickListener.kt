package com.sylario.app.common.widget.banner

/**
 * Banner点击事件
 */
interface OnBannerClickListener {
    /**
     * 点击事件
     */
    fun onBannerClick(position: Int)
}
