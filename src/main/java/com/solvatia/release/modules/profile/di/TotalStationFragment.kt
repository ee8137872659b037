/*
 * Shows a paged leaderboard fetched through TotalStationPresenter, plus the user's own invite
 * value, activity rate and rank. onRefresh asks the presenter for page mPage, and the presenter
 * answers with onGetTotalStationSuccess and then complete. mPage and mList are shared state
 * between these calls. Page 1 replaces the list; later pages drop the Placeholder footer that
 * onRefresh added and append to the list. The response's next value becomes the following page,
 * and 0 turns load-more off.
 */
package com.solvatia.release.modules.profile.di

import com.solvatia.release.event.TabEvent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackListFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.model.ContactsEmptyBinderModel
import com.solvatia.release.model.TotalStationInfoBinderModel
import com.solvatia.release.model.TotalStationTopModel
import com.solvatia.release.modules.invite.smsinvite.viewbinder.ContactsEmptyBinder
import com.solvatia.release.modules.today.totalstationtop.viewbinder.TotalStationInfoBinder
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import com.solvatia.release.widget.pulltorefresh.binder.FooterViewBinder
import com.solvatia.release.widget.pulltorefresh.decoration.DashedLineDecoration
import com.solvatia.release.widget.pulltorefresh.model.Placeholder
import kotterknife.bindView
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * 总榜
 */
class TotalStationFragment : BaseBackListFragment(), TotalStationContract.View {


    /**
     * Page to request next: 1 after a pull-to-refresh, otherwise the last response's next value,
     * where 0 means there are no more pages.
     */
    private var mPage: Int = 1
    private lateinit var mAdapter: BaseMultiTypeAdapter

    @Inject
    lateinit var mTotalStationPresenter: TotalStationPresenter

    /**
     * Text for the empty-state row that is shown when the list holds no users.
     */
    private var emptyStr: String = AppUtil.getInstance().getString(R.string.my_invite_empty_des)

    override fun menuItemClick(itemId: Int) {
        if (itemId == R.id.my_invite_friends) {
            inviteFriends()
            EventBus.getDefault().post(TabEvent(3))
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)

        hideToolBarBottomLine()

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastPosition = -1

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition =
                    mPullRecycler.getFirstVisibleItemPosition()
                // Reapplies the status bar colour only when the first visible item changes and
                // both the old and new positions are at most 1, e.g. 0 to 1 or 1 to 0 but not 2 to
                // 1; lastPosition starts at -1, so the first scroll with the top in view also
                // counts.
                if (firstVisibleItemPosition != lastPosition) {
                    if (firstVisibleItemPosition <= 1 && lastPosition <= 1) {
                        setStatusBarColor()
                    }
                }
                lastPosition = firstVisibleItemPosition
            }
        })

        mToolbar.navigationIcon =
                DrawableUtils.getDrawable(rootView, R.drawable.ic_arrow_back_white_24dp)

        setTitle(R.string.total_station_title)

    }

    public override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    override fun setStatusBarColor() {
        setStatusBarColor(R.color.color_254_167_100, false)
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        // Rows are drawn straight from mList, the same list onGetTotalStationSuccess edits, so
        // every change there needs the matching notify call.
        mAdapter = BaseMultiTypeAdapter(mList)
        // The binders cover the three row types mList can hold: user rows, the load-more footer
        // and the empty state.
        mAdapter.register(
            TotalStationInfoBinderModel::class.java,
            TotalStationInfoBinder()
        )
        mAdapter.register(Placeholder::class.java, FooterViewBinder())
        val contactsEmptyBinder = ContactsEmptyBinder()
        contactsEmptyBinder.setClickAction { inviteFriends();EventBus.getDefault().post(TabEvent(3)) }
        mAdapter.register(ContactsEmptyBinderModel::class.java, contactsEmptyBinder)
        return mAdapter
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent
            .builder()
            .appComponent(appComponent)
            .build()
            .injectTotalStationFragment(this)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return DashedLineDecoration(mContext, R.drawable.my_list_divider)
    }

    override fun attachView() {
        mTotalStationPresenter.attachView(this)
    }

    override fun onDestroyView() {
        mTotalStationPresenter.detachView()
        super.onDestroyView()
    }

    override fun onRefresh(action: Int) {
        when (action) {
            // A pull starts over from page 1; any other action is a load-more, which keeps mPage
            // from the last response and appends a Placeholder footer that the success callback
            // later removes.
            PullRecycler.ACTION_PULL_TO_REFRESH -> mPage = 1
            else -> mList.add(Placeholder())
        }
        mTotalStationPresenter.getTotalStation(mPage)
    }

    override fun showError() {

    }

    override fun onGetTotalStationSuccess(totalStationTopModel: TotalStationTopModel) {
        if (mPage == 1) {// 第一页：为前三名设置名次图标，并清空旧数据
            // Rank icons are set only when at least three users came back; with fewer, no user
            // gets one.
            if (totalStationTopModel.users!!.size >= 3) {
                totalStationTopModel.users!!.get(0)!!.rank_pic = R.drawable.ic_first_rank
                totalStationTopModel.users!!.get(1)!!.rank_pic = R.drawable.ic_second_rank
                totalStationTopModel.users!!.get(2)!!.rank_pic = R.drawable.ic_third_rank
            }
            // The removal is reported before clearing, while mList.size still counts the old rows.
            mAdapter.notifyItemRangeRemoved(0, mList.size)
            mList.clear()
            mPullRecycler.enableLoadMore(false)
        } else {
            // The last row is the Placeholder from onRefresh: with 20 users plus the footer, size
            // 21 gives removeAt(20), and notifyItemRemoved uses the new size 20 as the footer's
            // old index.
            mList.removeAt(mList.size - 1)
            mAdapter.notifyItemRemoved(mList.size)
        }
        mPage = totalStationTopModel.next
        mPullRecycler.enableLoadMore(mPage != 0)
        val users = totalStationTopModel.users
        // The insertion starts here: with 20 existing rows and 20 new users, rows 20 to 39 are
        // reported as inserted.
        val size = mList.size
        mList.addAll(users!!)
        // The empty-state row is added only if nothing is in the list after appending, and it then
        // counts as the single inserted row.
        if (mList.size == 0) {
            mList.add(ContactsEmptyBinderModel(R.drawable.ic_invite_empty, emptyStr))
        }

        mAdapter.notifyItemRangeInserted(size, mList.size - size)

        // Label and number are joined with a line break, so each header value shows on two lines.
        val builder = SpannableStringBuilder()
        builder.append("我的邀请值\n");
        builder.append(totalStationTopModel.invite.toString())
        myTextViewInvite.text = builder

        val rateBuilder = SpannableStringBuilder()
        rateBuilder.append("我的邀请活跃率\n")
        rateBuilder.append(totalStationTopModel.active.toString())
        myTextViewRate.text = rateBuilder

        myCurrentRank.text = totalStationTopModel.rank
    }


    override fun complete() {
        mPullRecycler.onRefreshCompleted()
    }

    /**
     * These header views are looked up lazily by id through kotterknife's bindView.
     */
    val myTextViewInvite: TextView by bindView(R.id.tv_my_invite)

    val myTextViewRate: TextView by bindView(
        R.id.tv_my_rate
    )

    val myCurrentRank: TextView by
        bindView(
            R.id.tv_current_rank
        )

    override fun getLayoutId(): Int {

        return R.layout.fragment_total_station_top
    }


    override fun getMenuId(): Int {
        return R.menu.menu_invite_friends
    }

    /**
     * Leaves the leaderboard; the caller then switches to the invite tab, where the invite methods
     * are.
     */
    private fun inviteFriends() {
        pop()
    }

    companion object {
        /**
         * The arguments bundle is empty, so the fragment takes no parameters.
         */
        fun newInstance(): TotalStationFragment {
            val bundle = Bundle()
            val fragment = TotalStationFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


}
