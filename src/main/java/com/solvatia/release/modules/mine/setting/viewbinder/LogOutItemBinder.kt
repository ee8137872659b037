/*
 * Binds the single log-out row of the settings list and forwards its tap to a listener that the
 * screen sets through setOnLogOutClickListener. If no listener is set, a tap does nothing.
 */
package com.solvatia.release.modules.mine.setting.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.LogOutBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * The log-out row at the bottom of the settings list.
 */
class LogOutItemBinder : ItemViewBinder<LogOutBinderModel, LogOutItemBinder.ViewHolder>() {

    private var onLogOutClickListener: (() -> Unit)? = null

    fun setOnLogOutClickListener(listener: () -> Unit) {
        onLogOutClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_setting_log_out, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LogOutBinderModel) {
        // The click lambda reads the field at tap time, not at bind time, so a listener set after
        // the row is bound still takes effect.
        holder.tvLogOut.setOnClickListener { onLogOutClickListener?.invoke() }
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvLogOut: TextView by bindView(R.id.tv_log_out)
    }
}
