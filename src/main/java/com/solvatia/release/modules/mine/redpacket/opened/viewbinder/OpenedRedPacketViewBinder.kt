/*
 * Turns each OpenedRedPacketBinderModel in the opened list into a row that shows only its title.
 */
package com.solvatia.release.modules.mine.redpacket.opened.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.OpenedRedPacketBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * One row of the opened list: its title.
 */
class OpenedRedPacketViewBinder : ItemViewBinder<OpenedRedPacketBinderModel, OpenedRedPacketViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false; the RecyclerView adds the row itself.
        val view = inflater.inflate(R.layout.item_opened_red_packet, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: OpenedRedPacketBinderModel) {
        // Runs on every bind, so recycled rows always show the current item's title.
        holder.tvTitle.text = item.title
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * kotterknife finds the view on first access and throws if the layout lacks it.
         */
        val tvTitle: TextView by bindView(R.id.tv_opened_title)
    }
}
