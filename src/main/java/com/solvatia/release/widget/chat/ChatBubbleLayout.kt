/*
 * Draws its own background as a GradientDrawable. setIncoming sets the corner radii, and
 * setBackgroundColor fills the drawable instead of replacing it.
 */
package com.solvatia.release.widget.chat

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The rounded bubble around a chat message. The corner next to the avatar is square: top left for
 * incoming messages, top right for outgoing ones. setBackgroundColor colours the bubble.
 */
class ChatBubbleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val radius = 8 * resources.displayMetrics.density
    private val bubble = GradientDrawable()

    init {
        // Bubbles start as outgoing until setIncoming(true) is called.
        setIncoming(false)
        background = bubble
    }

    fun setIncoming(incoming: Boolean) {
        // Radii go in x, y pairs clockwise from the top left, so zeros in the first pair square
        // the top left corner and zeros in the second pair the top right.
        bubble.cornerRadii = if (incoming)
            floatArrayOf(0f, 0f, radius, radius, radius, radius, radius, radius)
        else
            floatArrayOf(radius, radius, 0f, 0f, radius, radius, radius, radius)
    }

    override fun setBackgroundColor(color: Int) {
        bubble.setColor(color)
    }
}
