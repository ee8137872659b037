/*
 * Binds the two text lines of the improve row straight from its model: textviewRedPacket goes into
 * one TextView and textviewImproveRate into the other. No listeners are set, so this binder does
 * not handle taps on the row.
 */
package com.solvatia.release.modules.today.main.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.ImproveBaseBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * The two ways to raise the red packets (赚取红包, 提升邀请值) on the today tab.
 */
class ImproveBaseViewBinder : ItemViewBinder<ImproveBaseBinderModel, ImproveBaseViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_improve_base, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ImproveBaseBinderModel) {
        // Both texts are rewritten on every bind, so a reused holder never keeps an older row's
        // text.
        holder.tvRedPacket.text = item.textviewRedPacket
        holder.tvImproveRate.text = item.textviewImproveRate
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvRedPacket: TextView by bindView(R.id.tv_improve_red_packet)
        val tvImproveRate: TextView by bindView(R.id.tv_improve_rate)
    }
}
