/*
 * Reuses DividerDecoration's placement and replaces only drawDivider, tiling the divider drawable
 * in short pieces along the line.
 */
package com.solvatia.release.widget.pulltorefresh.decoration

import android.content.Context
import android.graphics.Canvas
import android.support.annotation.DrawableRes

/**
 * A divider below every item, drawn as a dashed line: the drawable is drawn in 4dp dashes with
 * 4dp gaps.
 */
class DashedLineDecoration(context: Context?, @DrawableRes dividerRes: Int) : DividerDecoration(context, dividerRes) {

    /**
     * 4 dp rounded, and at least 1 px so the loop below always advances.
     */
    private val dash = Math.round(4 * context!!.resources.displayMetrics.density).coerceAtLeast(1)

    override fun drawDivider(c: Canvas, left: Int, top: Int, right: Int) {
        var x = left
        while (x < right) {
            divider.setBounds(x, top, Math.min(x + dash, right), top + divider.intrinsicHeight)
            divider.draw(c)
            // Each step is a dash plus a gap: with dash 8 from 0 to 20, pieces cover 0-8 and
            // 16-20, the last one cut at right.
            x += 2 * dash
        }
    }
}
