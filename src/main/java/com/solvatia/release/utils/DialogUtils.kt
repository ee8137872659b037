/*
 * Builds and shows MaterialDialog dialogs on the given context. It offers a spinner that blocks
 * the user until its caller dismisses it, a prompt whose positive button opens this app's page in
 * the system settings, and a general message dialog. Each method returns the dialog already shown,
 * so the caller can keep it and dismiss it later, and no state is held between calls.
 */
package com.solvatia.release.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.afollestad.materialdialogs.MaterialDialog

object DialogUtils {

    /**
     * A spinner with the content text that the user cannot cancel.
     */
    @JvmStatic
    fun showLoading(context: Context, content: String): MaterialDialog =
            MaterialDialog.Builder(context)
                    .content(content)
                    .progress(true, 0)
                    .cancelable(false)
                    .show()

    /**
     * Asks to open a permission in the system settings: the positive button opens this app's
     * settings page and then runs onPositive, if any.
     */
    @JvmStatic
    fun show(context: Context, content: CharSequence, onPositive: MaterialDialog.SingleButtonCallback? = null): MaterialDialog =
            MaterialDialog.Builder(context)
                    .content(content)
                    .positiveText("去打开")
                    .negativeText("取消")
                    .onPositive { dialog, which ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null))
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity, such as the application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        // onPositive runs after the settings screen has been asked for, and it
                        // receives the same dialog and button.
                        onPositive?.onClick(dialog, which)
                    }
                    .show()

    /**
     * A message dialog; a null title or negative text leaves that part out.
     */
    @JvmStatic
    fun showDialog(context: Context, title: String?, content: CharSequence, positiveText: String,
                   onPositive: MaterialDialog.SingleButtonCallback?, negativeText: String?,
                   onNegative: MaterialDialog.SingleButtonCallback?, cancelable: Boolean,
                   onCancel: DialogInterface.OnCancelListener?): MaterialDialog {
        // Only the content, the positive text and cancelability are always set. The optional parts
        // below are added just when given, so a null negativeText shows a single button and a null
        // onCancel adds no listener.
        val builder = MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positiveText)
                .cancelable(cancelable)
        if (title != null) builder.title(title)
        if (onPositive != null) builder.onPositive(onPositive)
        if (negativeText != null) builder.negativeText(negativeText)
        if (onNegative != null) builder.onNegative(onNegative)
        if (onCancel != null) builder.cancelListener(onCancel)
        return builder.show()
    }
}
