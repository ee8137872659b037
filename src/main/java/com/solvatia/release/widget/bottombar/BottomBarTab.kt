/*
 * A vertical LinearLayout holding an ImageView and a TextView. BottomBar assigns tabPosition and
 * calls setSelected, which is overridden here to swap the icon and the title colour.
 */
package com.solvatia.release.widget.bottombar

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solvatia.release.R

/**
 * One tab of the BottomBar: its icon above its title; selected, it shows the checked icon and the
 * accent colour.
 */
class BottomBarTab(context: Context, @DrawableRes private val normalIcon: Int, @DrawableRes private val checkedIcon: Int,
                   @StringRes titleRes: Int) : LinearLayout(context) {

    val icon: ImageView = ImageView(context)

    val title: TextView = TextView(context)

    /**
     * Stays -1 until BottomBar.addTab sets it to the tab's index.
     */
    var tabPosition = -1

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        clipChildren = false
        // The icon is 24 dp square, converted to pixels and rounded to the nearest.
        val size = (24 * resources.displayMetrics.density + 0.5f).toInt()
        icon.setImageResource(normalIcon)
        addView(icon, LayoutParams(size, size))
        title.setText(titleRes)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        title.setTextColor(ContextCompat.getColor(context, R.color.tab_text_normal))
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun setSelected(selected: Boolean) {
        // super keeps the view's own selected state in step with the icon and colour set below.
        super.setSelected(selected)
        icon.setImageResource(if (selected) checkedIcon else normalIcon)
        title.setTextColor(ContextCompat.getColor(context, if (selected) R.color.colorAccent else R.color.tab_text_normal))
    }
}
