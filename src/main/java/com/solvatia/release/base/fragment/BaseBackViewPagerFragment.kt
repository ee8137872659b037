/*
 * Builds the paged tab screen once the view exists. initData reads the titles, puts a pager
 * adapter over the child fragment manager, and then links the tab strip to the pager.
 */
package com.solvatia.release.base.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.flyco.tablayout.SlidingTabLayout
import com.solvatia.release.R
import kotterknife.bindView
import me.yokeyword.fragmentation.SupportFragment

/**
 * A screen with a back toolbar over a SlidingTabLayout (R.id.tab) and a ViewPager (R.id.viewPager):
 * page 0 is firstPagerFragment(), the others otherPagerFragment(position), one per initTitle().
 */
abstract class BaseBackViewPagerFragment : BaseBackFragment() {

    protected val mTab: SlidingTabLayout by bindView(R.id.tab)

    protected val viewPager: ViewPager by bindView(R.id.viewPager)

    abstract fun initTitle(): Array<out CharSequence>

    abstract fun firstPagerFragment(): SupportFragment

    abstract fun otherPagerFragment(position: Int): SupportFragment

    override fun initView(rootView: View) {
    }

    @Suppress("DEPRECATION")
    override fun initData(savedInstanceState: Bundle?) {
        // Titles are read once, and their count fixes the number of pages, so an empty array gives
        // no pages.
        val titles = initTitle()
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            // Index 0 goes to firstPagerFragment; any other index, for example 2, is passed
            // unchanged as otherPagerFragment(2).
            override fun getItem(position: Int): Fragment =
                    if (position == 0) firstPagerFragment() else otherPagerFragment(position)

            override fun getCount(): Int = titles.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // Comes after the adapter is set, because the tab strip takes its tab titles from the
        // pager's adapter.
        mTab.setViewPager(viewPager)
    }
}
