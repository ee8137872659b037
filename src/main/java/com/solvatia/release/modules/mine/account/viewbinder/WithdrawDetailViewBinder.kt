/*
 * Shows one withdrawal-detail row in a multitype list. The row holds the item's name, a balance
 * line, and a styled text with the amount and the time. onBindViewHolder uses the ViewHolder's
 * builder, start-position and span fields as scratch state. It replaces all of them on each bind,
 * so nothing carries over when a holder is recycled.
 */
package com.solvatia.release.modules.mine.account.viewbinder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.WithDrawDetailModel
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

class WithdrawDetailViewBinder : ItemViewBinder<WithDrawDetailModel, WithdrawDetailViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_withdraw_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: WithDrawDetailModel) {
        holder.tvType.text = item.name
        holder.tvBalance.text = String.format("余额：${item.balance}")
        // The prefix "人民币 " is 4 characters long, so mStartPosition becomes 4 and the colored span
        // starts exactly at the quantity.
        holder.mBuilder = SpannableStringBuilder("人民币 ")
        holder.mStartPosition = holder.mBuilder.length
        holder.mBuilder.append(item.quantity)
        // item.type picks the amount color: true gives red, false gives the 2/140/255 color.
        holder.mColorSpan = if (item.type) ForegroundColorSpan(AppUtil.getInstance().getColor(R.color.red))
        else ForegroundColorSpan(AppUtil.getInstance().getColor(R.color.color_2_140_255))
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the " 元\n" appended next from taking on the amount color.
        holder.mBuilder.setSpan(holder.mColorSpan, holder.mStartPosition, holder.mBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.mBuilder.append(" 元\n")
        // Moving the start past the newline limits the size span to the time text alone.
        holder.mStartPosition = holder.mBuilder.length
        holder.mBuilder.append(item.time)
        // AbsoluteSizeSpan(int) takes pixels, so 11sp is converted first.
        val size = AppUtil.getInstance().sp2px(holder.itemView.context, 11f)
        holder.mSizeSpan = AbsoluteSizeSpan(size)
        holder.mBuilder.setSpan(holder.mSizeSpan, holder.mStartPosition, holder.mBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.tvMoneyTime.text = holder.mBuilder
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {

        val tvType: TextView by bindView(R.id.tv_type)

        /**
         * The lateinit builder and span fields are assigned in onBindViewHolder before they are
         * read. Reading them before the first bind throws.
         */
        lateinit var mBuilder: SpannableStringBuilder

        val tvBalance: TextView by bindView(R.id.tv_balance)

        val tvMoneyTime: TextView by bindView(R.id.tv_money_time)

        var mStartPosition: Int = 0

        lateinit var mColorSpan: ForegroundColorSpan

        lateinit var mSizeSpan: AbsoluteSizeSpan
    }
}
