/*
 * Hosts the order list as four tabbed pages in a back-navigable ViewPager, each page an
 * OrderTabLazyFragment filtered by an order type string. Dagger injects MyOrderPresenter, which is
 * attached in attachView and detached in onDestroyView. The presenter supplies the tab titles, the
 * tab background drawables and the text of the link to the order tracking page. initData sizes
 * each tab title to a quarter of the screen width. A page listener then swaps normal and selected
 * backgrounds, remembering the previously selected index in a field.
 */
package com.solvatia.release.modules.mine.order.binding

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackViewPagerFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.modules.mine.order.main.ordertab.lazy.OrderTabLazyFragment
import com.solvatia.release.modules.mine.order.track.OrderTrackFragment
import com.solvatia.release.utils.DeviceInfoUtil
import com.solvatia.release.utils.ext.DrawableUtils
import kotterknife.bindView
import me.yokeyword.fragmentation.SupportFragment
import javax.inject.Inject

/**
 *
 * 订单列表 viewpager 容器
 */
class MyOrderFragment : BaseBackViewPagerFragment(), MyOrderContract.View {

    /**
     * Shows the presenter-built icon-plus-text label, and a click on it opens the order tracking
     * page.
     */
    private val tvGoRecordOrder: TextView by bindView(R.id.tv_go_record_order)

    /**
     * Set by setupActivityComponent, and must be injected before attachView, initTitle or initData
     * use it.
     */
    @Inject lateinit var mMyOrderPresenter: MyOrderPresenter

    /**
     * Index of the tab currently drawn with its selected background, so the listener knows which
     * tab to turn back to normal.
     */
    private var mLastSelectIndex: Int = 0

    /**
     * Filled by the presenter in setTabBg; entry i is the background of tab i.
     */
    private var mTabNormalBgs: MutableList<Int> = ArrayList()  // 导航按钮正常背景

    /**
     * Parallel to mTabNormalBgs, with the same length and order.
     */
    private var mTabSelectBgs: MutableList<Int> = ArrayList() // 导航按钮选中的背景

    override fun complete() {}

    override fun showError() {}

    override fun getLayoutId(): Int = R.layout.fragment_my_order

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                    .appComponent(appComponent)
                    .build()
                    .injectMyOrderFragment(this)
    }

    override fun attachView() { mMyOrderPresenter.attachView(this) }

    override fun onDestroyView() {
        mMyOrderPresenter.detachView()
        super.onDestroyView()
    }

    override fun initTitle(): Array<CharSequence> { return mMyOrderPresenter.createTitles() }

    /**
     * Page 0 passes a null type, which the inline comment marks as all orders.
     */
    override fun firstPagerFragment(): SupportFragment {
        val type: String? = null    // 请求订单类型字段，null，全部订单
        return OrderTabLazyFragment.newInstance(type)
    }

    /**
     * Maps positions 1 to 3 to the type strings "1", "0" and "-1". Any other position falls back
     * to null, the same filter as the first page.
     */
    override fun otherPagerFragment(position: Int): SupportFragment {
        val type=when (position) {
            1 -> "1" // 这是已完成(确认收货)
            2 -> "0" // 待确认收货
            3 -> "-1"   // 是失效（过期）
            else -> null
        }
        return OrderTabLazyFragment.newInstance(type)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A limit of 4 keeps all four order pages alive once created, so swiping between them does
        // not rebuild them.
        viewPager.offscreenPageLimit = 4
        setTitle(R.string.my_order_title)  // 订单列表 标题
        // Also registers the page listener that swaps tab backgrounds.
        setTabBg()
        tvGoRecordOrder.text = mMyOrderPresenter.createRecordOrderBuilder()
        // 跳转到订单跟踪页面
        tvGoRecordOrder.setOnClickListener { start(OrderTrackFragment.newInstance(), SupportFragment.SINGLETASK) }
    }


    private fun setTabBg() {
        mMyOrderPresenter.initNormalBgList(mTabNormalBgs)
        mMyOrderPresenter.initSelectBgList(mTabSelectBgs)
        // Loops over the background count, not the title count, so the four drawables and four
        // titles must stay in step. Each tab gets a quarter of the screen width, for example 270
        // px on a 1080 px screen.
        for (i in mTabNormalBgs.indices) {
            val textView =mTab.getTitleView(i)
            val layoutParams = textView.layoutParams
            layoutParams.width = DeviceInfoUtil.getScreenWidth(_mActivity) / 4
            textView.background = DrawableUtils.getDrawable(this, mTabNormalBgs[i])
        }
        // Page 0 is taken as selected at start, so only its tab gets the selected drawable before
        // any page change.
        mLastSelectIndex = 0
        mTab.getTitleView(mLastSelectIndex).background=DrawableUtils.getDrawable(this, mTabSelectBgs[mLastSelectIndex])

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Paints the new tab as selected, then the previous tab as normal, and records the new
            // index for the next change.
            override fun onPageSelected(position: Int) {
                mTab.getTitleView(position).background = DrawableUtils.getDrawable(this@MyOrderFragment, mTabSelectBgs[position])
                mTab.getTitleView(mLastSelectIndex).background = DrawableUtils.getDrawable(this@MyOrderFragment, mTabNormalBgs[mLastSelectIndex])
                mLastSelectIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    companion object {
        private val TAG = "MyOrderFragment"
        fun newInstance(): MyOrderFragment {
            val args = Bundle()
            val fragment = MyOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
