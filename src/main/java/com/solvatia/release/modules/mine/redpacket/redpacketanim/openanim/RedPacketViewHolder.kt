/*
 * Binds a red-packet dialog's views and drives the opening animation on its open button. Clicks on
 * open start a repeating frame animation, but only while frameAnimation is null, and then notify
 * the dialog listener. Clicks on close pause and drop the animation and notify the listener.
 * setData fills the avatar, name and remark from a RedPacketDialogModel. A null frameAnimation
 * means no animation is active, so after close the open button can start a fresh one.
 */
package com.solvatia.release.modules.mine.redpacket.redpacketanim.openanim

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.solvatia.release.R
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.model.RedPacketDialogModel

class RedPacketViewHolder(
        private val context: Context,
        itemView: View) : View.OnClickListener {

    /**
     * Played in this order; at 55 ms per frame one cycle lasts about 605 ms.
     */
    private val imgResIds = intArrayOf(R.drawable.ic_open_red_packet1, R.drawable.ic_open_red_packet2, R.drawable.ic_open_red_packet3, R.drawable.ic_open_red_packet4, R.drawable.ic_open_red_packet5, R.drawable.ic_open_red_packet6,
            R.drawable.ic_open_red_packet7, R.drawable.ic_open_red_packet8, R.drawable.ic_open_red_packet9, R.drawable.ic_open_red_packet10, R.drawable.ic_open_red_packet11)

    private var frameAnimation: RedPacketAnimation? = null
    private val closeButton: ImageView
    private val avatarView: ImageView
    private val nameView: TextView
    private val msgView:TextView
    private val openButton: ImageView
    private var dialogClickListener: OnRedPacketDialogClickListener? = null

    init {
        // Only close and open register this holder as their click listener, so onClick sees just
        // these two ids.
        closeButton = itemView.findViewById(R.id.iv_close)
        closeButton.setOnClickListener(this)
        avatarView = itemView.findViewById(R.id.iv_avatar)
        nameView = itemView.findViewById(R.id.tv_name)
        msgView = itemView.findViewById(R.id.tv_msg)

        openButton = itemView.findViewById(R.id.iv_open)
        openButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_open -> {
                // Further taps while an animation exists neither restart it nor notify again.
                if (frameAnimation == null) {
                    startAnim()
                    if (dialogClickListener != null) {
                        dialogClickListener!!.onOpenClick()
                    }
                }
            }
            R.id.iv_close -> {
                stopAnim()
                if (dialogClickListener != null) {
                    dialogClickListener!!.onCloseClick()
                }
            }
        }
    }

    fun setData(model: RedPacketDialogModel) {
        RequestOptions().circleCrop().dontAnimate()
        ImageLoader.getInstance().loadImage(context, model.avatar, avatarView)
        nameView.text = model.name
        msgView.text = model.remark
    }

    fun startAnim() {
        // The last argument makes it loop until stopAnim. The constructor already queues the first
        // frame, and the listener below is attached before that frame runs.
        frameAnimation = RedPacketAnimation(openButton, imgResIds, 55, true)
        frameAnimation!!.setAnimationListener(object : RedPacketAnimation.AnimationListener {
            override fun onAnimationStart() {
                Log.i("", "start")
            }

            override fun onAnimationEnd() {
                Log.i("", "end")
            }

            override fun onAnimationRepeat() {
                Log.i("", "repeat")
            }

            override fun onAnimationPause() {
                // Puts the first frame back, since otherwise the button keeps whichever frame was
                // last drawn.
                openButton.setBackgroundResource(R.drawable.ic_open_red_packet1)
            }
        })
    }

    fun stopAnim() {
        if (frameAnimation != null) {
            // pause only sets a flag, so the queued frame still runs up to 55 ms later and
            // triggers onAnimationPause. Dropping the reference lets the next open tap build a new
            // animation meanwhile.
            frameAnimation!!.pause()
            frameAnimation = null
        }
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnRedPacketDialogClickListener(dialogClickListener: OnRedPacketDialogClickListener) {
        this.dialogClickListener = dialogClickListener
    }
}
