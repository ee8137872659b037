package com.solvatia.release.utils

import android.app.Activity
import android.util.DisplayMetrics

object DensityUtil {

    /**
     * Scales the activity's density so that the screen is designWidthDp dp wide; the font scale
     * is kept.
     */
    @JvmStatic
    fun setCustomDensity(activity: Activity, designWidthDp: Float) {
        val appMetrics = activity.application.resources.displayMetrics
        val targetDensity = appMetrics.widthPixels / designWidthDp
        val targetScaledDensity = targetDensity * (appMetrics.scaledDensity / appMetrics.density)
        val activityMetrics = activity.resources.displayMetrics
        activityMetrics.density = targetDensity
        activityMetrics.scaledDensity = targetScaledDensity
        activityMetrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * targetDensity).toInt()
    }
}
