/*
 * Contract for rendering a string as a square QR code bitmap with given colours and an optional
 * centre logo.
 */
package com.sylario.app.common.framework.qrcode

import android.graphics.Bitmap

interface IQrCodeHelper {
    fun generateQrCodeBitmap(content: String,
                             size: Int,
                             foregroundColorInt: Int,
                             backgroundColorInt: Int,
                             logoBitmap: Bitmap?): Bitmap
}
