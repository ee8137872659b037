/*
 * Item binder for the invite tab's title row; it writes the model's title into tv_invite_title.
 */
package com.solvatia.release.modules.invite.main.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.InviteTitleBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * Title row of the invite tab; an empty title keeps the layout's own text.
 */
class InviteTitleBinder : ItemViewBinder<InviteTitleBinderModel, InviteTitleBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_invite_title, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: InviteTitleBinderModel) {
        // An empty title leaves the TextView untouched, so it keeps whatever text it held before
        // this bind.
        if (item.title.isNotEmpty()) {
            holder.tvInviteTitle.text = item.title
        }
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val tvInviteTitle: TextView by bindView(R.id.tv_invite_title)
    }
}
