/*
 * Item binder for the product source row, a static layout inflated from
 * item_buy_earn_product_source with no per-item data.
 */
package com.solvatia.release.modules.buyandearn.taobao.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvatia.release.R
import com.solvatia.release.model.ProductSourceBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * The feed's first row: where the commodities come from.
 */
class ProductSourceViewBinder : ItemViewBinder<ProductSourceBinderModel, ProductSourceViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_buy_earn_product_source, parent, false))
    }

    /**
     * Nothing to bind; the row looks the same for every ProductSourceBinderModel.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: ProductSourceBinderModel) {
    }

    /**
     * Holder with no bound child views.
     */
    class ViewHolder(view: View) : BaseViewHolder(view)
}
