/*
 * Binds the advertising row. When the model has an image address, it shows the ImageView and
 * leaves loading to ImageLoader; otherwise it hides the ImageView.
 */
package com.solvatia.release.modules.today.main.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.solvatia.release.R
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.model.AdvertiseBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * The advertising picture at the bottom of the today tab; hidden while it has no picture.
 */
class AdvertiseViewBinder : ItemViewBinder<AdvertiseBinderModel, AdvertiseViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_advertise, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: AdvertiseBinderModel) {
        // Visibility is set in both branches because holders are reused. A holder that showed a
        // picture must be hidden again when it is rebound with an empty imgUrl.
        if (item.imgUrl.isEmpty()) {
            holder.ivAdvertise.visibility = View.GONE
        } else {
            holder.ivAdvertise.visibility = View.VISIBLE
            ImageLoader.getInstance().loadImage(holder.itemView.context, item.imgUrl, holder.ivAdvertise)
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivAdvertise: ImageView by bindView(R.id.iv_advertise)
    }
}
