/*
 * Binds one hot search term to a text row and reports taps through the listener given in the
 * constructor.
 */
package com.solvatia.release.modules.buyandearn.search.main.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * One hot search term; a tap hands it to onTermClickListener.
 */
class HotSearchViewBinder(private val onTermClickListener: (term: String) -> Unit) :
        ItemViewBinder<String, HotSearchViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_search_hot, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.tvTerm.text = item
        // Set on every bind with the current item, so a reused row reports its new term.
        holder.itemView.setOnClickListener { onTermClickListener(item) }
    }

    /**
     * Nested, not inner: it only holds the term's TextView.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvTerm: TextView by bindView(R.id.tv_hot_term)
    }
}
