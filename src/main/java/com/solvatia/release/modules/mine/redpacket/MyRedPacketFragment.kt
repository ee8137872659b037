/*
 * Shows a three-tab "my red packets" screen on a back-navigable view-pager base, with a presenter
 * injected by Dagger and attached and detached around the view's life. The tabs are each a third
 * of the screen wide and use index-aligned lists of normal and selected backgrounds. Their titles
 * are built by getOpenStatusTitle, which enlarges the count. A page-change listener moves the
 * selected background from the tab at lastSelectIndex to the new page. An EventBus subscriber
 * rebuilds all three titles from the counts carried by UpdateMyRedPacketTabTitle.
 */
package com.solvatia.release.modules.mine.redpacket

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackViewPagerFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.modules.mine.redpacket.bus.UpdateMyRedPacketTabTitle
import com.solvatia.release.modules.mine.redpacket.fragment.OpenedRedLazyFragment
import com.solvatia.release.modules.mine.redpacket.fragment.PreConfirmLazyFragment
import com.solvatia.release.modules.mine.redpacket.fragment.PreOpenRedLazyFragment
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DeviceInfoUtil
import com.solvatia.release.utils.ext.DrawableUtils
import javax.inject.Inject
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyRedPacketFragment : BaseBackViewPagerFragment(), MyRedPacketContract.View {

    @Inject
    lateinit var myRedPacketPresenter: MyRedPacketPresenter

    /**
     * Index of the tab that currently shows its selected background; onPageSelected reads it to
     * restore that tab's normal drawable.
     */
    private var lastSelectIndex = 0

    /**
     * Index i of normalBackgrounds, normalTexts and selectBackgrounds all describe tab i, so all
     * three lists must keep the order pre-open, pre-confirm, opened.
     */
    private val normalBackgrounds = mutableListOf<Int>()
    private val normalTexts = mutableListOf<CharSequence>()

    private val selectBackgrounds = mutableListOf<Int>()

    private var num: String? = "0"

    /**
     * Injects myRedPacketPresenter; attachView dereferences that lateinit field, so injection has
     * to happen before it.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent
                .builder()
                .appComponent(appComponent)
                .build()
                .injectMyRedPacketFragment(this)
    }

    override fun attachView() {
        myRedPacketPresenter.attachView(this)
    }

    /**
     * Detaches the presenter before the base class tears the view down.
     */
    override fun onDestroyView() {
        myRedPacketPresenter.detachView()
        super.onDestroyView()
    }

    override fun complete() {

    }

    override fun showError() {

    }

    /**
     * Three empty titles fix the tab count at three; initTabBg and onEvent fill in the real text
     * later.
     */
    override fun initTitle(): Array<out CharSequence> {
        return arrayOf("", "", "")
    }

    // Tab title with the number part drawn larger than the surrounding text
    private fun getOpenStatusTitle(desc: String, number: String, descEnd: String): CharSequence {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(desc)
        // Start of the enlarged span. For example, desc "待开启" gives start 3 and number "12" ends
        // the span at 5. SPAN_INCLUSIVE_EXCLUSIVE keeps descEnd, appended at the end, at the
        // normal size.
        val length = spannableStringBuilder.length
        spannableStringBuilder.append(number)
        val textSize = AppUtil.getInstance().sp2px(_mActivity, 18f)
        spannableStringBuilder.setSpan(AbsoluteSizeSpan(textSize), length, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(descEnd)
        return spannableStringBuilder
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // With three pages, a limit of 3 keeps every page alive instead of recreating it on
        // swipes.
        viewPager.offscreenPageLimit = 3
        setTitle("我的红包")

        initTabBg()
    }

    private fun initTabBg() {
        normalBackgrounds.add(R.drawable.shape_preopen_red_packet_radius_right_normal)
        normalBackgrounds.add(R.drawable.shape_preconfirm_red_packet_radius_middle_normal)
        normalBackgrounds.add(R.drawable.shape_opened_red_packet_radius_left_normal)

        normalTexts.add(getOpenStatusTitle("待开启", "0", "个"))
        normalTexts.add(getOpenStatusTitle("待确认","0","个"))
        normalTexts.add(getOpenStatusTitle("已开启","0","元"))

        selectBackgrounds.add(R.drawable.shape_preopen_red_packet_radius_right_select)
        selectBackgrounds.add(R.drawable.shape_preconfirm_red_packet_radius_middle_select)
        selectBackgrounds.add(R.drawable.shape_opened_red_packet_radius_left_select)

        // Every tab gets an equal share of the screen width; for example, a 1080 px screen gives
        // 360 px per tab.
        for (index in 0 until normalBackgrounds.size) {
            val view = mTab.getTitleView(index)
            val lp = view.layoutParams
            lp.width = DeviceInfoUtil.getScreenWidth(_mActivity) / 3
            view.background = DrawableUtils.getDrawable(this, normalBackgrounds[index])
            view.text = normalTexts[index]
        }

        // Page 0 is shown first, so tab 0 starts with its selected background.
        lastSelectIndex = 0;
        mTab.getTitleView(lastSelectIndex).background = DrawableUtils.getDrawable(this, selectBackgrounds[lastSelectIndex])
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The new tab gets its selected drawable, the previous one goes back to normal,
                // and then the index moves on.
                mTab.getTitleView(position).background = DrawableUtils.getDrawable(this@MyRedPacketFragment, selectBackgrounds[position])
                mTab.getTitleView(lastSelectIndex).background = DrawableUtils.getDrawable(this@MyRedPacketFragment, normalBackgrounds[lastSelectIndex])
                lastSelectIndex = position
            }
        })
    }

    override fun getLayoutId() = R.layout.fragment_my_red_packet

    override fun firstPagerFragment(): SupportFragment {
        return PreOpenRedLazyFragment.newInstance()
    }

    /**
     * Positions are matched against the event class's tab constants; any position not matched
     * falls back to the pre-open list.
     */
    override fun otherPagerFragment(position: Int): SupportFragment {
        if (position == UpdateMyRedPacketTabTitle.TAB_PRE_CONFIRM) return PreConfirmLazyFragment.newInstance()
        if (position == UpdateMyRedPacketTabTitle.TAB_OPENED) return OpenedRedLazyFragment.newInstance()
        return PreOpenRedLazyFragment.newInstance()
    }

    /**
     * Runs on the main thread because it writes to tab views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updateMyRedPacketTabTitle: UpdateMyRedPacketTabTitle) {
        // Each count uses !!, so an event with a null count throws a NullPointerException before
        // the remaining titles are updated.
        mTab.getTitleView(UpdateMyRedPacketTabTitle.TAB_PRE_OPEN).text = getOpenStatusTitle("待开启", updateMyRedPacketTabTitle.preOpenNum!!, "个")
        mTab.getTitleView(UpdateMyRedPacketTabTitle.TAB_PRE_CONFIRM).text = getOpenStatusTitle("待确认", updateMyRedPacketTabTitle.preConfirmNum!!, "个")
        mTab.getTitleView(UpdateMyRedPacketTabTitle.TAB_OPENED).text = getOpenStatusTitle("已开启", updateMyRedPacketTabTitle.openedNum!!, "元")
    }

    companion object {

        private const val TAG = "MyRedPacketFragment"

        fun newInstance(): MyRedPacketFragment {

            val args = Bundle()
            val fragment = MyRedPacketFragment()
            fragment.arguments = args
            return fragment
        }

    }
}
