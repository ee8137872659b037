/*
 * Shows the user's account: the balance, three red-bag amounts and a paged list of withdrawal
 * details filtered by a chosen date. The presenter is injected in setupActivityComponent, attached
 * in attachView and detached in onDestroyView. A full refresh resets the page and fetches account
 * info, and its success callback then loads the first withdrawal page. Loading more appends a
 * Placeholder footer and requests the next page. mList and mPage are shared by onRefresh and
 * onGetWithdrawDataSuccess: page 1 replaces the list, while later pages drop the footer before
 * appending.
 */
package com.solvatia.release.modules.mine.account

import android.os.Bundle
import android.support.v7.widget.LinearLayoutCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackListFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.UpdatePersonalInfoEvent
import com.solvatia.release.model.AccountModel
import com.solvatia.release.model.AccountWithdrawDetailModel
import com.solvatia.release.model.WithDrawDetailModel
import com.solvatia.release.modules.mine.account.viewbinder.WithdrawDetailViewBinder
import com.solvatia.release.modules.mine.withdrawal.WithdrawalFragment
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.model.Placeholder
import com.solvatia.release.widget.pulltorefresh.binder.FooterViewBinder
import kotterknife.bindView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class AccountFragment : BaseBackListFragment(), AccountContract.View {

    @Inject
    lateinit var mAccountPresenter: AccountPresenter

    private val tvTotalassets: TextView by bindView(R.id.tv_total_assets)

    private val btWithdraw: Button by bindView(R.id.bt_withdraw)

    private val llCompatRedBag: LinearLayoutCompat by bindView(R.id.llCompat_red_bag)

    private val ivChoseDate: ImageView by bindView(R.id.iv_chose_date)

    /**
     * These three views are taken from the red-bag row's children by position in initView, so the
     * layout's child order must match them.
     */
    private lateinit var tvPreConfirmOpenBag: TextView

    private lateinit var tvPreOpenBag: TextView

    private lateinit var tvOpenedBag: TextView

    private lateinit var mAdapter: BaseMultiTypeAdapter

    /**
     * Next page to request; it is set from the server's nextPage, and 0 turns load-more off.
     */
    private var mPage = 1

    /**
     * Date filter in Unix seconds; it starts at the current time and is replaced by
     * onSelectedDateSuccess.
     */
    private var mTime: Long = System.currentTimeMillis() / 1000

    override fun getLayoutId(): Int = R.layout.fragment_account

    override fun initView(rootView: View) {
        super.initView(rootView)
        mToolbar.navigationIcon = DrawableUtils.getDrawable(mToolbar, R.drawable.ic_arrow_back_white_24dp)
        // The white arrow and title sit on a toolbar of the status bar's colour.
        mAppbar.setBackgroundResource(R.color.color_72_171_254)
        mTitle.setTextColor(AppUtil.getInstance().getColor(R.color.white))
        // The casts need the first three children of llCompatRedBag to be TextViews, or a
        // ClassCastException is thrown here.
        tvPreConfirmOpenBag = llCompatRedBag.getChildAt(0) as TextView
        tvPreOpenBag = llCompatRedBag.getChildAt(1) as TextView
        tvOpenedBag = llCompatRedBag.getChildAt(2) as TextView
        btWithdraw.setOnClickListener {
            // Opens the withdrawal screen for a result with request code 2.
            startForResult(WithdrawalFragment.newInstance(), 2)
        }
        ivChoseDate.setOnClickListener {
            mAccountPresenter.showDatePicker()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitle(R.string.account_title)
        mAccountPresenter.init()
    }

    override fun setStatusBarColor() {
        setStatusBarColor(R.color.color_72_171_254, false)
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectAccountFragment(this)
    }

    override fun attachView() {
        mAccountPresenter.attachView(this)
    }

    override fun onDestroyView() {
        mAccountPresenter.detachView()
        super.onDestroyView()
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        // The adapter shares mList with the base list fragment, so each edit to mList below is
        // paired with a matching notify call.
        mAdapter = BaseMultiTypeAdapter(mList)
        mAdapter.register(WithDrawDetailModel::class.java, WithdrawDetailViewBinder())
        mAdapter.register(Placeholder::class.java, FooterViewBinder())
        return mAdapter
    }

    override fun onRefresh(action: Int) {
        // Action 1 is a full refresh that restarts from page 1. Any other action loads more, with
        // a Placeholder footer added to the list while the next page is requested.
        if (action == 1) {
            mPage = 1
            mAccountPresenter.getAccountInfo()
        } else {
            mList.add(Placeholder())
            mAccountPresenter.getWithdrawData(mTime, mPage)
        }
    }

    override fun onGetAccountInfoSuccess(accountModel: AccountModel) {
        tvTotalassets.text = mAccountPresenter.formatMoney(accountModel.balance)

        tvPreConfirmOpenBag.text = mAccountPresenter.formatAmount(getString(R.string.account_bag_can_pre_confirm_title), accountModel.noConfirmed)

        tvPreOpenBag.text = mAccountPresenter.formatAmount(getString(R.string.account_bag_pre_red_bag_title), accountModel.toOpen)

        tvOpenedBag.text = mAccountPresenter.formatAmount(getString(R.string.account_bag_opened_title), accountModel.opened, "元")

        // The withdrawal list is fetched only after account info succeeds, using the mPage value
        // that onRefresh has reset to 1.
        mAccountPresenter.getWithdrawData(mTime, mPage)
    }

    override fun onGetWithdrawDataSuccess(accountWithdrawDetailModel: AccountWithdrawDetailModel) {
        // For example, with 20 items plus the footer and a response of 20 more: the footer is
        // removed, start is 20, and positions 20 to 39 are inserted.
        if (mPage == 1) {
            mAdapter.notifyItemRangeRemoved(0, mList.size)
            mList.clear()
        } else {
            mList.remove(mList.last())
        }
        mPage = accountWithdrawDetailModel.nextPage
        mPullRecycler.enableLoadMore(mPage != 0)
        val start = mList.size
        // Throws if the response has no list.
        mList.addAll(accountWithdrawDetailModel.list!!)
        mAdapter.notifyItemRangeInserted(start, accountWithdrawDetailModel.list!!.size)
    }

    override fun onSelectedDateSuccess(time: Long) {
        // The picker gives milliseconds, so 1500000000000 becomes 1500000000 seconds; refresh then
        // reloads from page 1 with the new date.
        mTime = time / 1000
        mPullRecycler.refresh()
    }

    override fun complete() {
        // The presenter calls this when a request ends, which stops the pull-to-refresh indicator.
        mPullRecycler.onRefreshCompleted()
    }

    override fun showError() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(personalInfoEvent: UpdatePersonalInfoEvent) {
        val action = personalInfoEvent.action
        // Reload the account for these personal info updates
        when (action) {
            // Only update actions 5 and 6 reload the screen; other actions are ignored.
            5, 6 -> mPullRecycler.refresh()
        }
    }

    companion object {
        private val TAG = "AccountFragment"

        /**
         * Builds the fragment with an empty arguments bundle.
         */
        fun newInstance(): AccountFragment {
            val args = Bundle()
            val fragment = AccountFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
