/*
 * Hosts the buy module as a three-tab pager ("淘宝", "天猫", "京东") linked to a SlidingTabLayout.
 * initData builds a PagerFragmentAdapter from initTitle and attaches it to the BaseViewPager
 * before the tab layout is bound. Pages come from firstPagerFragment and otherPagerFragment, and
 * here every page is a new TBCommodityListFragment. Dagger injection in setupActivityComponent
 * supplies the presenter. attachView and onDestroyView both use that presenter, so injection must
 * happen before either is called.
 */
package com.solvatia.release.modules.buyandearn.main

import com.solvatia.release.event.HideBottomBarEvent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.flyco.tablayout.SlidingTabLayout
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseViewPagerFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.modules.buyandearn.taobao.TBCommodityListFragment
import com.solvatia.release.widget.BaseViewPager
import kotterknife.bindView
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * desc：买模块
 */
class BuyAndEarnFragment: BaseViewPagerFragment(), BuyAndEarnView {

    private val slidingTabLayout: SlidingTabLayout by bindView(R.id.tab)

    private val baseViewPager: BaseViewPager by bindView(R.id.viewPager)

    private lateinit var viewPagerAdapter: PagerFragmentAdapter


    @Inject
    lateinit var buyAndEarnPresenter:BuyAndEarnPresenter

    override fun initView(rootView: View) {

    }

    override fun initData(savedInstanceState: Bundle?) {
        var buyTitles = initTitle()
        // The adapter has to be set on the pager before setViewPager, because the tab layout reads
        // the pager's adapter when it is bound.
        viewPagerAdapter = PagerFragmentAdapter(childFragmentManager, buyTitles)
        baseViewPager.adapter = viewPagerAdapter
        // With a limit of 3 and only three pages, every tab's fragment stays alive once created.
        baseViewPager.offscreenPageLimit = 3
        slidingTabLayout.setViewPager(baseViewPager)
        slidingTabLayout.currentTab = 0
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectBuyAndEarnFragment(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_buy_and_earn
    }
    override fun onSupportVisible() {
        // Every time this fragment becomes visible, HideBottomBarEvent(false) is posted on the default
        // EventBus before the base class handles visibility.
        EventBus.getDefault().post(HideBottomBarEvent(false))
        super.onSupportVisible()
    }

    override fun attachView() {
        buyAndEarnPresenter.attachView(this)
    }

    override fun complete() {

    }

    override fun showError() {

    }

    override fun onDestroyView() {
        // The presenter is released before the base class tears down the view.
        buyAndEarnPresenter.onDestroy()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "BuyAndEarnFragment"

        fun newInstance(): BuyAndEarnFragment {
            val fragment = BuyAndEarnFragment()
            // An empty Bundle means arguments is never null for fragments created here.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun firstPagerFragment(): Fragment {
        return TBCommodityListFragment.newInstance()
    }

    /**
     * Every position, including 1, gets a new TBCommodityListFragment (the commodity feed).
     */
    override fun otherPagerFragment(position: Int): Fragment {
        return if (position == 1) {
            TBCommodityListFragment.newInstance()
        } else {
            TBCommodityListFragment.newInstance()
        }
    }

    /**
     * Provides three titles, and the adapter in initData is built from this array.
     */
    override fun initTitle(): Array<String> {
        return arrayOf("淘宝", "天猫", "京东")
    }
}
