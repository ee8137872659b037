/*
 * Renders one list row that shows the item's this_period value enlarged to 30sp, followed by a
 * unit character at normal size. Taps anywhere on the row are passed to a callback that the row's
 * owner supplies.
 */
package com.solvatia.release.modules.today.main.viewbinder

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.TodayProfitBinderModel
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

class TodayProfitViewBinder : ItemViewBinder<TodayProfitBinderModel, TodayProfitViewBinder.ViewHolder>() {


    /**
     * Must be assigned before any row is tapped, because reading an unassigned lateinit property
     * throws.
     */
    lateinit var onRedPacketClickListener: () -> Unit

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TodayProfitViewBinder.ViewHolder {
        val view = inflater.inflate(R.layout.item_today_profit, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: TodayProfitViewBinder.ViewHolder, item: TodayProfitBinderModel) {
        val builder = SpannableStringBuilder()
        val numberStart = builder.length
        builder.append(item.this_period.toString())
        // The size is converted per context, so 30sp follows the device's scaled density.
        val size = AppUtil.getInstance().sp2px(holder.itemView.context, 30f)
        //设置部分文字大小
        val sizeSpan = AbsoluteSizeSpan(size)
        // INCLUSIVE_EXCLUSIVE keeps the span off text appended later, so only the number is
        // enlarged. For example, a this_period that prints as 12.5 gives "12.5元", with the span
        // covering indices 0–4.
        builder.setSpan(sizeSpan, numberStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("元")

        holder.textviewTotalMoney.setText(builder)

        // The listener is set on every bind and replaces whatever listener a recycled holder had
        // before.
        holder.itemView.setOnClickListener {
            if(this@TodayProfitViewBinder.onRedPacketClickListener!=null){
                this@TodayProfitViewBinder.onRedPacketClickListener()
            }
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val textviewTotalMoney: TextView by bindView(R.id.tv_today_total_money)

    }
}
