/*
 * Binds the horizontal category tab row of the feed and keeps its selected tab and scroll offset
 * in the binder itself, outside the recycled view. User taps and scrolls update that state and are
 * forwarded to the two listeners. selectTab and scrollTabsTo push state in from outside. Because
 * the state outlives the view, each setData rebuild restores the same tab and offset.
 */
package com.solvatia.release.modules.buyandearn.taobao.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.flyco.tablayout.listener.OnTabSelectListener
import com.solvatia.release.R
import com.solvatia.release.model.CategoryBinderModel
import com.solvatia.release.model.TabEntity
import com.solvatia.release.widget.BaseHorizontalScrollView
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import com.solvatia.release.widget.tablayout.JszCommonTabLayout
import com.solvatia.release.widget.tablayout.JszCustomTabEntity
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * The category strip inside the feed. It keeps the selected tab and the scroll offset, so the
 * fragment's sticky category bar can copy them and a rebound row shows them again.
 */
class CategoryViewBinder : ItemViewBinder<CategoryBinderModel, CategoryViewBinder.ViewHolder>() {

    /**
     * Only the most recently created holder. selectTab and scrollTabsTo reach the view through it,
     * and before the first onCreateViewHolder they only store the value.
     */
    private var holder: ViewHolder? = null
    private var currentTab = 0
    private var scrollX = 0
    private var onTabClickListener: ((position: Int) -> Unit)? = null
    private var onTabScrollListener: ((x: Int) -> Unit)? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val viewHolder = ViewHolder(inflater.inflate(R.layout.item_buy_earn_category, parent, false))
        holder = viewHolder
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CategoryBinderModel) {
        holder.setData(item)
    }

    fun setOnTabClickListener(listener: (position: Int) -> Unit) {
        onTabClickListener = listener
    }

    fun setOnTabScrollListener(listener: (x: Int) -> Unit) {
        onTabScrollListener = listener
    }

    /**
     * The offset is stored even when no holder exists, so the next setData scrolls there.
     */
    fun scrollTabsTo(x: Int) {
        scrollX = x
        holder?.scrollView?.scrollTo(x, 0)
    }

    fun selectTab(position: Int) {
        currentTab = position
        holder?.setCurrentTab(position)
    }

    fun selectedTab(): Int = currentTab

    fun tabScrollX(): Int = scrollX

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val scrollView: BaseHorizontalScrollView by bindView(R.id.category_scroll_view)
        private val tabLayout: JszCommonTabLayout by bindView(R.id.category_tab_layout)

        init {
            tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Set before the listener runs, so selectedTab() called from inside the
                    // listener already returns the new position.
                    currentTab = position
                    onTabClickListener?.invoke(position)
                }

                // A tap on the tab already selected neither changes currentTab nor notifies
                // anyone.
                override fun onTabReselect(position: Int) {
                }
            })
            scrollView.setScrollViewListener(object : BaseHorizontalScrollView.OnScrollChangedListener {
                override fun onScrollChanged(scrollView: BaseHorizontalScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                    scrollX = x
                    onTabScrollListener?.invoke(x)
                }
            })
        }

        fun setData(item: CategoryBinderModel) {
            val tabs = ArrayList<JszCustomTabEntity>()
            item.categorys.forEach { category ->
                tabs.add(TabEntity(category.name, 0, 0, category.icoUrl))
            }
            tabLayout.setTabData(tabs)
            if (tabs.isNotEmpty()) {
                // Skipped for an empty list. setCurrentTab also ignores a stored position beyond
                // the new tab count: currentTab 5 with 3 tabs leaves the layout's default tab,
                // while currentTab stays 5.
                setCurrentTab(currentTab)
            }
            // Posted to the view's message queue so the stored offset is applied after the new tab
            // views are laid out.
            scrollView.post { scrollView.scrollTo(scrollX, 0) }
        }

        fun setCurrentTab(position: Int) {
            if (tabLayout.tabCount > position) {
                tabLayout.setCurrentTab(position)
            }
        }
    }
}
