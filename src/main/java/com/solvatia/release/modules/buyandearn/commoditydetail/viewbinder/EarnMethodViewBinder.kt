/*
 * Renders one "earn method" list item as styled text, with two or three numbered entries depending
 * on whether the item offers a coupon. The binder inflates the item layout and creates a
 * ViewHolder. setData builds the entry strings with createEarnList and styles them in one
 * SpannableStringBuilder. It then sets that builder on a single TextView.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail.viewbinder

import android.support.annotation.ColorInt
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.EarnMethodModel
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

class EarnMethodViewBinder:ItemViewBinder<EarnMethodModel, EarnMethodViewBinder.ViewHolder>(){

    private lateinit var holder: ViewHolder

    override fun onBindViewHolder(holder: ViewHolder, item: EarnMethodModel) {
        holder.setData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        var view = inflater.inflate(R.layout.item_commodity_detail_earn_method, parent,false)
        holder = ViewHolder(view)
        return holder
    }



    inner class ViewHolder constructor(view: View) : BaseViewHolder(view) {

        val tvEarnMethod: TextView by bindView(R.id.tv_earn_method)

        /**
         * Highlights the red-pack entry in colorPrimary. With a coupon there are three entries and
         * it sits at index 1; without one there are two and it sits at index 0. Every other entry
         * uses the grey color.
         */
        fun setData(item: EarnMethodModel) {
            val methodList = createEarnList(item)
            val spannableStringBuilder = SpannableStringBuilder()
            methodList.forEachIndexed { index, s ->
                var vColor = R.color.color_102_102_102
                if (index == 0 && methodList.size == 2) {
                    vColor = R.color.colorPrimary
                }
                if (index == 1 && methodList.size == 3) {
                    vColor = R.color.colorPrimary
                }
                // Each title is the 1-based position followed by 赚, so three entries are labelled
                // 1赚, 2赚 and 3赚.
                setMethodData(spannableStringBuilder, "${(index+1)}赚", s, AppUtil.getInstance().getColor(vColor))
                // Adds a blank line between entries but not after the last one, so the text has no
                // trailing gap.
                if (index != methodList.size-1) {
                    spannableStringBuilder.append("\n\n")
                }
            }
            tvEarnMethod.text = spannableStringBuilder
        }


        /**
         * The coupon line is added only when coupons is exactly "1". Without it the list holds
         * just the two fixed entries.
         */
        private fun createEarnList(model: EarnMethodModel): List<String> {
            val list = mutableListOf<String>()
            if (model.coupons == "1") {
                list.add("购买此商品可优惠${model.couponInfo}元")
            }
            list.add("在优惠的基础上，再获得${model.redPack}个红包(每个红包可开0.63-20万)")
            list.add("分享商品给别人，别人注册本站会员后您可增加邀请值")
            return list
        }

        private fun setMethodData(builder: SpannableStringBuilder, title: String, desc: String, @ColorInt descColor: Int) {
            // The width is measured on the bare title, without the two trailing spaces. Wrapped
            // lines therefore line up with the start of the title's space padding, not the
            // description text.
            val titleWidth = tvEarnMethod.paint.measureText(title)
            val entryStart = builder.length
            builder.append("$title  ")
            val descStart = builder.length
            builder.append(desc)
            // The first line gets no margin. Each entry's span covers that entry alone, so its
            // wrapped lines are indented once.
            builder.setSpan(LeadingMarginSpan.Standard(0, titleWidth.toInt()), entryStart, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(descColor), descStart, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
