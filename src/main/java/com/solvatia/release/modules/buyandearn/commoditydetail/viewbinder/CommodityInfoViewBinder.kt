/*
 * Binds the commodity info row: the title behind a platform logo, the labelled price, monthly
 * sales and, with a coupon, the struck-through original price and a coupon button. Every number
 * goes through AppUtil.formatNumString before it is shown. A coupon tap calls the listener from
 * setOnBuyClickListener, so the host decides what buying does.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail.viewbinder

import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.CommodityInfoModel
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import com.solvatia.release.widget.span.DrawableSpan
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * 商品信息：标题、价格、月销量和优惠券；点击优惠券走购买
 */
class CommodityInfoViewBinder : ItemViewBinder<CommodityInfoModel, CommodityInfoViewBinder.ViewHolder>() {

    /**
     * Null until set; a coupon tap then does nothing.
     */
    private var onBuyClickListener: (() -> Unit)? = null

    fun setOnBuyClickListener(listener: () -> Unit) {
        onBuyClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_commodity_detail_info, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CommodityInfoModel) {
        holder.setData(item)
    }

    /**
     * Inner so its coupon click can read the binder's current listener.
     */
    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        private val tvCommodityName: TextView by bindView(R.id.tv_commodity_name)
        private val tvPrice: TextView by bindView(R.id.tv_price)
        private val tvOriginalPrice: TextView by bindView(R.id.tv_original_price)
        private val tvMonthSellCount: TextView by bindView(R.id.tv_month_sell_count)
        private val tvCoupon: TextView by bindView(R.id.tv_coupon)

        fun setData(item: CommodityInfoModel) {
            val info = item.productInfo
            // "-" is drawn over by the platform logo: "1" Taobao, anything else Tmall.
            val name = SpannableStringBuilder("- ")
            val logo = ContextCompat.getDrawable(itemView.context,
                    if (info.itemType == "1") R.drawable.ic_taobao_logo else R.drawable.ic_tmail_logo)!!
            // A drawable starts with empty bounds; this gives it its minimum size so the span has
            // something to draw.
            logo.setBounds(0, 0, logo.minimumWidth, logo.minimumHeight)
            // The span covers only index 0, the dash; the space after it stays as a gap before the
            // title.
            name.setSpan(DrawableSpan(logo), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            name.append(info.title)
            tvCommodityName.text = name

            // Only the exact string "1" counts as a coupon; any other value shows the plain price.
            val hasCoupon = info.coupons == "1"
            val price = SpannableStringBuilder(if (hasCoupon) "券后价 ¥" else "现价 ¥")
            // The coupon label is five characters and the plain one four, so the enlarged part
            // starts at 5 or 4.
            val start = price.length
            price.append(AppUtil.getInstance().formatNumString(info.zkFinalPrice))
            // AbsoluteSizeSpan with one int reads pixels, hence the 22sp conversion; only the
            // number is enlarged.
            price.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(itemView.context, 22f)), start,
                    price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvPrice.text = price
            tvMonthSellCount.text = "月销" + AppUtil.getInstance().formatNumString(info.volume) + "件"
            // Both branches set visibility because a recycled holder may still show the other
            // state.
            if (hasCoupon) {
                tvOriginalPrice.visibility = View.VISIBLE
                tvOriginalPrice.text = "¥" + AppUtil.getInstance().formatNumString(info.price)
                tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                tvCoupon.visibility = View.VISIBLE
                tvCoupon.text = info.couponInfo + "元优惠券  立即领取"
                tvCoupon.setOnClickListener { onBuyClickListener?.invoke() }
            } else {
                tvOriginalPrice.visibility = View.GONE
                tvCoupon.visibility = View.GONE
            }
        }
    }
}
