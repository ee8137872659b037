/*
 * Adapts a Kotlin lambda to MaterialDialog's SingleButtonCallback interface, so each button click
 * passes the dialog and its pressed action straight to that lambda.
 */
package com.solvatia.release.utils

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Wraps a Kotlin function as a SingleButtonCallback.
 */
internal class ButtonCallbackAdapter constructor(private val callback: (MaterialDialog, DialogAction) -> Unit) : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        callback(dialog, action)
    }

}
