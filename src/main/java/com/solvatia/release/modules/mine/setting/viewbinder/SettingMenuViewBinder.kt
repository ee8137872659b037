/*
 * Binds each MenuBinderModel to a settings row in a multitype list. onCreateViewHolder inflates
 * the row, and the holder takes three TextViews from the menu container and sizes two of them.
 * onBindViewHolder then fills in the text and wires a click that forwards to onMenuClickListener.
 */
package com.solvatia.release.modules.mine.setting.viewbinder

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.MenuBinderModel
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

class SettingMenuViewBinder(private val descTextSize: Float) : ItemViewBinder<MenuBinderModel, SettingMenuViewBinder.ViewHolder>() {
    /** An interface that you should implement and bind an object for [SettingMenuViewBinder] */
    interface OnMenuClickListener {
        /**
         * Receives the row's title string resource id and its tip text, so a single listener can
         * tell the rows apart by id.
         */
        fun onMenuClick(menuTitleId: Int, cachesize: String)
    }

    /** An interface that you should implement and bind an object for [SettingMenuViewBinder] */
    var onMenuClickListener: OnMenuClickListener? = null

    protected override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_setting_menu, parent, false)
        return ViewHolder(view)
    }

    protected override fun onBindViewHolder(holder: ViewHolder, item: MenuBinderModel) {
        val context = holder.itemView.context

        // menuTitle is a string resource id and is read with !!, so a null value throws here and
        // again in the click handler.
        holder.textviewMenuTitle.text = context.getString(item.menuTitle!!)
        holder.textviewMenuDesc.text = item.menuDesc

        // A null flag counts as false, and INVISIBLE keeps the view's layout space.
        holder.textviewTipAndArrow.visibility = if (item.showTipAndArrow == true) View.VISIBLE else View.INVISIBLE
        holder.textviewTipAndArrow.text = item.tipStr

        holder.linearlayoutRootView.setOnClickListener {
            // If no listener is set, the click is dropped.
            onMenuClickListener?.onMenuClick(item.menuTitle!!,item.tipStr)
        }
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val linearlayoutRootView: LinearLayout by bindView(R.id.linearlayout__root_view)

        val viewMenu: ViewGroup by bindView(R.id.view_menu)

        /**
         * The children are taken by position, so the title, description and tip must be the first
         * three children of view_menu, or these casts fail.
         */
        val textviewMenuTitle: TextView = viewMenu.getChildAt(0) as TextView
        val textviewMenuDesc: TextView = viewMenu.getChildAt(1) as TextView
        val textviewTipAndArrow: TextView = viewMenu.getChildAt(2) as TextView

        init {
            // The size is in sp and is set once per holder. Each recycled holder keeps the size
            // passed to this binder.
            textviewMenuDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, descTextSize)
            textviewTipAndArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, descTextSize)
        }
    }
}
