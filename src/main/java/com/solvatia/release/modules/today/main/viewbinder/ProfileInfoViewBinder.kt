/*
 * Binds the profile summary row and routes its four tap targets to listener properties that the
 * screen assigns. Each property defaults to an empty lambda, so an unassigned one makes its tap do
 * nothing. Binding writes the three texts, loads a round avatar only when there is an address, and
 * sets the click handlers.
 */
package com.solvatia.release.modules.today.main.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.model.ProfileInfoBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * The user's avatar, nickname, invite count and red packet count on the today tab.
 */
class ProfileInfoViewBinder : ItemViewBinder<ProfileInfoBinderModel, ProfileInfoViewBinder.ViewHolder>() {

    /**
     * Plain vars. Each click lambda calls whichever function the property holds at tap time, so
     * reassigning one after binding still takes effect.
     */
    var onAvatarClickListener: () -> Unit = {}
    var onNicknameClickListener: () -> Unit = {}
    var onInviteCountClickListener: () -> Unit = {}
    var onRedPacketClickListener: () -> Unit = {}

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_profile_info, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ProfileInfoBinderModel) {
        // A null or empty avatar skips the ImageLoader call entirely.
        if (!item.avatar.isNullOrEmpty()) {
            ImageLoader.getInstance().loadCircle(holder.itemView.context, item.avatar, holder.ivAvatar, null, null)
        }
        holder.tvNickname.text = item.nickname
        holder.tvInviteCount.text = item.invite_count
        holder.tvRedPacket.text = item.red_packet
        holder.ivAvatar.setOnClickListener { onAvatarClickListener() }
        holder.tvNickname.setOnClickListener { onNicknameClickListener() }
        // Invite and red packet taps go to the whole container views, not only to the number text.
        holder.llInviteCount.setOnClickListener { onInviteCountClickListener() }
        holder.llRedPacket.setOnClickListener { onRedPacketClickListener() }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivAvatar: ImageView by bindView(R.id.iv_today_avatar)
        val tvNickname: TextView by bindView(R.id.tv_today_nickname)
        val llInviteCount: View by bindView(R.id.ll_today_invite_count)
        val tvInviteCount: TextView by bindView(R.id.tv_today_invite_count)
        val llRedPacket: View by bindView(R.id.ll_today_red_packet)
        val tvRedPacket: TextView by bindView(R.id.tv_today_red_packet)
    }
}
