/*
 * Binds one leaderboard row. A non-zero rank_pic is a drawable resource id, shown as an image in
 * place of the rank text; zero means the rank is shown as text instead. The avatar is always
 * loaded round through ImageLoader, and nickname and invite are copied into their TextViews.
 */
package com.solvatia.release.modules.today.totalstationtop.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.model.TotalStationInfoBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * One user of the overall leaderboard: rank (a badge for the first three), avatar, nickname and
 * invite value.
 */
class TotalStationInfoBinder : ItemViewBinder<TotalStationInfoBinderModel, TotalStationInfoBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_total_station_info, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TotalStationInfoBinderModel) {
        // Example: a row with rank_pic set to a drawable id shows ivRank and hides tvRank. A later
        // row with rank_pic 0, bound to the same holder, flips both back, because each branch sets
        // both visibilities.
        if (item.rank_pic != 0) {
            holder.ivRank.visibility = View.VISIBLE
            holder.ivRank.setImageResource(item.rank_pic)
            holder.tvRank.visibility = View.GONE
        } else {
            holder.ivRank.visibility = View.GONE
            holder.tvRank.visibility = View.VISIBLE
            holder.tvRank.text = item.rank
        }
        // Called for every row, whatever avatar holds; the address is passed on unchecked.
        ImageLoader.getInstance().loadCircle(holder.itemView.context, item.avatar, holder.ivAvatar, null, null)
        holder.tvNickname.text = item.nickname
        holder.tvInvite.text = item.invite
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivRank: ImageView by bindView(R.id.iv_total_station_rank)
        val tvRank: TextView by bindView(R.id.tv_total_station_rank)
        val ivAvatar: ImageView by bindView(R.id.iv_total_station_avatar)
        val tvNickname: TextView by bindView(R.id.tv_total_station_nickname)
        val tvInvite: TextView by bindView(R.id.tv_total_station_invite)
    }
}
