/*
 * Item binder for the loading placeholder row: it only inflates item_buy_earn_loading and shows it
 * as is.
 */
package com.solvatia.release.modules.buyandearn.taobao.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvatia.release.R
import com.solvatia.release.model.LoadingBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * The row shown below the categories while a category's commodities load.
 */
class LoadingViewBinder : ItemViewBinder<LoadingBinderModel, LoadingViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_buy_earn_loading, parent, false))
    }

    /**
     * The model carries nothing to show, so a rebind leaves the inflated view unchanged.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: LoadingBinderModel) {
    }

    /**
     * Plain holder; no child views are looked up.
     */
    class ViewHolder(view: View) : BaseViewHolder(view)
}
