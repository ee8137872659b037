/*
 * Renders one intro row as a single TextView showing a bullet and the title, with the description
 * on the next line. The description is drawn at a fixed 13sp and indented to line up under the
 * title text.
 */
package com.solvatia.release.modules.invite.main.viewbinder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.LeadingMarginSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.InviteIntroBinderModel
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import me.drakeet.multitype.ItemViewBinder

class InviteIntroViewBinder : ItemViewBinder<InviteIntroBinderModel, InviteIntroViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder = ViewHolder(inflater.inflate(R.layout.item_invite_intro, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: InviteIntroBinderModel) {
        // The inflated item layout's root view is cast directly, so it must be a TextView.
        val tvIntro = holder.itemView as TextView

        val bullet = "\u2022 "
        val builder = SpannableStringBuilder(bullet)
                .append(item.introTitle)
                .append("\n")

        // index is the first character after the newline. Spans from index to the end therefore
        // cover only the description, and the bullet and title keep the TextView's own size.
        val index = builder.length
        builder.append(item.introDesc)

        val fontSize = AppUtil.getInstance().sp2px(holder.itemView.context,13f )
        builder.setSpan(AbsoluteSizeSpan(fontSize), index, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // first and rest are both the bullet's width, measured with the TextView's paint and
        // truncated by toInt; for example, 12.7px becomes 12. Every description line therefore
        // starts under the title's first letter.
        val first = tvIntro.paint.measureText(bullet).toInt()
        val rest = tvIntro.paint.measureText(bullet).toInt()
        builder.setSpan(LeadingMarginSpan.Standard(first, rest), index, builder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // The builder with both spans is set as the text, so the styling is kept.
        tvIntro.text = builder
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view)
}
