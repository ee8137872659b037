/*
 * MultiType binder for DividerBinderModel rows that uses no layout file. onCreateViewHolder makes
 * a bare full-width View of height 0, and onBindViewHolder sets the real height and colour from
 * the model.
 */
package com.solvatia.release.modules.mine.profile.binder

import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvatia.release.model.DividerBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * A plain gap row of the model's colour and height (px).
 */
class DividerBinder : ItemViewBinder<DividerBinderModel, BaseViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: DividerBinderModel) {
        val view = holder.itemView
        view.layoutParams.height = item.height
        view.setBackgroundColor(ContextCompat.getColor(view.context, item.colorRes))
        // requestLayout is needed because the height was changed on the existing layoutParams
        // object rather than through setLayoutParams.
        view.requestLayout()
    }
}
