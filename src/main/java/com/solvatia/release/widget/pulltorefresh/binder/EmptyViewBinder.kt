/*
 * Binds an IconLabel item to the empty-list layout. onCreateViewHolder inflates the layout and
 * finds the icon and text views once, and onBindViewHolder copies iconRes and label into them.
 */
package com.solvatia.release.widget.pulltorefresh.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import com.solvatia.release.widget.pulltorefresh.model.IconLabel
import me.drakeet.multitype.ItemViewBinder

/**
 * The empty row of a list: the IconLabel's picture above its text.
 */
class EmptyViewBinder : ItemViewBinder<IconLabel, EmptyViewBinder.ViewHolder>() {

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself, while parent still
     * supplies the layout params.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_pull_recycler_empty, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: IconLabel) {
        holder.icon.setImageResource(item.iconRes)
        holder.label.text = item.label
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * The views are found once per holder, so binding does no lookups.
         */
        val icon: ImageView = view.findViewById(R.id.iv_empty_icon)
        val label: TextView = view.findViewById(R.id.tv_empty_label)
    }
}
