/*
 * Builds the fixed header row for a multitype contact list. onCreateViewHolder inflates
 * item_contact_title. onBindViewHolder fills its title TextView with a resource string followed by
 * a fixed parenthetical line drawn at 12sp. The bound model item is never read, so every title row
 * shows the same text.
 */
package com.solvatia.release.modules.invite.smsinvite.viewbinder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.SmsTitleBinderModel
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

class SmsTitleViewBinder : ItemViewBinder<SmsTitleBinderModel, SmsTitleViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.item_contact_title, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SmsTitleBinderModel) {
        val originContent = AppUtil.getInstance().getString(R.string.contract_title)
        val builder = SpannableStringBuilder(originContent)
        // Marks where the appended line begins, so the span covers only that suffix and the
        // resource text keeps the TextView's own size; if the resource string is 6 chars, the span
        // runs from 6 to the new end.
        val subContentStart = builder.length

        val subContent = "(每成功邀请1人，邀请值+1)\n"
        builder.append(subContent)
        // The single-argument AbsoluteSizeSpan takes pixels, so 12sp is converted to pixels for
        // this view's context first.
        val sizeSpan = AbsoluteSizeSpan(
                AppUtil.getInstance().sp2px(holder.itemView.context, 12f)
        )
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the suffix from taking
        // the smaller size.
        builder.setSpan(sizeSpan, subContentStart, builder.length
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        holder.textViewContactTitle.text = builder
    }


    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val textViewContactTitle: TextView by bindView(R.id.tv_contacts_title)
    }

}
