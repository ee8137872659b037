/*
 * Declares the hooks a paged screen answers: the tab titles, the fragment for page 0, and the
 * fragment for each later position.
 */
package com.solvatia.release.base.fragment

import android.support.v4.app.Fragment

/**
 * The base of a screen that pages through tabs: the screen's pager adapter takes the titles and
 * the page of each position from these hooks.
 */
abstract class BaseViewPagerFragment : BaseFragment() {

    abstract fun initTitle(): Array<String>

    abstract fun firstPagerFragment(): Fragment

    abstract fun otherPagerFragment(position: Int): Fragment
}
