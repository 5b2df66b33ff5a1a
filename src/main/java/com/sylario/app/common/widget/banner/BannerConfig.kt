package com.sylario.app.common.widget.banner

/**
 * Banner配置
 */

object BannerConfig {
  const val IS_AUTO_PLAY = true // 自动轮播
  const val STYLE_NO_INDICATOR = 0 // 不显示
  const val STYLE_CIRCLE_INDICATOR = 1 // 圆点
  const val STYLE_NUM_INDICATOR = 2 // 2/8
  /**
   * Style values skip 3, so they can be tested as separate bits.
   */
  const val STYLE_NUM_INDICATOR_TITLE = 4 // 1/8 标题
  const val STYLE_CIRCLE_INDICATOR_TITLE = 8 // 圆点 + 标题
  /**
   * Interval in milliseconds between automatic page turns, here 2000.
   */
  const val SCROLL_DURATION = 2 * 1000 // 轮播间隔
  const val SCROLL_TIME = 800 // 过渡时间
  const val INDICATOR_MARGIN = 5 // 指示器的上下左右的间距
  const val GRAVITY_CENTER = 1 // 位置居中
  const val GRAVITY_LEFT = 0 // 位置居左
  const val GRAVITY_RIGHT = 2 // 位置居右
}
