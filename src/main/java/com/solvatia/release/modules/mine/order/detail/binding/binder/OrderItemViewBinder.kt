/*
 * Binds Order items in a MultiType list. Each holder inflates item_my_order once, and every bind
 * overwrites all six views from the current Order, so recycled rows carry nothing over. Format
 * strings supply the labels around the order number, red packets and creation time.
 */
package com.solvatia.release.modules.mine.order.detail.binding.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.model.Order
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * One order of my orders: picture, title, order number, status, red packets and time.
 */
class OrderItemViewBinder : ItemViewBinder<Order, OrderItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_my_order, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Order) {
        val context = holder.itemView.context
        ImageLoader.getInstance().loadImage(context, item.img, holder.imgOrderPic)
        holder.tvOrderTitle.text = item.title
        holder.tvOrderSn.text = context.getString(R.string.my_order_sn, item.orderSn)
        // status is compared as a string. "1" shows confirmed and "0" shows to be confirmed; any
        // other value, such as "2", falls to expired.
        holder.tvOrderStatus.text = context.getString(when (item.status) {
            "1" -> R.string.my_order_little_title_confirmed
            "0" -> R.string.my_order_little_title_to_be_confirmed
            else -> R.string.my_order_little_title_expired
        })
        holder.tvOrderRedPacket.text = context.getString(R.string.my_order_red_packet, item.redPacket)
        holder.tvOrderTime.text = context.getString(R.string.my_order_created_at, item.createdAt)
    }

    /**
     * This is an inner class, so each holder keeps a reference to its binder. Its views are found
     * lazily by bindView on first access.
     */
    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val imgOrderPic: ImageView by bindView(R.id.img_order_pic)
        val tvOrderTitle: TextView by bindView(R.id.tv_order_title)
        val tvOrderSn: TextView by bindView(R.id.tv_order_sn)
        val tvOrderStatus: TextView by bindView(R.id.tv_order_status)
        val tvOrderRedPacket: TextView by bindView(R.id.tv_order_red_packet)
        val tvOrderTime: TextView by bindView(R.id.tv_order_time)
    }
}
