package com.solvatia.release.modules.wallet.share.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.ShareQRItemModel

/**
 * The share targets of a share dialog (icon over name); a tap reports the item's position.
 */
class ShareAdapter(private val items: List<ShareQRItemModel>) : RecyclerView.Adapter<ShareAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_share, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.ivIcon.setImageResource(item.imgRes)
        holder.tvName.setText(item.nameRes)
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.iv_share_icon)
        val tvName: TextView = view.findViewById(R.id.tv_share_name)
    }

    interface OnItemClickListener {
        fun onItemClick(i: Int)
    }
}
