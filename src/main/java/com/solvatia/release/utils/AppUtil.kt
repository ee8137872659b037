package com.solvatia.release.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import java.math.BigDecimal

/**
 * App-wide helpers over the application context. App must call init(application) before any
 * screen, manager or preference is used.
 */
class AppUtil private constructor(private val context: Context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var sAppUtil: AppUtil? = null

        @JvmStatic
        fun init(context: Context) {
            sAppUtil = AppUtil(context.applicationContext ?: context)
        }

        /**
         * Throws unless init has run first.
         */
        @JvmStatic
        fun getInstance(): AppUtil = sAppUtil!!
    }

    fun getAppContext(): Context = context

    /**
     * sp to px for the given context's font scale (the application's when null), rounded.
     */
    fun sp2px(context: Context?, spValue: Float): Int {
        val scaledDensity = (context ?: this.context).resources.displayMetrics.scaledDensity
        return (spValue * scaledDensity + 0.5f).toInt()
    }

    fun dp2px(dpValue: Float): Float = dpValue * context.resources.displayMetrics.density

    fun getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    fun getString(@StringRes stringRes: Int): String = context.getString(stringRes)

    fun getResources(): Resources = context.resources

    /**
     * A number as the shortest plain text: "12.50" gives "12.5", "3.00" gives "3"; null gives "0"
     * and a text that is not a number is returned as it is.
     */
    fun formatNumString(value: Any?): String {
        if (value == null) return "0"
        return try {
            val number = BigDecimal(value.toString().trim())
            if (number.signum() == 0) "0" else number.stripTrailingZeros().toPlainString()
        } catch (e: NumberFormatException) {
            value.toString()
        }
    }

    fun runOnUIDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }
}
