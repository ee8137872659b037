package com.solvatia.release.utils

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Size and clearing of the app's cache folders (internal and external), where the image cache
 * lives too.
 */
class CacheUtils private constructor() {

    companion object {
        private val sInstance: CacheUtils by lazy { CacheUtils() }

        @JvmStatic
        fun getInstance(): CacheUtils = sInstance
    }

    /**
     * The size of the cache folders as text, for example "0kb", "12.50kb" or "3.20mb".
     */
    fun getCacheSize(context: Context): String {
        var size = folderSize(context.cacheDir)
        size += folderSize(context.externalCacheDir)
        return formatSize(size)
    }

    fun clearCache(context: Context) {
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun folderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        return file.listFiles()?.sumByDouble { folderSize(it).toDouble() }?.toLong() ?: 0
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach {
            if (it.isDirectory) deleteContents(it)
            it.delete()
        }
    }

    private fun formatSize(bytes: Long): String {
        val kb = bytes / 1024.0
        if (kb < 1) return "0kb"
        if (kb < 1024) return String.format(Locale.US, "%.2fkb", kb)
        val mb = kb / 1024
        if (mb < 1024) return String.format(Locale.US, "%.2fmb", mb)
        return String.format(Locale.US, "%.2fgb", mb / 1024)
    }
}
