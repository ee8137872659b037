/*
 * Renders one chat text message as a list row and keeps its sending and failure indicators in step
 * with the message's status. The holder's init resolves colors, padding, maximum width and click
 * listeners once per row, and each full bind then fills in text, color and avatar by direction
 * before choosing an indicator by status. A payload bind only toggles the two indicators. Tapping
 * the failure button asks for confirmation and posts a resend event keyed by the bound message's
 * uniqueId.
 */
package com.solvatia.release.modules.mine.servicecenter.viewbinder

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.solvatia.release.R
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.event.chat.ChatResendMessageEvent
import com.solvatia.release.model.message.MessageRealmModel
import com.solvatia.release.model.message.TextMessageModel
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DeviceInfoUtil
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.chat.viewholder.ChatBubbleViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder
import org.greenrobot.eventbus.EventBus

class TextMessageViewBinder : ItemViewBinder<TextMessageModel, TextMessageViewBinder.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TextMessageViewBinder.ViewHolder {
        // Inflated with attachToRoot false because the list attaches the row itself.
        val root = inflater.inflate(R.layout.item_message_text, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: TextMessageViewBinder.ViewHolder, item: TextMessageModel) {
        val messageRealmModel = item.realmModel
        holder.bind(messageRealmModel)
        // Both indicators are hidden first because holders are recycled; only the status branch
        // below turns one back on, so a row reused from a failed message does not keep its marker.
        holder.messageFailed.visibility = View.GONE
        holder.messageProgress.visibility = View.GONE
        holder.messageRealmModel = messageRealmModel
        holder.messageText.text = messageRealmModel.content

        if (messageRealmModel.isReceived) {
            // The non-null assertion relies on init having resolved the colors, which happens in
            // every constructed holder.
            holder.messageText.setTextColor(holder.incomingTextColor!!)
            ImageLoader.getInstance().loadImage(holder.itemView.context, R.drawable.ic_chat_service_avatar, holder.ivAvatar)
        } else {
            holder.messageText.setTextColor(holder.outgoingTextColor!!)
            // Sent messages show the current user's avatar cropped to a circle, with the default
            // avatar drawable passed in both of its extra slots.
            ImageLoader.getInstance().loadCircle(holder.itemView.context,
                    PersonalInfoManager.getInstance().personalInfoModel.avatar,
                    holder.ivAvatar,
                    DrawableUtils.getDrawable(holder.itemView, R.drawable.ic_default_avatar),
                    DrawableUtils.getDrawable(holder.itemView, R.drawable.ic_default_avatar))
        }

        // Only "sending" shows the progress bar, while "failed" and "blacked" both show the
        // failure button. "success" and any unmatched status leave both hidden.
        when (messageRealmModel.status) {
            "sending" -> {
                holder.messageProgress.visibility = View.VISIBLE
            }
            "failed" -> {
                holder.messageFailed.visibility = View.VISIBLE
            }
            "success" -> {

            }
            "blacked" -> {
                holder.messageFailed.visibility = View.VISIBLE
            }
        }

        holder.isUndefinedMessage = item.isUndefinedMessage
    }

    /**
     * An empty payload list goes to the base class, which runs the full bind. Any non-empty
     * payload ignores its contents and re-reads only the status, setting both indicators
     * explicitly because their previous state is unknown. An unmatched status leaves them
     * unchanged.
     */
    override fun onBindViewHolder(holder: TextMessageViewBinder.ViewHolder, item: TextMessageModel, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads)
        } else {
            when (item.realmModel.status) {
                "sending" -> {
                    holder.messageProgress.visibility = View.VISIBLE
                    holder.messageFailed.visibility = View.GONE
                }
                "failed" -> {
                    holder.messageProgress.visibility = View.GONE
                    holder.messageFailed.visibility = View.VISIBLE
                }
                "success" -> {
                    holder.messageProgress.visibility = View.GONE
                    holder.messageFailed.visibility = View.GONE
                }
                "blacked" -> {
                    holder.messageProgress.visibility = View.GONE
                    holder.messageFailed.visibility = View.VISIBLE
                }
            }
        }
    }

    open inner class ViewHolder(view: View) : ChatBubbleViewHolder(view), View.OnClickListener {

        /**
         * Set on every full bind and read by the resend dialog, so a failure tap before any bind
         * would throw on the non-null assertion.
         */
        var messageRealmModel: MessageRealmModel? = null
            set(realmModel) {
                field = realmModel
            }


        val ivAvatar: ImageView by bindView(R.id.iv_avatar)
        val messageText: TextView by bindView(R.id.item_message_text_text_view)
        val messageProgress: ProgressBar by bindView(R.id.item_message_text_progress_bar)
        val messageFailed: Button by bindView(R.id.item_message_text_failed)

        /**
         * Nullable but assigned in init, and only the holder can write it.
         */
        var incomingTextColor: Int? = null
            private set
        var outgoingTextColor: Int? = null
            private set
        /**
         * Copied from the item on each full bind and checked when the text, not the failure
         * button, is tapped.
         */
        var isUndefinedMessage = false

        // Walks the ContextWrapper chain up to the hosting Activity.
        private fun findActivity(view: View): Activity? {
            var context: Context? = view.context
            // An Activity is itself a ContextWrapper, so the loop unwraps theme or other wrappers
            // until it reaches one.
            while (context is ContextWrapper) {
                if (context is Activity)
                    return context

                context = context.baseContext
            }
            // Reached when the chain ends in a context that is neither a wrapper nor an Activity.
            return null
        }

        override fun onClick(v: View?) {
            if (v == messageFailed) {
                // The dialog cannot be cancelled by tapping outside it, so it ends only through
                // one of its two buttons, and only the positive one posts the event.
                MaterialDialog.Builder(v!!.context)
                        .positiveText("重发")
                        .onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                            EventBus.getDefault().post(ChatResendMessageEvent(messageRealmModel!!.uniqueId))
                        })
                        .negativeText("取消")
                        .content("重发该消息？")
                        .cancelable(false)
                        .build()
                        .show()
            } else {
                if (isUndefinedMessage) {
                    val baseActivity = findActivity(v!!) as BaseActivity?
                }
            }
        }

        init {
            val context = itemView.context
            incomingTextColor = ContextCompat.getColor(context, R.color.black)
            outgoingTextColor = ContextCompat.getColor(context, R.color.white)
            // Applies 12 sp of padding, converted to pixels, to all four sides.
            messageText.setPadding(AppUtil.getInstance().sp2px(context, 12.0f),
                    AppUtil.getInstance().sp2px(context, 12.0f),
                    AppUtil.getInstance().sp2px(context, 12.0f),
                    AppUtil.getInstance().sp2px(context, 12.0f))
            // Caps bubble text at 65% of the screen width, so on a 1080 px wide screen it is 702
            // px.
            messageText.maxWidth = (DeviceInfoUtil.getScreenWidth(context as Activity).toDouble() * 0.65).toInt()
            // Both views share this holder as their listener, and onClick tells them apart by
            // identity.
            messageText.setOnClickListener(this)
            this.messageFailed.setOnClickListener(this)
        }
    }
}
