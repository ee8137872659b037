/*
 * Supplies the footer row of the about list. onCreateViewHolder inflates item_about_version_info,
 * and onBindViewHolder shows the model's versionInfo text. It also wires a tap to the
 * AboutPresenter passed into the binder's constructor, which the binder keeps for its whole life.
 */
package com.solvatia.release.modules.mine.about.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.AboutVersionInfoBinderModel
import com.solvatia.release.modules.mine.about.AboutPresenter
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * The footer with copyright, company and version; tapping it checks for a newer version.
 */
class AboutVersionInfoBinder(private val aboutPresenter: AboutPresenter) : ItemViewBinder<AboutVersionInfoBinderModel, AboutVersionInfoBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_about_version_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AboutVersionInfoBinderModel) {
        holder.tvVersionInfo.text = item.versionInfo
        // Every bind sets a fresh listener that replaces the one from the holder's previous use,
        // so each tap calls checkVersion exactly once.
        holder.tvVersionInfo.setOnClickListener { aboutPresenter.checkVersion() }
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvVersionInfo: TextView by bindView(R.id.tv_version_info)
    }
}
