/*
 * Binds the red packet info card, with five texts from the model and five click targets. Each
 * target forwards to a listener property that defaults to an empty lambda, so any that the screen
 * leaves unset does nothing.
 */
package com.solvatia.release.modules.today.main.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.RedPacketInfoBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * Rank, invite value, invite rate and the invite note on the today tab. A tap on the card outside
 * its figures and buttons goes to onEmptyClickListener.
 */
class RedPacketInfoViewBinder : ItemViewBinder<RedPacketInfoBinderModel, RedPacketInfoViewBinder.ViewHolder>() {

    /**
     * Read when the tap happens, so the screen may assign these before or after the row is bound.
     */
    var onEmptyClickListener: () -> Unit = {}
    var onInviteClickListener: () -> Unit = {}
    var onInviteDetailClickListener: () -> Unit = {}
    var onRankClickListener: () -> Unit = {}
    var onInviteRateClickListener: () -> Unit = {}

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_red_packet_info, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: RedPacketInfoBinderModel) {
        // All five texts are reset on each bind, so a reused holder shows only the current model.
        holder.tvRank.text = item.rank
        holder.tvInvite.text = item.invite
        holder.tvInviteRate.text = item.invite_rate
        holder.tvInviteNote.text = item.invite_note
        holder.tvActive.text = item.active
        // Set on itemView, which contains the four views below. A child with its own click
        // listener consumes its tap, so only taps elsewhere on the card reach this listener.
        holder.itemView.setOnClickListener { onEmptyClickListener() }
        holder.llRank.setOnClickListener { onRankClickListener() }
        holder.llInvite.setOnClickListener { onInviteClickListener() }
        holder.llInviteRate.setOnClickListener { onInviteRateClickListener() }
        holder.tvInviteDetail.setOnClickListener { onInviteDetailClickListener() }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val llRank: View by bindView(R.id.ll_today_rank)
        val tvRank: TextView by bindView(R.id.tv_today_rank)
        val llInvite: View by bindView(R.id.ll_today_invite)
        val tvInvite: TextView by bindView(R.id.tv_today_invite)
        val llInviteRate: View by bindView(R.id.ll_today_invite_rate)
        val tvInviteRate: TextView by bindView(R.id.tv_today_invite_rate)
        val tvInviteNote: TextView by bindView(R.id.tv_today_invite_note)
        val tvActive: TextView by bindView(R.id.tv_today_active)
        val tvInviteDetail: TextView by bindView(R.id.tv_today_invite_detail)
    }
}
