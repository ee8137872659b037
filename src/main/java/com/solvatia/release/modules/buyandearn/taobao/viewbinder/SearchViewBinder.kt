/*
 * Item binder for the search row. The layout is static, and binding only attaches a click handler
 * that launches SearchActivity.
 */
package com.solvatia.release.modules.buyandearn.taobao.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvatia.release.R
import com.solvatia.release.model.SearchBinderModel
import com.solvatia.release.modules.buyandearn.search.main.SearchActivity
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * The search bar row of the feed; a tap opens the search screen.
 */
class SearchViewBinder : ItemViewBinder<SearchBinderModel, SearchViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_buy_earn_search, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SearchBinderModel) {
        // Set on every bind, replacing the previous listener. The clicked view's own context
        // starts the activity, so the binder holds no Activity reference.
        holder.itemView.setOnClickListener { SearchActivity.start(it.context) }
    }

    class ViewHolder(view: View) : BaseViewHolder(view)
}
