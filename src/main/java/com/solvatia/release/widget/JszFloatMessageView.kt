/*
 * A banner: setContent sets the text, and show makes the view visible, slides it down from above
 * its top edge and schedules hide. hide slides it back up and sets it GONE when that animation
 * ends. A new show restarts both the timer and the animation.
 */
package com.solvatia.release.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solvatia.release.R

/**
 * A banner for a broadcast message: show() slides it in from the top and it hides itself after
 * a few seconds.
 */
class JszFloatMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val contentView = TextView(context)

    private val hideRunnable = Runnable { hide() }

    init {
        // 12 dp in pixels, rounded: density 3 gives 36.5, hence 36.
        val padding = (12 * resources.displayMetrics.density + 0.5f).toInt()
        contentView.setPadding(padding, padding, padding, padding)
        contentView.gravity = Gravity.CENTER_VERTICAL
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        contentView.setTextColor(ContextCompat.getColor(context, R.color.float_message_text))
        contentView.setBackgroundResource(R.color.float_message_bg)
        contentView.maxLines = 2
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = View.GONE
    }

    fun setContent(content: String?) {
        contentView.text = content
    }

    fun show() {
        // A pending hide is dropped so each show gets the full three seconds.
        removeCallbacks(hideRunnable)
        visibility = View.VISIBLE
        // Cancelling a running hide also skips its end action, which only runs on a normal end, so
        // the view is not set GONE right after.
        animate().cancel()
        // Before the first layout, height is 0, so the slide starts a tenth of the screen above:
        // 192 px on a 1920 px screen.
        translationY = -(if (height > 0) height else resources.displayMetrics.heightPixels / 10).toFloat()
        animate().translationY(0f).setDuration(ANIM_DURATION).start()
        postDelayed(hideRunnable, SHOW_DURATION)
    }

    private fun hide() {
        animate().translationY(-height.toFloat()).setDuration(ANIM_DURATION)
                .withEndAction { visibility = View.GONE }
                .start()
    }

    companion object {
        private const val ANIM_DURATION = 300L
        private const val SHOW_DURATION = 3000L
    }
}
