/*
 * Sizes and draws an image span so that the drawable's vertical centre meets the centre of the
 * font's ascent-to-descent band, and the line grows when the drawable is taller than the font.
 */
package com.solvatia.release.widget.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span centred on the text line, rather than sitting on its baseline. The drawable's
 * bounds must be set.
 */
class DrawableSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val fontMetrics = paint.fontMetricsInt
            val fontHeight = fontMetrics.descent - fontMetrics.ascent
            val center = fontMetrics.ascent + fontHeight / 2
            // Example: ascent -20 and descent 5 give a centre of -8; a 30 px drawable widens them
            // to -23 and 7.
            fm.ascent = Math.min(fontMetrics.ascent, center - rect.height() / 2)
            fm.descent = Math.max(fontMetrics.descent, center + rect.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = drawable
        val fontMetrics = paint.fontMetricsInt
        // The same centring, measured from the baseline y: with ascent -20, descent 5 and a height
        // of 30, the drawable's top lands at y - 22.
        val transY = y + (fontMetrics.descent + fontMetrics.ascent) / 2 - drawable.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
