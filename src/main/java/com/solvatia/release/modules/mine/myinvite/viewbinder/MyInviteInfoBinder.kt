/*
 * Renders one invited-user row in a MultiType list. onCreateViewHolder inflates
 * item_my_invite_info once per holder, and onBindViewHolder copies a MyInviteInfoBinderModel into
 * it each time the row is shown. Because holders are recycled, every bind sets the visibility of
 * both rank views, so a row that earlier showed a badge cannot keep it when reused for a text
 * rank.
 */
package com.solvatia.release.modules.mine.myinvite.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.model.MyInviteInfoBinderModel
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * A user I invited: rank (a badge for the first three), avatar, nickname and red packets.
 */
class MyInviteInfoBinder : ItemViewBinder<MyInviteInfoBinderModel, MyInviteInfoBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_my_invite_info, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: MyInviteInfoBinderModel) {
        // A non-zero invite_rank_pic is used as a drawable resource id and wins over the text
        // rank. Zero, the value for no resource, falls back to the text: a model with
        // invite_rank_pic 0 and rank "4" shows "4" and hides the image.
        if (item.invite_rank_pic != 0) {
            holder.ivRank.setImageResource(item.invite_rank_pic)
            holder.ivRank.visibility = View.VISIBLE
            holder.tvRank.visibility = View.GONE
        } else {
            holder.tvRank.text = item.rank
            holder.tvRank.visibility = View.VISIBLE
            holder.ivRank.visibility = View.GONE
        }
        val defaultAvatar = DrawableUtils.getDrawable(holder.itemView, R.drawable.ic_default_avatar)
        ImageLoader.getInstance().loadCircle(holder.itemView.context, item.avatar, holder.ivAvatar, defaultAvatar, defaultAvatar)
        holder.tvNickname.text = item.nickname
        // my_invite_packet is a format string, and item.packet fills its placeholder.
        holder.tvPacket.text = holder.itemView.context.getString(R.string.my_invite_packet, item.packet)
    }

    /**
     * kotterknife's bindView looks each view up lazily the first time it is read, then reuses it
     * for later binds of this holder.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivRank: ImageView by bindView(R.id.iv_invite_rank)
        val tvRank: TextView by bindView(R.id.tv_invite_rank)
        val ivAvatar: ImageView by bindView(R.id.iv_invite_avatar)
        val tvNickname: TextView by bindView(R.id.tv_invite_nickname)
        val tvPacket: TextView by bindView(R.id.tv_invite_packet)
    }
}
