/*
 * Binds the picture row: a ViewPager with one ImageView per url and a position label such as 3/5.
 * Each bind installs a new PicAdapter over a copy of the urls, and the page listener added once in
 * the holder's init keeps the label in step. A tap on a picture hands its position and the whole
 * list to the listener from setOnPicClickListener.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail.viewbinder

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.model.CommodityPicModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * 商品详情顶部的图片轮播；点击图片把位置和全部图片地址交给监听器
 */
class CommodityPicViewBinder : ItemViewBinder<CommodityPicModel, CommodityPicViewBinder.ViewHolder>() {

    private var onPicClickListener: ((position: Int, urls: ArrayList<String>) -> Unit)? = null

    fun setOnPicClickListener(listener: (position: Int, urls: ArrayList<String>) -> Unit) {
        onPicClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_commodity_detail_pic, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CommodityPicModel) {
        // A fresh ArrayList, so the adapter and the click listener get their own list.
        holder.setData(ArrayList(item.urls))
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        private val vpCommodityPic: ViewPager by bindView(R.id.vp_commodity_pic)
        private val tvPicIndex: TextView by bindView(R.id.tv_pic_index)

        /**
         * Registered once per holder, so it stays valid across the adapters that later binds
         * install.
         */
        init {
            vpCommodityPic.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    showIndex(position)
                }
            })
        }

        fun setData(urls: ArrayList<String>) {
            vpCommodityPic.adapter = PicAdapter(urls)
            // Called directly because the page listener reports only later page changes.
            showIndex(0)
        }

        private fun showIndex(position: Int) {
            // Five pictures at position 2 show 3/5; with no pictures the label is hidden.
            val count = vpCommodityPic.adapter?.count ?: 0
            tvPicIndex.visibility = if (count > 0) View.VISIBLE else View.GONE
            tvPicIndex.text = "${position + 1}/$count"
        }
    }

    inner class PicAdapter(private val urls: ArrayList<String>) : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // position is captured per page, so each picture reports its own index.
            imageView.setOnClickListener { onPicClickListener?.invoke(position, urls) }
            ImageLoader.getInstance().loadImage(container.context, urls[position], imageView)
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int = urls.size

        /**
         * The ImageView itself is the page key, so an identity comparison is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
    }
}
