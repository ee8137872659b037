/*
 * Shows the profile screen as a pull-to-refresh list of a top pager card, menu rows and dividers,
 * or a single error row, driven by a Dagger-injected ProfilePresenter. initData has the presenter
 * fill mList with menu models. Each refresh rebuilds that list when it does not hold seven items,
 * then asks the presenter to load the profile. The presenter answers through updateAvatar,
 * updateTopViewPagerData, updateBankMenuData, showError and complete. Pager and menu clicks open
 * other fragments in SINGLETASK mode, and certain UpdatePersonalInfoEvent actions trigger a
 * refresh.
 */
package com.solvatia.release.modules.mine.profile

import com.solvatia.release.event.HideBottomBarEvent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseToolBarListFragment
import com.solvatia.release.commons.binder.ErrorBinder
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.UpdatePersonalInfoEvent
import com.solvatia.release.model.DividerBinderModel
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.model.ProfileMenuBinderModel
import com.solvatia.release.model.TopViewPagerBinderModel
import com.solvatia.release.modules.mine.account.AccountFragment
import com.solvatia.release.modules.mine.account2.MyInviteFragment
import com.solvatia.release.modules.mine.bankcard.bindchangecard.BindOrChangeCardFragment
import com.solvatia.release.modules.mine.certifyname.CertifyNameFragment
import com.solvatia.release.modules.mine.order.binding.MyOrderFragment
import com.solvatia.release.modules.mine.profile.binder.DividerBinder
import com.solvatia.release.modules.mine.profile.binder.ProfileMenuBinder
import com.solvatia.release.modules.mine.profile.binder.TopViewPagerViewBinder
import com.solvatia.release.modules.mine.profiledetail.ProfileDetailFragment
import com.solvatia.release.modules.mine.redpacket.MyRedPacketFragment
import com.solvatia.release.modules.mine.profile.binding.SetFragment
import com.solvatia.release.modules.mine.withdrawal.WithdrawalFragment
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.decoration.SkipItemDecoration
import javax.inject.Inject
import kotterknife.bindView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileFragment : BaseToolBarListFragment(), ProfileContract.View, View.OnClickListener {

    @Inject
    lateinit var mProfilePresenter: ProfilePresenter

    private lateinit var mAdapter: BaseMultiTypeAdapter

    private val ivAvatar: ImageView by bindView(R.id.iv_avatar)

    override fun getLayoutId(): Int = R.layout.fragment_profile

    companion object {

        private val TAG = "ProfileFragment"

        fun newInstance(): ProfileFragment {
            val args = Bundle()
            // The nickname is copied from PersonalInfoManager's current model when the fragment is
            // created, so later changes are not reflected in these arguments.
            args.putString("nickname", PersonalInfoManager.getInstance().personalInfoModel.nickname)
            val fragment = ProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        setTitle(R.string.profile_fragment_title)
        // Clearing the animator means in-place row updates from notifyItemChanged redraw without
        // change animations.
        mPullRecycler.recyclerView.itemAnimator = null
        // The avatar stays unclickable until updateAvatar attaches this fragment as its listener.
        ivAvatar.setOnClickListener(null)
    }

    override fun onClick(view: View?) {
        // Only the avatar is wired to this listener, so every other view is ignored.
        if (view == ivAvatar) {
            start(ProfileDetailFragment.newInstance(), SINGLETASK)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // mList is filled by the presenter rather than built here, so row order and count come
        // from createMenuData.
        mProfilePresenter.createMenuData(mList)
        mAdapter.notifyDataSetChanged()
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent
                .builder()
                .appComponent(appComponent)
                .build()
                .injectProfileFragment(this)
    }

    override fun attachView() {
        mProfilePresenter.attachView(this)
    }

    override fun onDestroyView() {
        // Detaching before super stops the presenter from calling back into views that are being
        // torn down.
        mProfilePresenter.detachView()
        super.onDestroyView()
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        // mAdapter is lateinit and assigned only here, so every update method depends on this
        // having run first.
        mAdapter = BaseMultiTypeAdapter(mList)
        val topViewPagerViewBinder = TopViewPagerViewBinder()
        topViewPagerViewBinder.onMyRedBagClick = {
            start(MyRedPacketFragment.newInstance(), SINGLETASK)
        }
        topViewPagerViewBinder.onWithdrawalClickListener = {
            start(WithdrawalFragment.newInstance(), SINGLETASK)
        }
        topViewPagerViewBinder.onMyRedBagBlueClick = {
            start(MyRedPacketFragment.newInstance(), SINGLETASK)
        }
        mAdapter.register(TopViewPagerBinderModel::class.java, topViewPagerViewBinder)
        val profileMenuBinder = ProfileMenuBinder()
        profileMenuBinder.onMenuClick = { menuResId ->
            when (menuResId) {
                R.string.profile_menu_my_account -> start(AccountFragment.newInstance(), SINGLETASK)
                R.string.profile_menu_my_bank -> {
                    if (PersonalInfoManager.getInstance().personalInfoModel.isRealName) {
                        start(BindOrChangeCardFragment.newInstance(), SINGLETASK)
                    } else {
                        start(CertifyNameFragment.newInstance(), SINGLETASK)
                    }
                }
                R.string.profile_menu_my_invite -> start(MyInviteFragment.newInstance(), SINGLETASK)
                R.string.profile_menu_my_order -> start(MyOrderFragment.newInstance(), SINGLETASK)
                R.string.profile_menu_set -> start(SetFragment.newInstance(), SINGLETASK)
            }
        }
        mAdapter.register(ProfileMenuBinderModel::class.java, profileMenuBinder)
        mAdapter.register(DividerBinderModel::class.java, DividerBinder())
        val errorBinder = ErrorBinder()
        // The retry handler re-enables pull-to-refresh, which showError turned off. The refresh
        // reaches onRefresh, and with only the error row in mList (size 1, not 7) the menu is
        // rebuilt.
        errorBinder.setOnRetryListener {
            mPullRecycler.refresh()
            mPullRecycler.enablePullToRefresh(true)
        }
        mAdapter.register(ErrorBinderModel::class.java, errorBinder)
        return mAdapter
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration =
            SkipItemDecoration(context, R.drawable.list_divider)

    override fun onRefresh(action: Int) {
        // Seven is the row count this check expects after createMenuData. Any other size, such as
        // 1 after showError, clears mList and rebuilds the menu before loading.
        if (mList.size != 7) {
            mList.clear()
            mProfilePresenter.createMenuData(mList)
            mAdapter.notifyDataSetChanged()
        }
        // Loading always runs, even when the list was not rebuilt.
        mProfilePresenter.loadProfile()
    }

    override fun updateAvatar(avatar: String?) {
        // The non-null assertion throws if the presenter passes a null avatar. The same default
        // avatar drawable is supplied for both drawable arguments.
        ImageLoader.getInstance().loadImage(_mActivity, avatar!!, ivAvatar,
                DrawableUtils.getDrawable(ivAvatar, R.drawable.ic_default_avatar),
                DrawableUtils.getDrawable(ivAvatar, R.drawable.ic_default_avatar))
        // The click listener is set only after an avatar has been loaded.
        ivAvatar.setOnClickListener(this)
    }

    override fun updateTopViewPagerData(topViewPagerBinderModel: TopViewPagerBinderModel) {
        // Index 0 is replaced in place, so this relies on the top pager model being the first row.
        // The "update" payload lets the binder rebind that row partially.
        mList.removeAt(0)
        mList.add(0, topViewPagerBinderModel)
        mAdapter.notifyItemChanged(0, "update")
    }

    override fun updateBankMenuData(bind: Boolean, bankCard: String?) {
        // A bound card gets the darker detail color, and an unbound one the lighter grey.
        val colorId = if (bind) R.color.color_51_51_51 else R.color.color_153_153_153
        // This relies on createMenuData placing a ProfileMenuBinderModel at index 4. The bankCard
        // non-null assertion throws on null.
        val model = mList[4] as ProfileMenuBinderModel
        model.menuDetailColor = colorId
        model.menuDetail = bankCard!!
        mAdapter.notifyItemChanged(4, "update")
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Posts a HideBottomBarEvent with false each time this fragment becomes visible.
        EventBus.getDefault().post(HideBottomBarEvent(false))
    }

    override fun showError() {
        // Swaps the whole list for one error row and blocks pulling and avatar taps until retry
        // starts a new refresh.
        mList.clear()
        mList.add(ErrorBinderModel())
        mAdapter.notifyDataSetChanged()
        mPullRecycler.enablePullToRefresh(false)
        ivAvatar.setOnClickListener(null)
    }

    override fun complete() {
        // Ends the refresh indicator; the presenter calls this whether loading succeeded or
        // failed.
        mPullRecycler.onRefreshCompleted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(personalInfoEvent: UpdatePersonalInfoEvent) {
        val action = personalInfoEvent.action
        // Only these action codes refresh the screen; all others are ignored.
        if (action == 1 || action == 3
                || action == 4
                || action == 5
                || action == 6) {
            mPullRecycler.refresh()
        }
    }
}
