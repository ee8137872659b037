/*
 * Binds a chat message to a row whose root is a LinearLayout holding a ChatBubbleLayout with id
 * message_background. Each holder resolves both bubble colours once, in init. bind picks one of
 * them from message.isReceived and sets the row's layout direction: RTL for received messages, LTR
 * for sent ones.
 */
package com.solvatia.release.widget.chat.viewholder

import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.solvatia.release.R
import com.solvatia.release.model.message.MessageRealmModel
import com.solvatia.release.widget.chat.ChatBubbleLayout

open class ChatBubbleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        private const val TAG = "ChatBubbleViewHolder"
    }

    private val chatBubbleLayout: ChatBubbleLayout
    private val rootView: LinearLayout

    private var bgColorIncoming: Int = 0
    private var bgColorOutgoing: Int = 0

    init {
        // The item layout's root must be a LinearLayout, or this cast throws.
        rootView = itemView as LinearLayout
        chatBubbleLayout = itemView.findViewById(R.id.message_background)

        val context = rootView.context

        // Resolved once here, so bind does no resource lookups for each row.
        bgColorIncoming = ContextCompat.getColor(context, R.color.message_background_incoming)
        bgColorOutgoing = ContextCompat.getColor(context, R.color.message_background_outgoing)
    }

    fun bind(message: MessageRealmModel) {
        val isIncoming = message.isReceived
        // The state, colour and direction are all set on every bind because a recycled holder may
        // last have shown the other kind of message.
        chatBubbleLayout.setIncoming(isIncoming)

        if (isIncoming) {
            chatBubbleLayout.setBackgroundColor(bgColorIncoming)
            ViewCompat.setLayoutDirection(rootView, ViewCompat.LAYOUT_DIRECTION_RTL)
        } else {
            chatBubbleLayout.setBackgroundColor(bgColorOutgoing)
            ViewCompat.setLayoutDirection(rootView, ViewCompat.LAYOUT_DIRECTION_LTR)
        }
    }
}
