/*
 * Binds Placeholder items to a fixed footer layout inflated once per holder; the item carries no
 * data, so binding does nothing.
 */
package com.solvatia.release.widget.pulltorefresh.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solvatia.release.R
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import com.solvatia.release.widget.pulltorefresh.model.Placeholder
import me.drakeet.multitype.ItemViewBinder

/**
 * The "loading more" footer row that a list appends while its next page loads.
 */
class FooterViewBinder : ItemViewBinder<Placeholder, BaseViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder =
            BaseViewHolder(inflater.inflate(R.layout.item_pull_recycler_footer, parent, false))

    /**
     * The layout is static, and nothing of the Placeholder is shown.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: Placeholder) {
    }
}
