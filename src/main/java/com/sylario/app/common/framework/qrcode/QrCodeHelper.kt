package com.sylario.app.common.framework.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.jvm.JvmStatic

/**
 * 二维码生成实现类.
 */
object QrCodeHelper {

    /**
     * Created on first use, so the ZXing writer is only loaded when a code is actually generated.
     */
    private val mHelperImpl: IQrCodeHelper by lazy {
        ZxingHelper()
    }

    private const val DEFAULT_SIZE = 600

    private const val DEFAULT_FOREGROUND_COLOR = Color.BLACK

    private const val DEFAULT_BACKGROUND_COLOR = Color.WHITE

    /**
     * 根据字符串生成二维码图片.
     * @param content 二维码包含的内容
     * @param size 二维码尺寸
     * @param foregroundColorInt 二维码前景色
     * @param backgroundColorInt 二维码背景色
     * @param logoBitmap 二维码中心的 logo 图标
     */
    @JvmStatic
    @JvmOverloads
    fun generateQrCodeBitmap(content: String,
                             size: Int = DEFAULT_SIZE,
                             foregroundColorInt: Int = DEFAULT_FOREGROUND_COLOR,
                             backgroundColorInt: Int = DEFAULT_BACKGROUND_COLOR,
                             logoBitmap: Bitmap? = null): Bitmap {
        // The overloads added by JvmOverloads let Java callers leave off trailing arguments, which
        // then take the defaults.
        return mHelperImpl.generateQrCodeBitmap(content,
                size, foregroundColorInt, backgroundColorInt, logoBitmap)
    }

    /**
     * 根据字符串生成二维码图片.
     * @param content 二维码包含的内容
     * @param logoBitmap 二维码中心的 logo 图标
     */
    @JvmStatic
    fun generateQrCodeBitmap(content: String, logoBitmap: Bitmap?): Bitmap {
        // This is a separate overload, so the logo can be passed without listing size and colours;
        // it uses the same defaults.
        return mHelperImpl.generateQrCodeBitmap(content,
                DEFAULT_SIZE, DEFAULT_FOREGROUND_COLOR, DEFAULT_BACKGROUND_COLOR, logoBitmap)
    }
}
