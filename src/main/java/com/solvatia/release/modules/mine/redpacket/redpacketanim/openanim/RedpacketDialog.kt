/*
 * Shows a supplied layout view as a dialog in the given theme style, with its window centered.
 */
package com.solvatia.release.modules.mine.redpacket.redpacketanim.openanim

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View

class RedpacketDialog : Dialog {

    constructor(context: Context, width: Int, height: Int, layout: View, style: Int) : super(context, style) {
        setContentView(layout)
        val window = window!!
        val params = window.attributes
        // The attributes are assigned back to the window so the centered gravity takes effect.
        params.gravity = Gravity.CENTER
        window.attributes = params
    }

    /**
     * Delegates with width 160 and height 120 from the companion object.
     */
    constructor(context: Context, layout: View, style: Int) : this(context, defaultWidth, defaultHeight, layout, style) {}

    companion object {
        private val defaultWidth = 160
        private val defaultHeight = 120
    }
}
