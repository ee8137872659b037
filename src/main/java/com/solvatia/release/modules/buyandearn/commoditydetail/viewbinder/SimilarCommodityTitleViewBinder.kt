/*
 * Shows the title row that CommodityDetailMapper inserts above the similar commodities, copying
 * its text into the row's TextView.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.SimilarCommodityTitleBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * The title row above the similar commodities.
 */
class SimilarCommodityTitleViewBinder : ItemViewBinder<SimilarCommodityTitleBinderModel, SimilarCommodityTitleViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_commodity_detail_similar_title, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SimilarCommodityTitleBinderModel) {
        // Set on every bind because holders are reused for other title rows.
        holder.tvTitle.text = item.title
    }

    /**
     * Nested, not inner: it needs nothing from the binder, only its view.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvTitle: TextView by bindView(R.id.tv_similar_title)
    }
}
