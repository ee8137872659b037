/*
 * Holds BottomBarTab views in an inner horizontal row of equal widths. addTab numbers each tab by
 * its place and wires its click handler, which moves the selection and calls the listener.
 * currentPosition is the state the handler and addTab share, and setCurrentItem selects a tab by
 * simulating a click.
 */
package com.solvatia.release.widget.bottombar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import java.util.ArrayList

/**
 * The main screen's tab bar. The first tab added starts selected; a tap on another tab reports
 * onTabSelected(new, previous) then onTabUnselected(previous), a tap on the selected tab
 * onTabReselected.
 */
class BottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val tabLayout = LinearLayout(context)
    private val tabs = ArrayList<BottomBarTab>()
    private var listener: OnTabSelectedListener? = null

    var currentPosition = 0
        private set

    init {
        orientation = VERTICAL
        clipChildren = false
        tabLayout.orientation = HORIZONTAL
        tabLayout.clipChildren = false
        tabLayout.setBackgroundColor(Color.WHITE)
        addView(tabLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun addTab(tab: BottomBarTab): BottomBar {
        tab.setOnClickListener {
            // The position is read from the tab at click time; addTab set it when the tab was
            // added.
            val position = tab.tabPosition
            if (currentPosition == position) {
                listener?.onTabReselected(position)
            } else {
                val prePosition = currentPosition
                currentPosition = position
                // The new tab is selected before the old one is cleared, then both listener calls
                // follow, so listeners see the bar already updated.
                tab.isSelected = true
                tabs[prePosition].isSelected = false
                listener?.onTabSelected(position, prePosition)
                listener?.onTabUnselected(prePosition)
            }
        }
        // childCount before the add gives 0 for the first tab, 1 for the second, and so on.
        tab.tabPosition = tabLayout.childCount
        // Width 0 with weight 1 shares the row equally among the tabs.
        tabLayout.addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        tabs.add(tab)
        // Only the tab at currentPosition, which is 0 unless a click moved it, starts selected,
        // and no listener is called.
        if (tab.tabPosition == currentPosition) tab.isSelected = true
        return this
    }

    fun getTab(index: Int): BottomBarTab = tabs[index]

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    /**
     * Selects the tab as a tap on it would, once the bar is laid out.
     */
    fun setCurrentItem(position: Int) {
        // An index with no tab gets null and nothing happens; the current index gives
        // onTabReselected.
        tabLayout.post { tabLayout.getChildAt(position)?.performClick() }
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int, prePosition: Int)

        fun onTabUnselected(position: Int)

        fun onTabReselected(position: Int)
    }
}
