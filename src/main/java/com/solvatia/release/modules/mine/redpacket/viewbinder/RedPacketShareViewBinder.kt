/*
 * Shows a share row as a four-column grid of share targets and passes taps back to a callback that
 * the binder's owner assigns. Each bind gives the holder's RecyclerView a new grid layout manager
 * and a new ShareAdapter filled by createShareListData. The adapter's click listener sends the
 * tapped position to onShareClickListener. Until that callback is assigned, taps are ignored.
 */
package com.solvatia.release.modules.mine.redpacket.viewbinder

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvatia.release.R
import com.solvatia.release.model.RedPacketResultShareModel
import com.solvatia.release.model.ShareQRItemModel
import com.solvatia.release.modules.wallet.share.adapter.ShareAdapter
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

class RedPacketShareViewBinder : ItemViewBinder<RedPacketResultShareModel, RedPacketShareViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_red_packet_share, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RedPacketResultShareModel) {
        // The layout manager and adapter are replaced on every bind, so a recycled holder never
        // keeps an old adapter or listener.
        holder.mShare.layoutManager = GridLayoutManager(holder.itemView.context, 4, GridLayoutManager.VERTICAL, false)
        var adapter = ShareAdapter(createShareListData())
        holder.mShare.adapter = adapter
        adapter.setOnItemClickListener(object : ShareAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Reading an unassigned lateinit property throws
                // UninitializedPropertyAccessException. This check turns a tap made before the
                // callback is set into a no-op.
                if (this@RedPacketShareViewBinder::onShareClickListener.isInitialized) {
                    onShareClickListener(position)
                }
            }
        })
    }

    /**
     * The order of entries fixes the positions sent to the callback: 0 is the ic_share_wechat
     * entry and 1 is the ic_share_wechat_friendster entry.
     */
    private fun createShareListData(): MutableList<ShareQRItemModel> {
        var data = mutableListOf<ShareQRItemModel>()

        data.add(ShareQRItemModel(R.drawable.ic_share_wechat, R.string.qr_code_share_wechat))
        data.add(ShareQRItemModel(R.drawable.ic_share_wechat_friendster, R.string.qr_code_share_wechat_friendster))
        return data
    }

    /**
     * One callback per binder, shared by every holder it binds. It receives the adapter position
     * of the tapped share entry.
     */
    lateinit var onShareClickListener: (position: Int) -> Unit

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * bindView looks up rv_share inside the item view lazily, on first access.
         */
        val mShare: RecyclerView by bindView(R.id.rv_share)
    }
}
