/*
 * Binds ProfileMenuBinderModel rows. A full bind sets the icon, title, detail and click handler,
 * while a partial bind with the "update" payload redoes only the detail. onMenuClick is one
 * callback for all rows and receives the row's menuTitle resource id, for example
 * R.string.profile_menu_my_bank for the bank row.
 */
package com.solvatia.release.modules.mine.profile.binder

import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.ProfileMenuBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * A menu row of the profile: icon, title, detail text and arrow. A click reports the row's title
 * resource.
 */
class ProfileMenuBinder : ItemViewBinder<ProfileMenuBinderModel, ProfileMenuBinder.ViewHolder>() {

    /**
     * Defaults to a no-op, so clicks before a caller assigns it do nothing. The click listener
     * reads this property at click time, so a later assignment still reaches rows that are already
     * bound.
     */
    var onMenuClick: (Int) -> Unit = {}

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_profile_menu, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ProfileMenuBinderModel) {
        holder.ivIcon.setImageResource(item.menuIcon)
        holder.tvTitle.setText(item.menuTitle)
        bindDetail(holder, item)
        holder.itemView.setOnClickListener { onMenuClick(item.menuTitle) }
    }

    /**
     * The "update" payload rebinds only the detail text.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: ProfileMenuBinderModel, payloads: List<Any>) {
        // Only the first payload is checked; an empty list or any other first payload leads to a
        // full bind.
        if (payloads.isNotEmpty() && "update" == payloads[0].toString()) {
            bindDetail(holder, item)
        } else {
            onBindViewHolder(holder, item)
        }
    }

    private fun bindDetail(holder: ViewHolder, item: ProfileMenuBinderModel) {
        holder.tvDetail.text = item.menuDetail
        // Zero means no colour resource, and then the text colour is left as it is.
        if (item.menuDetailColor != 0) {
            holder.tvDetail.setTextColor(ContextCompat.getColor(holder.itemView.context, item.menuDetailColor))
        }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivIcon: ImageView by bindView(R.id.iv_menu_icon)
        val tvTitle: TextView by bindView(R.id.tv_menu_title)
        val tvDetail: TextView by bindView(R.id.tv_menu_detail)
    }
}
