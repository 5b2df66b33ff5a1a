/*
 * Renders QR codes with ZXing: the text becomes a module matrix, which is copied into a new ARGB
 * bitmap in the two given colours and then optionally overlaid with a logo a fifth of the code's
 * width. Any exception makes it return the bitmap built so far instead of throwing.
 */
package com.sylario.app.common.framework.qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

class ZxingHelper : IQrCodeHelper {

    companion object {
        /**
         * UTF-8 lets non-ASCII text be encoded, and level H is the highest error correction, which
         * helps the code stay readable under the centre logo. Margin 0 leaves no quiet zone around
         * the modules.
         */
        private val ZXING_OPTIONS = mapOf(
                EncodeHintType.CHARACTER_SET to Charsets.UTF_8.name(),
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                EncodeHintType.MARGIN to 0
        )
    }

    override fun generateQrCodeBitmap(content: String,
                                      size: Int,
                                      foregroundColorInt: Int,
                                      backgroundColorInt: Int,
                                      logoBitmap: Bitmap?): Bitmap {
        val result: Bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

        try {
            val bitMatrix = MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, size, size, ZXING_OPTIONS)
            val pixels = IntArray(size * size)
            for (y in 0 until size) {
                for (x in 0 until size) {
                    // The index is row-major to match the stride of size passed to setPixels; for
                    // example, size 600, x 5 and y 2 give 1205.
                    val index = y * size + x
                    if (bitMatrix.get(x, y)) {
                        pixels[index] = foregroundColorInt
                    } else {
                        pixels[index] = backgroundColorInt
                    }
                }
            }
            result.setPixels(pixels, 0, size, 0, 0, size, size)

            if (logoBitmap != null) {
                return addLogo(result, logoBitmap)
            }
        } catch (e: Exception) {
        }

        return result
    }

    /**
     * 给二维码中心添加 logo.
     * @param originalQrCode 二维码原图
     * @param logo logo 图
     */
    private fun addLogo(originalQrCode: Bitmap, logo: Bitmap): Bitmap {
        try {
            val qrCodeWidth = originalQrCode.width
            val qrCodeHeight = originalQrCode.height
            val logoWidth = logo.width
            val logoHeight = logo.height
            // The logo is scaled to a fifth of the code width: 600 / 5 / 200 gives 0.6, so a 200
            // px logo is drawn 120 px wide, and its height uses the same factor.
            val scaleFactor = qrCodeWidth.toFloat() / 5 / logoWidth
            val resultBitmap = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(resultBitmap)
            canvas.drawBitmap(originalQrCode, 0f, 0f, null)
            // Scaling about the centre keeps the logo centred, since it is drawn at the offset
            // that centres it before scaling.
            canvas.scale(scaleFactor, scaleFactor, qrCodeWidth.toFloat() / 2, qrCodeHeight.toFloat() / 2)
            canvas.drawBitmap(logo, (qrCodeWidth - logoWidth).toFloat() / 2, (qrCodeHeight - logoHeight).toFloat() / 2, null)
            return resultBitmap
        } catch (e: Exception) {
        }

        return originalQrCode
    }
}
