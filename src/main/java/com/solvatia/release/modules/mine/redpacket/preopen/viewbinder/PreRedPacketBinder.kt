/*
 * Renders each PreRedPacketBinderModel in the to-open grid as a whole or half packet picture, with
 * an optional lock. A tap on an unlocked packet becomes a type string passed to the listener set
 * with setOnTypeSelected.
 */
package com.solvatia.release.modules.mine.redpacket.preopen.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.solvatia.release.R
import com.solvatia.release.model.PreRedPacketBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * One red packet of the to-open grid: whole or half, locked or ready to open.
 */
class PreRedPacketBinder : ItemViewBinder<PreRedPacketBinderModel, PreRedPacketBinder.ViewHolder>() {

    /**
     * Stays null until setOnTypeSelected runs, so taps before then do nothing.
     */
    private var onTypeSelected: ((type: String) -> Unit)? = null

    /**
     * Receives the type to open when a packet that is not locked is tapped: "1" for a whole
     * packet, "3" for a half one.
     */
    fun setOnTypeSelected(listener: (type: String) -> Unit) {
        onTypeSelected = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_pre_red_packet, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: PreRedPacketBinderModel) {
        holder.imgRedPacket.setImageResource(if (item.half) R.drawable.ic_pre_red_packet_half else R.drawable.ic_pre_red_packet_whole)
        // GONE rather than INVISIBLE, so unlocked packets keep no space for the lock.
        holder.imgLock.visibility = if (item.lock) View.VISIBLE else View.GONE
        // Set again on every bind, so a recycled view's listener reads the item it now shows.
        holder.itemView.setOnClickListener {
            // Locked packets swallow the tap without calling the listener.
            if (!item.lock) {
                onTypeSelected?.invoke(if (item.half) TYPE_HALF else TYPE_WHOLE)
            }
        }
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val imgRedPacket: ImageView by bindView(R.id.img_red_packet)
        val imgLock: ImageView by bindView(R.id.img_lock)
    }

    companion object {
        private const val TYPE_WHOLE = "1"
        private const val TYPE_HALF = "3"
    }
}
