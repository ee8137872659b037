/*
 * Draws QR codes with ZXing. generateQrBitmap encodes the text into a bit matrix and paints it
 * pixel by pixel into a bitmap. addLogo draws an image over the centre of such a bitmap and
 * returns a new one.
 */
package com.solvatia.release.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QrCodeUtil {

    /**
     * A black on white QR code of the text, width x height px. The high error correction keeps it
     * readable under a logo.
     */
    @JvmStatic
    fun generateQrBitmap(content: String, width: Int, height: Int): Bitmap {
        // UTF-8 lets non-ASCII text be encoded, and MARGIN 1 keeps a quiet border one module wide.
        val hints = mapOf(
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Row-major index: in a 300 x 300 code, pixel (x 5, y 2) lands at 2 * 300 + 5 =
                // 605.
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * A copy of the QR code with the logo drawn in its centre, a fifth of its width wide.
     */
    @JvmStatic
    fun addLogo(qrBitmap: Bitmap, logo: Bitmap): Bitmap {
        // The copy is mutable so the Canvas can draw on it, and qrBitmap stays as it was.
        val result = qrBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        val logoWidth = result.width / 5
        // Height follows the logo's aspect: a 300 px code gives logoWidth 60, and a 200 x 100 logo
        // becomes 60 x 30. A zero width would divide by zero, so it falls back to a square.
        val logoHeight = if (logo.width == 0) logoWidth else logoWidth * logo.height / logo.width
        val left = (result.width - logoWidth) / 2
        // With those numbers left is 120 and top is 135, which centres the logo.
        val top = (result.height - logoHeight) / 2
        canvas.drawBitmap(logo, null, Rect(left, top, left + logoWidth, top + logoHeight), null)
        return result
    }
}
