/*
 * Supplies the image row of the about list to a multitype adapter. onCreateViewHolder inflates
 * item_about_image without attaching it to the parent, and onBindViewHolder puts the model's
 * imgRes drawable into the holder's ImageView.
 */
package com.solvatia.release.modules.mine.about.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.solvatia.release.R
import com.solvatia.release.model.AboutImageBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * The logo at the top of the about page.
 */
class AboutImageBinder : ItemViewBinder<AboutImageBinderModel, AboutImageBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_about_image, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AboutImageBinderModel) {
        holder.imgAbout.setImageResource(item.imgRes)
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * bindView finds the ImageView lazily on first access, so the lookup happens at the first
         * bind, not when the holder is built.
         */
        val imgAbout: ImageView by bindView(R.id.img_about)
    }
}
