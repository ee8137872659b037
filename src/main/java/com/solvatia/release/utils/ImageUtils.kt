/*
 * Picture helpers: downloading and decoding a bitmap over HTTP, shrinking it to JPEG bytes under a
 * size limit, picking a cache folder, and writing a bitmap to a JPEG file. The methods share no
 * state. The bitmap from downloadBitmap can be passed to compressBitmap or saveBitmap, and
 * getCacheDirPath supplies a folder for saveBitmap.
 */
package com.solvatia.release.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object ImageUtils {

    /**
     * Downloads and decodes a picture; blocking, so it runs off the main thread. Throws when the
     * picture cannot be had.
     */
    @JvmStatic
    fun downloadBitmap(url: String?): Bitmap {
        val connection = URL(url).openConnection() as HttpURLConnection
        // Connecting and reading each give up after 15 seconds with a SocketTimeoutException.
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        try {
            // use closes the stream and finally disconnects, whether decoding returns or throws; a
            // null from decodeStream becomes an IOException.
            connection.inputStream.use { input ->
                return BitmapFactory.decodeStream(input) ?: throw IOException("Not a picture: $url")
            }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * JPEG bytes of the bitmap, the quality lowered step by step until they fit in maxKb kilobytes
     * (or the quality reaches 10).
     */
    @JvmStatic
    fun compressBitmap(bitmap: Bitmap, maxKb: Int): ByteArray {
        val output = ByteArrayOutputStream()
        var quality = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        // Each pass lowers quality by 10, so there are at most nine retries. With maxKb 100 the
        // limit is 102400 bytes, and a picture still larger at quality 10 is returned as it is.
        while (output.size() > maxKb * 1024 && quality > 10) {
            quality -= 10
            // reset empties the buffer so only the latest pass's bytes remain.
            output.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        }
        return output.toByteArray()
    }

    /**
     * The external cache folder where there is one, else the internal one.
     */
    @JvmStatic
    fun getCacheDirPath(context: Context): String = (context.externalCacheDir ?: context.cacheDir).absolutePath

    /**
     * Writes the bitmap as a JPEG file at path; false when it could not be written.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, path: String): Boolean {
        return try {
            val file = File(path)
            // Folders on the way are made first; if that fails, FileOutputStream throws and the
            // method returns false.
            file.parentFile?.mkdirs()
            // The result is compress's own answer, so a failed encode also gives false.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: IOException) {
            false
        }
    }
}
