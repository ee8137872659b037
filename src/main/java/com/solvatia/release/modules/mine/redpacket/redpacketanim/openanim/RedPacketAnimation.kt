/*
 * Plays a frame animation on an ImageView by swapping its background resource through a chain of
 * delayed posts, each posted Runnable showing one frame and then posting the next. When repeating,
 * the chain wraps from the last frame back to the first. Playback starts in the constructor.
 * Pausing only sets a flag, which the next scheduled Runnable reads to stop the chain and notify
 * the listener. The listener gets start, repeat, end and pause callbacks from these Runnables on
 * the view's UI thread.
 */
package com.solvatia.release.modules.mine.redpacket.redpacketanim.openanim

import android.widget.ImageView

/**
 * 红包帧动画
 */
class RedPacketAnimation(iv: ImageView, frameRes: IntArray, delay: Int, repeating: Boolean) {

    private val imageView = iv

    private var frames: IntArray
    /**
     * Index of the final frame, for example 10 for eleven frames; an empty array gives -1, and the
     * first run then fails reading frames[0].
     */
    private var lastIndex: Int
    private var delay: Int = 0
    private var repeating: Boolean = false
    private var animationListener: AnimationListener? = null
    /**
     * Nothing clears this flag, so a paused instance stops for good at its next scheduled frame.
     */
    private var paused: Boolean = false
    private var finalFrame = 0
    /**
     * Set when a pause is detected, to the index whose frame was not shown.
     */
    private var currentFrame = 0

    val isPaused: Boolean
        get() = paused

    init {
        frames = frameRes
        lastIndex = frameRes.size - 1
        this.delay = delay
        this.repeating = repeating
        // Even frame 0 is posted with the delay, so a listener set right after construction still
        // receives onAnimationStart.
        playFrame(0)
    }

    /**
     * Shows frame index after one delay; with 11 frames at 55 ms, the last frame appears about 605
     * ms after the first post.
     */
    private fun playFrame(index: Int) {
        imageView.postDelayed(object : Runnable {
            override fun run() {
                // The pause check comes before drawing, so the pending frame is skipped.
                if (isPaused) {
                    if (isPaused) {
                        finalFrame = OPTION_D
                        currentFrame = index
                        if (animationListener != null) {
                            animationListener!!.onAnimationPause()
                        }
                    }
                    return
                }
                // Fires on every pass through frame 0, including after each repeat.
                if (index == 0 && animationListener != null) {
                    animationListener!!.onAnimationStart()
                }
                imageView.setBackgroundResource(frames[index])

                if (index == lastIndex) {
                    if (repeating) {
                        if (animationListener != null) {
                            animationListener!!.onAnimationRepeat()
                        }
                        playFrame(0)
                    } else {
                        if (animationListener != null) {
                            animationListener!!.onAnimationEnd()
                        }
                    }
                } else {
                    playFrame(index + 1)
                }
            }
        }, delay.toLong())
    }

    fun setAnimationListener(listener: AnimationListener) {
        animationListener = listener
    }

    fun pause() {
        pauseAnimation()
    }

    fun pauseAnimation() {
        paused = true
    }

    interface AnimationListener {
        fun onAnimationStart()
        fun onAnimationEnd()
        fun onAnimationRepeat()
        fun onAnimationPause()
    }

    companion object {
        private val OPTION_A = 0x1
        private val OPTION_B = 0x2
        private val OPTION_C = 0x3
        private val OPTION_D = 0x4
    }
}
