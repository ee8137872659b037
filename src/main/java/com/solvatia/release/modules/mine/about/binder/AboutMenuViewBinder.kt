/*
 * Supplies the menu rows of the about list. onCreateViewHolder inflates item_about_menu, and the
 * holder applies the binder's text size once when it is built. onBindViewHolder then only sets the
 * row's title text.
 */
package com.solvatia.release.modules.mine.about.binder

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.AboutMenuBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * A row of the about page (protocol, about us), its title at titleTextSize sp.
 */
class AboutMenuViewBinder(private val titleTextSize: Float) : ItemViewBinder<AboutMenuBinderModel, AboutMenuViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_about_menu, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AboutMenuBinderModel) {
        holder.tvMenuTitle.text = item.menuTitle
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvMenuTitle: TextView by bindView(R.id.tv_about_menu_title)

        /**
         * Because the size is set in init, a recycled holder keeps it for every row it later
         * shows. COMPLEX_UNIT_SP scales titleTextSize by the user's font setting, so 16f means
         * 16sp, not 16 pixels. Reading tvMenuTitle here also forces its lazy lookup at once.
         */
        init {
            tvMenuTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize)
        }
    }
}
