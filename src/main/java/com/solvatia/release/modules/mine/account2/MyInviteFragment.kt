/*
 * Shows the user's invite list with rank badges and summary figures in a paged pull-to-refresh
 * list. The base list fragment calls onRefresh, which sets the page and asks MyInvitePresenter to
 * fetch it. The presenter answers on the main thread with onGetMyInviteSuccess and then complete.
 * mPage is shared by these steps: a full refresh sets it to 1, and each reply replaces it with the
 * server's next page number, where 0 stops further loading. The menu item and the empty-state view
 * both run shareInvite and post the same TabEvent.
 */
package com.solvatia.release.modules.mine.account2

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
import com.solvatia.release.model.MyInviteInfoBinderModel
import com.solvatia.release.model.MyInviteModel
import com.solvatia.release.modules.invite.smsinvite.viewbinder.ContactsEmptyBinder
import com.solvatia.release.modules.mine.myinvite.viewbinder.MyInviteInfoBinder
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.decoration.DashedLineDecoration
import com.solvatia.release.widget.pulltorefresh.model.Placeholder
import com.solvatia.release.widget.pulltorefresh.binder.FooterViewBinder
import javax.inject.Inject
import kotterknife.bindView
import org.greenrobot.eventbus.EventBus

/**
 * @description 我的邀请
 */
class MyInviteFragment : BaseBackListFragment(), MyInviteContract.View {

    /**
     * Filled by setupActivityComponent through the Dagger component; attachView and onDestroyView
     * attach and detach this fragment on it.
     */
    @Inject
    lateinit var myInvitePresenter: MyInvitePresenter

    private lateinit var mAdapter: BaseMultiTypeAdapter

    /**
     * Null until the first refresh, then the page number to request next.
     */
    private var mPage: Int? = null

    val myTextViewInvite: TextView by bindView(R.id.tv_my_invite)
    val myTextViewRate: TextView by bindView(R.id.tv_my_rate)
    val myTotalRedPacket: TextView by bindView(R.id.tv_total_red_packet)
    val myCurrentRank: TextView by bindView(R.id.tv_current_rank)

    override fun getLayoutId(): Int = R.layout.fragment_my_invite

    override fun getMenuId(): Int {
        return R.menu.menu_invite_friends
    }

    override fun menuItemClick(itemId: Int) {
        if (itemId == R.id.my_invite_friends) {
            shareInvite()
            EventBus.getDefault().post(TabEvent(3))
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        hideToolBarBottomLine()
        // Reapplies the status bar colour only when the first visible item changes while both the
        // old and new positions are at most 1; e.g. scrolling from 0 to 1 or from 1 to 0 triggers
        // it, but coming up from 5 to 1 does not, because lastPosition was 5.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastPosition = -1
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition = mPullRecycler.firstVisibleItemPosition
                if (firstVisibleItemPosition != lastPosition && firstVisibleItemPosition <= 1 && lastPosition <= 1) {
                    setStatusBarColor()
                }
                lastPosition = firstVisibleItemPosition
            }
        })
        mToolbar.navigationIcon = DrawableUtils.getDrawable(rootView, R.drawable.ic_arrow_back_white_24dp)
        // The white arrow and title sit on a toolbar of the status bar's colour.
        mAppbar.setBackgroundResource(R.color.color_254_167_100)
        mTitle.setTextColor(AppUtil.getInstance().getColor(R.color.white))
        setTitle(R.string.my_invite_title)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    override fun setStatusBarColor() {
        setStatusBarColor(R.color.color_254_167_100, false)
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        // The adapter shares mList, so each change to mList in onGetMyInviteSuccess is followed by
        // the matching notify call.
        mAdapter = BaseMultiTypeAdapter(mList)
        mAdapter.register(MyInviteInfoBinderModel::class.java, MyInviteInfoBinder())
        mAdapter.register(Placeholder::class.java, FooterViewBinder())
        val emptyViewBinder = ContactsEmptyBinder()
        // The empty view's click does the same as the menu item.
        emptyViewBinder.setClickAction {
            shareInvite()
            EventBus.getDefault().post(TabEvent(3))
        }
        mAdapter.register(ContactsEmptyBinderModel::class.java, emptyViewBinder)
        return mAdapter
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent
            .builder()
            .appComponent(appComponent)
            .build()
            .injectMyInviteFragment(this)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return DashedLineDecoration(mActivity, R.drawable.my_list_divider)
    }

    override fun attachView() {
        myInvitePresenter.attachView(this)
    }

    override fun onDestroyView() {
        myInvitePresenter.detachView()
        super.onDestroyView()
    }

    /**
     * Action type 1 is a full refresh from page 1; any other type loads mPage as left by the last
     * reply, e.g. after a reply with next 2, a Placeholder footer is appended and page 2 is
     * requested.
     */
    override fun onRefresh(actionType: Int) {
        if (actionType == 1) {
            mPage = 1
        } else {
            // a footer item is shown while loading further pages
            if (mPage!! > 1) {
                mList.add(Placeholder())
            }
        }
        myInvitePresenter.onGetMyInvite(mPage)
    }

    override fun onGetMyInviteSuccess(myInviteModel: MyInviteModel) {
        // Any reply while mPage is not 1 is treated as a load-more, so the last item, the footer
        // added in onRefresh, is removed first.
        if (mPage == null || mPage != 1) {
            mList.removeAt(mList.size - 1)
            mAdapter.notifyItemRemoved(mList.size)
        } else {
            // On page 1 the first three users get the first, second and third rank drawables, but
            // only when at least three are returned.
            val list: List<MyInviteInfoBinderModel?> = myInviteModel.users!!
            if (list.size >= 3) {
                list[0]!!.invite_rank_pic = R.drawable.ic_first_rank
                list[1]!!.invite_rank_pic = R.drawable.ic_second_rank
                list[2]!!.invite_rank_pic = R.drawable.ic_third_rank
            }
            // Old rows are announced as removed before the list is cleared, and load-more stays
            // off until the next lines decide it again.
            mAdapter.notifyItemRangeRemoved(0, mList.size)
            mList.clear()
            mPullRecycler.enableLoadMore(false)
        }
        // The server's next value becomes the page to request next; 0 turns load-more off.
        mPage = myInviteModel.next!!.toInt()
        val list = myInviteModel.users!!
        mPullRecycler.enableLoadMore(mPage == null || mPage != 0)
        val startPosition = mList.size
        mList.addAll(list)
        // The empty-state item is added only when no rows exist and next is 0, e.g. a first page
        // with no users and next 0.
        if (mList.size == 0) {
            mPage?.also {
                if (it == 0) {
                    mList.add(ContactsEmptyBinderModel(R.drawable.ic_invite_empty, emptyStr))
                }
            }
        }
        // E.g. 10 rows already present and 10 new users give startPosition 10 and an inserted
        // range of 10.
        mAdapter.notifyItemRangeInserted(startPosition, mList.size - startPosition)

        // The summary texts are rewritten on every reply, whether first page or load-more.
        val inviteStr = SpannableStringBuilder()
        inviteStr.append("邀请值: ")
        inviteStr.append(myInviteModel.invite.toString())
        myTextViewInvite.text = inviteStr
        val rateStr = SpannableStringBuilder()
        rateStr.append("邀请活跃率：")
        rateStr.append(myInviteModel.active.toString())
        myTextViewRate.text = rateStr
        val avePacketStr = SpannableStringBuilder()
        avePacketStr.append("当期全站人均获取红包数：")
        avePacketStr.append(myInviteModel.ave_packet.toString())
        avePacketStr.append("个")
        myTotalRedPacket.text = avePacketStr
        myCurrentRank.text = myInviteModel.rank
    }

    override fun complete() {
        mPullRecycler.onRefreshCompleted()
    }

    override fun showError() {

    }

    /**
     * Read once, when the fragment is constructed.
     */
    private var emptyStr: String = AppUtil.getInstance().getString(R.string.my_invite_empty_des)

    /**
     * Invites go through the invite tab: this screen is left for it.
     */
    private fun shareInvite() {
        pop()
    }

    companion object {
        private const val TAG = "MyInviteFragment"

        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance(): MyInviteFragment {
            val bundle = Bundle()
            val fragment = MyInviteFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
