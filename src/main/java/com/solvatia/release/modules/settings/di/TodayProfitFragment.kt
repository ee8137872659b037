/*
 * Shows a list of five positioned cards (daily profit header, profile info, red packet info,
 * improvement summary, advert) that the presenter first fills with local data and then patches
 * slot by slot through the update callbacks. setUpAdapter maps each model type to a view binder,
 * and card taps either open another fragment or ask the presenter for data shown back as HTML
 * dialogs. Pull-to-refresh calls getTodayData, rebuilding the slots first if showError replaced
 * them with a single retry item. The status bar colour follows whether the first card is at the
 * top, and event bus messages scroll to the top or refresh.
 */
package com.solvatia.release.modules.settings.di

import com.solvatia.release.event.HideBottomBarEvent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseListFragment
import com.solvatia.release.commons.binder.ErrorBinder
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.TabReselectedEvent
import com.solvatia.release.event.UpdatePersonalInfoEvent
import com.solvatia.release.model.AdvertiseBinderModel
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.model.ImproveBaseBinderModel
import com.solvatia.release.model.ProfileInfoBinderModel
import com.solvatia.release.model.RedPacketInfoBinderModel
import com.solvatia.release.model.TodayProfitBinderModel
import com.solvatia.release.modules.common.decoration.SpaceItemDecoration
import com.solvatia.release.modules.mine.account2.MyInviteFragment
import com.solvatia.release.modules.mine.profiledetail.ProfileDetailFragment
import com.solvatia.release.modules.mine.redpacket.MyRedPacketFragment
import com.solvatia.release.modules.profile.di.TotalStationFragment
import com.solvatia.release.modules.today.main.viewbinder.AdvertiseViewBinder
import com.solvatia.release.modules.today.main.viewbinder.ImproveBaseViewBinder
import com.solvatia.release.modules.today.main.viewbinder.ProfileInfoViewBinder
import com.solvatia.release.modules.today.main.viewbinder.RedPacketInfoViewBinder
import com.solvatia.release.modules.today.main.viewbinder.TodayProfitViewBinder
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DialogUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TodayProfitFragment : BaseListFragment(), TodayProfitContract.View {

    /**
     * Filled by the Dagger injection in setupActivityComponent; using it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTodayProfitPresenter: TodayProfitPresenter
    /**
     * Assigned in setUpAdapter, which must run before initData and every update callback, since
     * they all notify it.
     */
    private lateinit var adapter: BaseMultiTypeAdapter

    override fun setStatusBarColor() {
        super.setStatusBarColor()
        // Red while position 0 is the first visible row, white once it has scrolled off.
        if (recycler.firstVisibleItemPosition == 0) {
            setStatusBarColor(R.color.color_224_52_52, false)
        } else {
            setStatusBarColor(R.color.white, true)
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Starts at -1 so the first scroll callback always counts as a change.
            private var lastPosition = -1
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition = recycler.firstVisibleItemPosition
                // Example: moving from 0 to 1 or from 1 to 2 recolours, but 3 to 4 does nothing,
                // because neither position is 1 or below.
                if (firstVisibleItemPosition != lastPosition) {
                    // 在顶部附近滚动时刷新状态栏颜色
                    if (firstVisibleItemPosition <= 1 || lastPosition <= 1) {
                        setStatusBarColor()
                    }
                }
                // Updated on every scroll, even when no recolour happened, so the next comparison
                // uses the latest row.
                lastPosition = firstVisibleItemPosition
            }
        })

        val recyclerView = recycler.recyclerView
        // 动画取消
        recyclerView.itemAnimator = null
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Items are filled after the adapter was built over the same list, so the whole set has to
        // be re-announced.
        mTodayProfitPresenter.createLocalData(items)
        adapter.notifyDataSetChanged()
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        adapter = BaseMultiTypeAdapter(items)
        // The SINGLETASK launch mode of the fragmentation library brings an existing instance of
        // the target fragment back to the top instead of stacking a second one.
        adapter.register(TodayProfitBinderModel::class.java, TodayProfitViewBinder().apply {
            onRedPacketClickListener = { start(MyRedPacketFragment.newInstance(), ISupportFragment.SINGLETASK) }
        })
        adapter.register(ProfileInfoBinderModel::class.java, ProfileInfoViewBinder().apply {
            onAvatarClickListener = { start(ProfileDetailFragment.newInstance(), ISupportFragment.SINGLETASK) }
            onNicknameClickListener = { start(ProfileDetailFragment.newInstance(), ISupportFragment.SINGLETASK) }
            // Unlike the other taps this asks the presenter for data rather than navigating; the
            // string is passed to it unchanged.
            onInviteCountClickListener = { mTodayProfitPresenter.getInviteCountData("3") }
            onRedPacketClickListener = { start(MyRedPacketFragment.newInstance(), ISupportFragment.SINGLETASK) }
        })
        adapter.register(ErrorBinderModel::class.java, ErrorBinder().apply {
            // Pulling is switched back on here because showError turned it off.
            setOnRetryListener {
                recycler.refresh()
                recycler.enablePullToRefresh(true)
            }
        })
        adapter.register(RedPacketInfoBinderModel::class.java, RedPacketInfoViewBinder().apply {
            // A tap on the card outside its figures opens the overall leaderboard (总榜).
            onEmptyClickListener = { start(TotalStationFragment.newInstance(), ISupportFragment.SINGLETASK) }
            onInviteClickListener = { start(MyInviteFragment.newInstance(), ISupportFragment.SINGLETASK) }
            onInviteDetailClickListener = { start(MyInviteFragment.newInstance(), ISupportFragment.SINGLETASK) }
            onRankClickListener = { mTodayProfitPresenter.getInviteCountData("1") }
            onInviteRateClickListener = { mTodayProfitPresenter.getInviteRateData("2") }
        })
        // These two binders get no click handlers, so their cards only display data.
        adapter.register(ImproveBaseBinderModel::class.java, ImproveBaseViewBinder().apply {

        })
        adapter.register(AdvertiseBinderModel::class.java, AdvertiseViewBinder().apply {

        })
        return adapter
    }

    override fun showInviteCountDialog(charSequence: String?) {
        // The text is parsed as HTML so its markup shows styled; a null argument throws
        // NullPointerException on the non-null assertion.
        val spanned = Html.fromHtml(charSequence!!)
        DialogUtils.showDialog(_mActivity, null, spanned, "我知道了",
                null, null, null, true, null)
    }

    override fun showInviteImproveRateDialog(charSequence: CharSequence?) {
        // toString drops any spans the CharSequence carried before the string is parsed as HTML.
        val spanned = Html.fromHtml(charSequence!!.toString())
        DialogUtils.showDialog(_mActivity, "您所邀请用户的平均活跃率", spanned, "我知道了",
                null, null, null, true, null)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        // Spacing of 10sp converted to pixels for the current screen density.
        return SpaceItemDecoration(AppUtil.getInstance().sp2px(_mActivity, 10f), false)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Posted on every return to visibility, not just the first showing.
        EventBus.getDefault().post(HideBottomBarEvent(false))
    }

    /**
     * 下拉刷新
     *
     * @param action
     */
    override fun onRefresh(action: Int) {
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            // Any size other than 5 means the slot layout is gone (after showError the list holds
            // only the error item), so it is rebuilt before fetching. Otherwise the current items
            // stay on screen until the new data arrives.
            if (items.size != 5){
                items.clear()
                mTodayProfitPresenter.createLocalData(items)
                adapter.notifyDataSetChanged()
            }
            // Runs for every pull, whether or not the slots were rebuilt just above.
            mTodayProfitPresenter.getTodayData()
        }
    }

    override fun complete() {
        // Stops the refresh indicator once the presenter's request has finished.
        recycler.onRefreshCompleted()
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        // Builds the component on top of the app component and injects this fragment's fields,
        // including the presenter.
        DaggerAppComponent
                .builder()
                .appComponent(appComponent)
                .build()
                .injectTodayProfitFragment(this)
    }
    /**
     * 更新头部的当日收益数据
     */
    override fun updatePreRedPacketData(todayProfitBinderModel: TodayProfitBinderModel) {
        // Assumes the five-slot layout; after showError only one item exists, so index 1 and above
        // would throw IndexOutOfBoundsException. The non-null "update" payload reaches the
        // binder's payload-aware bind, allowing a partial rebind.
        items.removeAt(0)
        items.add(0, todayProfitBinderModel)
        adapter.notifyItemChanged(0, "update")
    }

    /**
     * 更新头像信息的数据
     */
    override fun updateProfileInfoData(profileInfoBinderModel: ProfileInfoBinderModel) {
        items.removeAt(1)
        items.add(1, profileInfoBinderModel)
        adapter.notifyItemChanged(1, "update")
    }

    /**
     * 更新红包信息
     */
    override fun updateRedPacketInfoData(rank: String?, invite_rate: String?, invite_note: String?, invite: String?, active: String?) {
        // Slot 2 is changed in place rather than replaced, so the cast throws ClassCastException
        // if another model type sits there.
        val redPacketInfoBinderModel = items[2] as RedPacketInfoBinderModel
        redPacketInfoBinderModel.rank = rank
        redPacketInfoBinderModel.invite_rate = invite_rate
        redPacketInfoBinderModel.invite_note = invite_note
        redPacketInfoBinderModel.invite = invite
        redPacketInfoBinderModel.active = active
        adapter.notifyItemChanged(2, "update")
    }

    /**
     * 更新红包提高汇总
     */
    override fun updateImproveBaseInfoData(textviewRedPacket: String, textviewImproveRate: String) {
        // Same in-place pattern as the red packet slot, for position 3.
        val improveBaseBinderModel = items[3] as ImproveBaseBinderModel
        improveBaseBinderModel.textviewRedPacket = textviewRedPacket
        improveBaseBinderModel.textviewImproveRate = textviewImproveRate
        adapter.notifyItemChanged(3, "update")
    }

    /**
     * 更新广告位
     */
    override fun updateAdvertiseInfoData(advertiseBinderModel: AdvertiseBinderModel) {
        // Replaced by removing and inserting, so the list size stays at five throughout.
        items.removeAt(4)
        items.add(4, advertiseBinderModel)
        adapter.notifyItemChanged(4, "update")
    }

    override fun attachView() {
        mTodayProfitPresenter.attachView(this)
    }

    override fun onDestroyView() {
        // Detached before super.onDestroyView so the presenter drops its reference to this view
        // before the views are torn down.
        mTodayProfitPresenter.detachView()
        super.onDestroyView()
    }

    override fun showError() {
        // Leaves exactly one item, so the size check in onRefresh rebuilds the slots on the next
        // pull.
        items.clear()
        items.add(ErrorBinderModel())
        adapter.notifyDataSetChanged()
        // Pulling stays off until the error card's retry re-enables it.
        recycler.enablePullToRefresh(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TabReselectedEvent) {
        // Only action 2 scrolls to the top; any other value is ignored.
        when (event.action) {
            2 -> recycler.scrollToTop()
        }
    }

    /**
     * 更新个人信息
     *
     * @param personalInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(personalInfoEvent: UpdatePersonalInfoEvent) {
        // Actions 1, 2 and 6 trigger a refresh; any other value leaves the list as it is.
        when (personalInfoEvent.action) {
            1,
            2,
            6 -> recycler.refresh()
        }
    }

    companion object {
        private const val TAG = "TodayProfitFragment"

        fun newInstance(): TodayProfitFragment {
            // The fragment takes no arguments, so the bundle stays empty.
            val args = Bundle()
            val fragment = TodayProfitFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
