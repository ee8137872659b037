/*
 * Binds a banner item in a multitype list. It collects the image URL of each banner entry, hands
 * the URLs to a Banner widget that loads them through the app's ImageLoader, and opens the
 * commodity detail screen for the tapped entry. The binder keeps the most recently created holder,
 * so outside code can start or stop autoplay through getHolder and switchBanner.
 */
package com.solvatia.release.modules.buyandearn.taobao.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.solvatia.release.R
import com.solvatia.release.model.BannerBinderModel
import com.solvatia.release.model.CommodityDetailRequestModel
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailActivity
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailFragment
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * banner轮播
 */
class BannerViewBinder : ItemViewBinder<BannerBinderModel, BannerViewBinder.ViewHolder>() {
    /**
     * Only the last created holder is kept, and it stays unset until onCreateViewHolder first
     * runs.
     */
    private lateinit var holder: ViewHolder

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_buy_earn_banner, parent, false)
        holder = ViewHolder(view)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: BannerBinderModel) {
        // Images keep the order of bannerData, so the Banner's click position indexes back into
        // that same list.
        val images = arrayListOf<String>()
        item.bannerData.forEach {
            images.add(it.imgUrl)
        }
        holder.setImages(images)
        holder.setImageClickListener(item)
    }

    fun getHolder(): ViewHolder? {
        // Returns null instead of throwing when no holder has been created yet.
        if (!::holder.isInitialized) return null
        return holder
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {

        private val banner: Banner by bindView(R.id.banner)

        init {
            // The loader is set once per holder, before any setImages call starts the banner.
            banner.setImageLoader(BannerImageLoader())
        }


        fun setImages(images: MutableList<String>) {
            banner.setImages(images)
            // start is called on every bind, after the new image list is set.
            banner.start()
        }

        fun switchBanner(start: Boolean) {
            if (start) banner.startAutoPlay() else banner.stopAutoPlay()
        }

        /**
         * 设置图片点击
         */
        fun setImageClickListener(item: BannerBinderModel) {
            // The listener captures this bound item, so position selects the entry at that index.
            // Only numIid and TYPE_NORMAL are supplied to the detail request.
            banner.setOnBannerListener { position ->
                val obj = CommodityDetailRequestModel(item.bannerData[position].numIid, null, null, null,
                        null, CommodityDetailFragment.TYPE_NORMAL)
                val context = itemView.context
                CommodityDetailActivity.start(context, obj)
            }
        }
    }

    inner class BannerImageLoader : ImageLoader() {
        override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
           // Every path is cast to String, which matches the URL strings that onBindViewHolder
           // passes to setImages.
           com.solvatia.release.commons.image.ImageLoader.getInstance().loadImage(context!!, path as String, imageView!!)
        }
    }
}
