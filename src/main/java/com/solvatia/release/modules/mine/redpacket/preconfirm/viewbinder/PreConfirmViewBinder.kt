/*
 * Binds OrderDetail items in a MultiType list to rows inflated from item_pre_confirm__red_packet.
 * Each ViewHolder binds its four views lazily with kotterknife, and setData fills them: the image
 * through ImageLoader, a title led by a shop logo, a red packet count led by a bag icon, and the
 * creation time. Both icons replace the first character of a SpannableStringBuilder with a
 * DrawableSpan.
 */
package com.solvatia.release.modules.mine.redpacket.preconfirm.viewbinder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.model.OrderDetail
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import com.solvatia.release.widget.span.DrawableSpan
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

class PreConfirmViewBinder : ItemViewBinder<OrderDetail, PreConfirmViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: OrderDetail) = holder.setData(item)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing false uses parent only for layout params, because the list attaches the row
        // itself.
        val view = inflater.inflate(R.layout.item_pre_confirm__red_packet, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        private val ivPreConfirmPic: ImageView by bindView(R.id.img_pre_confirm_pic)
        private val tvCommodityName: TextView by bindView(R.id.tv_commodity_name)
        private val tvRedBagCount: TextView by bindView(R.id.tv_red_bag_count)
        private val tvCreateTime: TextView by bindView(R.id.tv_create_time)

        fun setData(item: OrderDetail) {
            val context = itemView.context
            ImageLoader.getInstance().loadImage(context, item.img, ivPreConfirmPic)
            tvCommodityName.text = createCommodityName(item)
            tvRedBagCount.text = createRedBagCountData(item)
            // createdAt is shown exactly as stored, with no date formatting.
            tvCreateTime.text = "创建时间：${item.createdAt}"
        }

        // The leading "-" is replaced by the shop logo icon
        private fun createCommodityName(detail: OrderDetail): SpannableStringBuilder {
            val ssb = SpannableStringBuilder("- ")
            // A type of 1 picks the taobao logo, and every other value falls back to the tmail
            // logo.
            val logoDrawable = DrawableUtils.getDrawable(itemView, if (detail.type == 1) R.drawable.ic_taobao_logo else R.drawable.ic_tmail_logo)
            // A Drawable's bounds start empty, so they must be sized before the span uses it.
            logoDrawable.setBounds(0, 0, logoDrawable.minimumWidth, logoDrawable.minimumHeight)
            // The span covers only index 0, so the space stays as a gap before the title.
            // EXCLUSIVE_EXCLUSIVE keeps the appended title outside the span.
            ssb.setSpan(DrawableSpan(logoDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(detail.title)
            return ssb
        }

        // The leading "-" is replaced by the red bag icon
        private fun createRedBagCountData(detail: OrderDetail): SpannableStringBuilder {
            // For example, a redPacket of 3 gives "- 红包个数：3个", and only the leading "-" is
            // replaced by the icon.
            val ssb = SpannableStringBuilder("- 红包个数：" + detail.redPacket + "个")
            val bagDrawable = DrawableUtils.getDrawable(itemView, R.drawable.ic_my_order_red_bag)
            bagDrawable.setBounds(0, 0, bagDrawable.minimumWidth, bagDrawable.minimumHeight)
            ssb.setSpan(DrawableSpan(bagDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return ssb
        }
    }
}
