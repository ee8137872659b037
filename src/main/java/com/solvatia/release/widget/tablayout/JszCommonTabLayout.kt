/*
 * Builds one tab view per entity inside a horizontal LinearLayout and keeps the index of the
 * selected tab, restyling every tab from that index whenever it changes. setTabData must run
 * first: it fills tabEntities and creates the views together, and updateTabSelection reads both by
 * the same index. A click goes through setCurrentTab before the listener hears of it, so by
 * onTabSelect the new tab is already styled.
 */
package com.solvatia.release.widget.tablayout

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.solvatia.release.R
import com.solvatia.release.commons.image.ImageLoader
import java.util.ArrayList

/**
 * A row of tabs, in the manner of FlycoTabLayout's CommonTabLayout: child 0 is the LinearLayout
 * of the tabs, each tab an optional icon above its title. A tap on another tab selects it and
 * calls onTabSelect, a tap on the selected one calls onTabReselect; setCurrentTab selects without
 * calling the listener.
 */
class JszCommonTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val tabsContainer = LinearLayout(context)
    /**
     * Holds its own copy of the elements passed to setTabData, so later additions to the caller's
     * list add no tabs.
     */
    private val tabEntities = ArrayList<JszCustomTabEntity>()
    private var listener: OnTabSelectListener? = null
    /**
     * Index of the selected tab; setCurrentTab does not check it against the tab count, and an
     * index out of range leaves every tab unselected.
     */
    private var currentTab = 0

    val tabCount: Int
        get() = tabEntities.size

    init {
        tabsContainer.orientation = LinearLayout.HORIZONTAL
        addView(tabsContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.listener = listener
    }

    fun setTabData(tabEntities: ArrayList<JszCustomTabEntity>) {
        this.tabEntities.clear()
        this.tabEntities.addAll(tabEntities)
        tabsContainer.removeAllViews()
        val padding = dp(12f)
        for (i in tabEntities.indices) {
            val tab = LinearLayout(context)
            tab.orientation = LinearLayout.VERTICAL
            tab.gravity = Gravity.CENTER
            tab.setPadding(padding, 0, padding, 0)
            val icon = ImageView(context)
            // The icon view is always added, even when there is no icon, so updateTabSelection
            // finds the icon as child 0 and the title as child 1.
            tab.addView(icon, LinearLayout.LayoutParams(dp(24f), dp(24f)))
            val title = TextView(context)
            title.text = tabEntities[i].getTabTitle()
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tab.addView(title, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            tab.setOnClickListener {
                // i is captured separately for each tab, so every listener knows its own index.
                if (currentTab != i) {
                    setCurrentTab(i)
                    listener?.onTabSelect(i)
                } else {
                    listener?.onTabReselect(i)
                }
            }
            tabsContainer.addView(tab, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
        // A previous selection beyond the new tab count falls back to the first tab; with no tabs
        // it becomes 0 and nothing is styled.
        if (currentTab >= tabEntities.size) currentTab = 0
        updateTabSelection()
    }

    fun setCurrentTab(currentTab: Int) {
        this.currentTab = currentTab
        updateTabSelection()
    }

    private fun updateTabSelection() {
        for (i in 0 until tabsContainer.childCount) {
            val tab = tabsContainer.getChildAt(i) as LinearLayout
            val icon = tab.getChildAt(0) as ImageView
            val title = tab.getChildAt(1) as TextView
            val selected = i == currentTab
            val entity = tabEntities[i]
            val url = entity.getTabIconUrl()
            val iconRes = if (selected) entity.getTabSelectedIcon() else entity.getTabUnselectedIcon()
            when {
                // A non-empty URL wins over the drawable ids and loads the same picture in both
                // states; only without a URL does the selected or unselected id apply, and 0 hides
                // the icon.
                !url.isNullOrEmpty() -> {
                    icon.visibility = View.VISIBLE
                    ImageLoader.getInstance().loadImage(context, url, icon)
                }
                iconRes != 0 -> {
                    icon.visibility = View.VISIBLE
                    icon.setImageResource(iconRes)
                }
                else -> icon.visibility = View.GONE
            }
            title.setTextColor(ContextCompat.getColor(context, if (selected) R.color.colorPrimary else R.color.tab_text_normal))
            title.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    /**
     * Rounds dp to the nearest pixel: 24 dp at density 1.5 is 36 + 0.5, which truncates to 36.
     */
    private fun dp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
