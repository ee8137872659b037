/*
 * Binds each CommodityModel into one list row. The adapter calls onCreateViewHolder to inflate the
 * row, then onBindViewHolder, which fills the views through setData and then sets click handlers
 * through setListener. Each holder measures its picture once after layout and stores a size suffix
 * in mFinalPicSizeStr, which later setData calls add to the picture URL. The name, price and
 * red-pack texts are spannables with inline icons, coloured price text and larger digits. Row, buy
 * and share clicks all open CommodityDetailActivity and differ only in the type constant, while
 * the red-pack text opens a dialog.
 */
package com.solvatia.release.modules.buyandearn.taobao.viewbinder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.model.CommodityDetailRequestModel
import com.solvatia.release.model.CommodityModel
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailActivity
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailFragment
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DialogUtils
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.span.DrawableSpan
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import com.orhanobut.logger.Logger
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

class CommodityViewBinder : ItemViewBinder<CommodityModel, CommodityViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_buy_earn_commodity, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CommodityModel) {
        holder.setData(item)
        holder.setListener(item)
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {

        val ivCommodityPic by bindView<ImageView>(R.id.iv_commodity_pic)
        val tvCommodityName by bindView<TextView>(R.id.tv_commodity_name)
        val btBuy by bindView<Button>(R.id.bt_buy)
        val tvShare by bindView<TextView>(R.id.tv_share)
        val tvNowPrice by bindView<TextView>(R.id.tv_now_price)
        val tvMonthSellCount by bindView<TextView>(R.id.tv_month_sell_count)
        val tvCouponPrice by bindView<TextView>(R.id.tv_coupon_price)
        val tvCoupon by bindView<TextView>(R.id.tv_coupon)
        val tvCanGetBag by bindView<TextView>(R.id.tv_can_get_bag)


        /**
         * Stays empty until the posted measurement finishes with both sides in range, so rows
         * bound before that load the plain pictUrl.
         */
        var mFinalPicSizeStr = ""

        init {
            // Round the picture size to the nearest hundred to request a matching thumbnail
            ivCommodityPic.post {
                val width = ivCommodityPic.width
                val height = ivCommodityPic.height
                Logger.d("commodityPic:width:" + width + "\nheight:" + height)
                // Rounds to the nearest hundred, with 50 rounding up: 349 gives 300, and 350 gives
                // 400.
                var finalWidth = if (width % 100 >= 50) {
                    (width / 100 + 1) * 100
                } else {
                    width / 100 * 100
                }
                var finalHeight = if (height % 100 >= 50) {
                    (height / 100 + 1) * 100
                } else {
                    height / 100 * 100
                }
                // A side that rounds to 800 or more becomes 0, and so does a side under 50, so the
                // check below drops the suffix in both cases.
                if (finalWidth >= 800) {
                    finalWidth = 0
                }
                if (finalHeight >= 800) {
                    finalHeight = 0
                }
                if (finalWidth > 0 && finalHeight > 0) {
                    // For example, a 349x460 view gives "_300x500.jpg".
                    mFinalPicSizeStr = "_" + finalWidth + "x" + finalHeight + ".jpg"
                }
            }
        }

        fun setData(item: CommodityModel) {
            // The holder is reused, so the suffix measured once applies to every later item bound
            // into it.
            ImageLoader.getInstance().loadImage(itemView.context, item.pictUrl + mFinalPicSizeStr, ivCommodityPic)
            tvCommodityName.text = createCommodityName(item)
            tvMonthSellCount.text = "月销" + AppUtil.getInstance().formatNumString(item.volume) + "件"
            tvCanGetBag.text = createCanGetBagData(item)

            // coupons is compared with the string "1", so any other value, null included, takes
            // the no-coupon branch.
            if (item.coupons == "1") {
                tvMonthSellCount.visibility = View.VISIBLE
                tvNowPrice.text = "现价 ¥" + AppUtil.getInstance().formatNumString(item.price)
                tvCouponPrice.text = createCouponPrice(item)
                tvCoupon.text = "券  " + item.couponInfo + "元"
                tvCoupon.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the sales line's space in the layout, and the same sales text is
                // moved into tvNowPrice.
                tvMonthSellCount.visibility = View.INVISIBLE
                tvCoupon.visibility = View.GONE
                tvNowPrice.text = "月销" + AppUtil.getInstance().formatNumString(item.volume) + "件"
                tvCouponPrice.text = createCouponPrice(item)
            }
        }

        private fun createCanGetBagData(model: CommodityModel): SpannableStringBuilder? {
            val builder = SpannableStringBuilder("可得红包：" + AppUtil.getInstance().formatNumString(model.redPack) + "个")
            val popMessage = model.popMessage
            if (!popMessage.isNullOrEmpty()) {
                // The "-" is only a placeholder character that the span below draws as the
                // question icon, and the space keeps it apart from the count.
                builder.append(" -")
                val drawable = DrawableUtils.getDrawable(itemView, R.drawable.ic_question_can_get_bag)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)//这里设置图片的大小
                // The span covers only the last character, which is the "-" just appended.
                builder.setSpan(DrawableSpan(drawable), builder.length - 1,
                        builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return builder
        }

        private fun createCouponPrice(model: CommodityModel): SpannableStringBuilder? {
            // The prefix is chosen by the same coupons == "1" test that setData uses.
            val builder = SpannableStringBuilder(if (model.coupons == "1") "劵后价 " else "现价").apply {
                // itemStart is the index of "¥". The colour covers "¥" and the number, but the
                // 16sp size starts one character later, so only the digits grow. With "现价",
                // itemStart is 2 and the digits start at 3.
                val itemStart = length
                append("¥")
                append(AppUtil.getInstance().formatNumString(model.zkFinalPrice))
                setSpan(ForegroundColorSpan(AppUtil.getInstance().getColor(R.color.colorPrimary)), itemStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(itemView.context, 16f)), itemStart + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return builder
        }

        private fun createCommodityName(model: CommodityModel): SpannableStringBuilder? {
            // The "-" at index 0 is drawn as the shop logo through the span below, and the space
            // separates the logo from the title.
            val builder = SpannableStringBuilder("- ")
            // An itemType of "1" selects the Taobao logo, and any other value selects the Tmall
            // logo.
            val drawable = DrawableUtils.getDrawable(itemView, if (model.itemType == "1") R.drawable.ic_taobao_logo else R.drawable.ic_tmail_logo)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)//这里设置图片的大小
            builder.setSpan(DrawableSpan(drawable), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(model.title)
            return builder
        }

        /**
         * The listeners are set again on every bind, so each lambda captures the item now shown
         * and not one left over from a recycled row.
         */
        fun setListener(item: CommodityModel) {
            btBuy.setOnClickListener {
                goToCommodityDetail(item, CommodityDetailFragment.TYPE_BUY)
            }
            tvShare.setOnClickListener {
                goToCommodityDetail(item, CommodityDetailFragment.TYPE_SHARE)
            }

            itemView.setOnClickListener {
                goToCommodityDetail(item, CommodityDetailFragment.TYPE_NORMAL)
            }

            tvCanGetBag.setOnClickListener {
                val popMessage = item.popMessage
                // Nothing happens when popMessage is null or empty, which matches
                // createCanGetBagData adding the icon only when a message exists.
                if (!popMessage.isNullOrEmpty()) {
                    showQuestionDialog(popMessage!!)
                }
            }
        }

        private fun showQuestionDialog(content: String) {
            // Only the message and the "我知道了" button label are given, and the title and other
            // slots are null.
            DialogUtils.showDialog(itemView.context, null, content, "我知道了", null, null, null, true, null)
        }

        private fun goToCommodityDetail(model: CommodityModel, type: String) {
            // The fixed "list" value and the click type are the last two arguments, and apply only
            // hands the finished model to start.
            CommodityDetailRequestModel(model.numIid, model.commissionRate, model.couponInfo,
                    model.couponClickUrl, "list", type).apply {
                CommodityDetailActivity.start(itemView.context, this)
            }
        }

    }
}
