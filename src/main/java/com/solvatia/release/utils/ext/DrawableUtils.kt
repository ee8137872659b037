/*
 * Looks up drawables and strings and shows short toasts through AppUtil's application context, so
 * callers need no Context of their own. Both showToast overloads end in the String one, which
 * moves the toast to the main thread when needed.
 */
package com.solvatia.release.utils.ext

import android.graphics.drawable.Drawable
import android.os.Looper
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.widget.Toast
import com.solvatia.release.utils.AppUtil

/**
 * Drawable, string and toast helpers over the application context. The anchor is whoever calls
 * (a view, a fragment, a presenter); it is not read.
 */
object DrawableUtils {

    /**
     * !! turns a missing drawable into a NullPointerException instead of a null.
     */
    @JvmStatic
    fun getDrawable(anchor: Any?, @DrawableRes drawableRes: Int): Drawable =
            ContextCompat.getDrawable(AppUtil.getInstance().getAppContext(), drawableRes)!!

    @JvmStatic
    fun getString(anchor: Any?, @StringRes stringRes: Int): String = AppUtil.getInstance().getString(stringRes)

    /**
     * Shown on the main thread, whichever thread calls.
     */
    @JvmStatic
    fun showToast(anchor: Any?, message: String) {
        val show = Runnable { Toast.makeText(AppUtil.getInstance().getAppContext(), message, Toast.LENGTH_SHORT).show() }
        // Off the main thread, the toast is handed to AppUtil.runOnUIDelayed with no delay.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else AppUtil.getInstance().runOnUIDelayed(show, 0)
    }

    @JvmStatic
    fun showToast(anchor: Any?, @StringRes messageRes: Int) {
        showToast(anchor, AppUtil.getInstance().getString(messageRes))
    }
}
