/*
 * Shows a two-page pager screen: an auto-find page first and a manual-find page second, with each
 * tab title sized to half the screen width. initData sets the title and then calls setupTabs.
 * setupTabs fills the normal and selected background lists, gives every tab its normal background,
 * highlights tab 0, and registers a page listener that swaps backgrounds as pages change.
 * lastSelectIndex is the state that links that listener to the previously highlighted tab.
 */
package com.solvatia.release.modules.mine.order.track

import android.os.Bundle
import android.support.v4.view.ViewPager
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackViewPagerFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.modules.mine.order.track.autofind.AutoFindFragment
import com.solvatia.release.modules.mine.order.track.binding.ManualFindFragment
import com.solvatia.release.utils.DeviceInfoUtil
import com.solvatia.release.utils.ext.DrawableUtils
import me.yokeyword.fragmentation.SupportFragment

class OrderTrackFragment : BaseBackViewPagerFragment() {

    /**
     * Drawable ids indexed by tab position, where 0 is the auto-find tab and 1 is the manual-find
     * tab, matching the order in initTitle.
     */
    private val tabNormalBgs: MutableList<Int> = mutableListOf()

    private val tabSelectBgs: MutableList<Int> = mutableListOf()

    /**
     * Position of the tab that currently shows its selected background. onPageSelected reads it to
     * reset the previous tab, then overwrites it.
     */
    private var lastSelectIndex: Int = 0

    companion object {
        private const val TAG = "OrderTrackFragment"

        fun newInstance(): OrderTrackFragment {
            val bundle = Bundle()
            val fragment = OrderTrackFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setupActivityComponent(appComponent: AppComponent) {}

    /**
     * The order of these two titles decides which tab index each background list entry is applied
     * to.
     */
    override fun initTitle(): Array<CharSequence> {
        return arrayOf(getString(R.string.order_track_little_title_auto_find),
                getString(R.string.order_track_little_title_manual_find))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_track
    }

    override fun attachView() {}

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitle(R.string.order_track_title)
        setupTabs()
    }

    override fun firstPagerFragment(): SupportFragment {
        return AutoFindFragment.newInstance()
    }

    /**
     * Every position after the first gets a new ManualFindFragment, since position is never
     * inspected.
     */
    override fun otherPagerFragment(position: Int): SupportFragment {
        return ManualFindFragment.newInstance()
    }

    private fun setupTabs() {
        // The lists are filled before the loop because its bound is tabNormalBgs.size. Each call
        // to setupTabs appends two more entries to each list.
        initNormalBgList()
        initSelectBgList()
        for (index in 0 until tabNormalBgs.size) {
            val tabView = mTab.getTitleView(index)
            val layoutParams = tabView.layoutParams
            // For example, on a 1080-pixel-wide screen each tab gets 540 pixels, so the two tabs
            // fill the row.
            layoutParams.width = DeviceInfoUtil.getScreenWidth(_mActivity) / 2
            tabView.setBackground(DrawableUtils.getDrawable(this, tabNormalBgs[index]))
        }
        // Tab 0 starts highlighted, and lastSelectIndex must point to it so that the first page
        // change resets it.
        lastSelectIndex = 0
        val tabView = mTab.getTitleView(lastSelectIndex)
        tabView.setBackground(DrawableUtils.getDrawable(this, tabSelectBgs[lastSelectIndex]))
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Switching from page 0 to page 1 gives tab 1 its selected drawable, gives tab 0 its
            // normal drawable, and then records 1.
            override fun onPageSelected(position: Int) {
                val tabView = mTab.getTitleView(position)
                tabView.setBackground(DrawableUtils.getDrawable(this@OrderTrackFragment, tabSelectBgs[position]))
                val lastTabView = mTab.getTitleView(lastSelectIndex)
                lastTabView.setBackground(DrawableUtils.getDrawable(this@OrderTrackFragment, tabNormalBgs[lastSelectIndex]))
                lastSelectIndex = position
            }
        })
    }

    private fun initSelectBgList() {
        tabSelectBgs.add(R.drawable.shape_order_track_diagonal_radius_right_select)
        tabSelectBgs.add(R.drawable.shape_order_track_diagonal_radius_left_select)
    }

    private fun initNormalBgList() {
        tabNormalBgs.add(R.drawable.shape_order_track_diagonal_radius_right_normal)
        tabNormalBgs.add(R.drawable.shape_order_track_diagonal_radius_left_normal)
    }

    /**
     * 缓存管理, 可不实现
     */
    private var cache: HashMap<Any, Any>? = null

    override fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
