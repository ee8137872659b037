/*
 * Fragment pager adapter whose page count and tab labels both come from titles.
 */
package com.solvatia.release.modules.buyandearn.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.solvatia.release.modules.buyandearn.taobao.TBCommodityListFragment

/**
 * One commodity feed page per title.
 */
class PagerFragmentAdapter(fm: FragmentManager, private val titles: Array<String>) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only when the manager has no fragment for the position yet;
     * each call builds TBCommodityListFragment.newInstance() without arguments.
     */
    override fun getItem(position: Int): Fragment = TBCommodityListFragment.newInstance()

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
