package com.solvatia.release.modules.message.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.model.MessageBinderModel
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * A row of the message tab: avatar, name, time and the message text.
 */
class MessageBinder : ItemViewBinder<MessageBinderModel, MessageBinder.ViewHolder>() {

    var onMessageClick: ((MessageBinderModel) -> Unit)? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_message, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: MessageBinderModel) {
        val icon = DrawableUtils.getDrawable(holder.itemView, R.drawable.ic_message_default)
        ImageLoader.getInstance().loadImage(holder.itemView.context, item.avatar, holder.ivAvatar, icon, icon)
        holder.tvName.text = item.name
        holder.tvTime.text = item.time
        holder.tvContent.text = item.content
        holder.itemView.setOnClickListener { onMessageClick?.invoke(item) }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivAvatar: ImageView by bindView(R.id.iv_message_avatar)
        val tvName: TextView by bindView(R.id.tv_message_name)
        val tvTime: TextView by bindView(R.id.tv_message_time)
        val tvContent: TextView by bindView(R.id.tv_message_content)
    }
}
