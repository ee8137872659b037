/*
 * Shows a red-packet result as one line of text: the money amount followed by the unit "元", with
 * only the unit drawn in grey at a smaller size. onCreateViewHolder inflates the item layout, and
 * onBindViewHolder builds that styled text and sets it on the holder's TextView.
 */
package com.solvatia.release.modules.mine.redpacket.viewbinder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.RedPacketResultModel
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

class RedPacketResultViewBinder : ItemViewBinder<RedPacketResultModel, RedPacketResultViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_red_packet_result, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RedPacketResultModel) {
        var spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(item.money.toString())
        // 只给后面追加的单位“元”设置颜色和字号
        val end = spannableStringBuilder.length
        spannableStringBuilder.append("元")
        // Both spans cover the range from end up to the current length, which is the unit alone.
        // For example, if money prints as "12.5", end is 4 and the spans cover index 4 to 5, so
        // the amount keeps the TextView's own style.
        spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), end, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // AbsoluteSizeSpan takes pixels here. The value comes from AppUtil's sp2px for 14f, using
        // the item view's context.
        spannableStringBuilder.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 14f)), end, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        holder.mRedTotalMoney.text = spannableStringBuilder
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * bindView looks up tv_red_total_money inside the item view lazily, on first access.
         */
        val mRedTotalMoney: TextView by bindView(R.id.tv_red_total_money)
    }
}
