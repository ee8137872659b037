/*
 * Lists the opened red packets page by page in a pull-to-refresh recycler. Both refresh and
 * load-more call onRefresh, which asks OpenedRedPresenter for page mPage. The reply arrives in
 * onGetOpenedRedPacketSuccess, which replaces or extends items and notifies the adapter. showError
 * replaces the whole list with one retry row.
 */
package com.solvatia.release.modules.mine.redpacket.opened

import android.os.Bundle
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseListFragment
import com.solvatia.release.commons.binder.ErrorBinder
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.UpdateRedPacketEvent
import com.solvatia.release.model.ContactsEmptyBinderModel
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.model.OpenedRedPacketBinderModel
import com.solvatia.release.model.OpenedRedPacketModel
import com.solvatia.release.modules.invite.smsinvite.viewbinder.ContactsEmptyBinder
import com.solvatia.release.modules.mine.redpacket.opened.viewbinder.OpenedRedPacketViewBinder
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.binder.FooterViewBinder
import com.solvatia.release.widget.pulltorefresh.model.Placeholder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

/**
 * 已开启的红包
 */
class DetailFragment : BaseListFragment(), OpenedRedContract.View {

    @Inject
    lateinit var mOpenedRedPresenter: OpenedRedPresenter

    private lateinit var mAdapter: BaseMultiTypeAdapter
    /**
     * Page number sent with the next request: reset to 1 on refresh, then set from each reply's
     * nextPage.
     */
    private var mPage = 1

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        // items comes from BaseListFragment, and the adapter is built over that same list, so each
        // change below is followed by a notify call.
        mAdapter = BaseMultiTypeAdapter(items)
        mAdapter.register(OpenedRedPacketBinderModel::class.java, OpenedRedPacketViewBinder())
        mAdapter.register(Placeholder::class.java, FooterViewBinder())
        mAdapter.register(ErrorBinderModel::class.java, ErrorBinder().apply {
            // Retry restarts loading and undoes the pull-to-refresh block set in showError.
            setOnRetryListener {
                recycler.refresh()
                recycler.enablePullToRefresh(true)
            }
        })
        mAdapter.register(ContactsEmptyBinderModel::class.java, ContactsEmptyBinder())
        return mAdapter
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectDetailFragment(this)
    }

    override fun attachView() {
        mOpenedRedPresenter.attachView(this)
    }

    override fun onDestroyView() {
        mOpenedRedPresenter.detachView()
        super.onDestroyView()
    }

    /**
     * Action 1 restarts from page one; any other action appends a footer Placeholder that the
     * success callback removes again.
     */
    override fun onRefresh(action: Int) {
        if (action == 1) {
            mPage = 1
        } else {
            // The footer row sits at the end while the next page loads.
            items.add(Placeholder())
        }
        // SIGN_OPENED goes with every request, whatever the action.
        mOpenedRedPresenter.getOpenedRedPacket(SIGN_OPENED, mPage)
    }

    override fun onGetOpenedRedPacketSuccess(model: OpenedRedPacketModel) {
        if (mPage == 1) {
            // First page: notify the removal of every current row, then empty the list.
            mAdapter.notifyItemRangeRemoved(0, items.size)
            items.clear()
        } else {
            // Load-more: drop the footer Placeholder that onRefresh added as the last row.
            items.removeAt(items.lastIndex)
        }
        // A nextPage of zero turns load-more off.
        mPage = model.nextPage
        recycler.enableLoadMore(mPage != 0)
        val size = items.size
        items.addAll(model.newList)
        // Example: a first page of 5 rows gives size 0 and addSize 5, so rows 0 to 4 are inserted.
        // A second page of 5 after 10 rows inserts rows 10 to 14. An empty first page leaves items
        // empty, so addSize is 1 for the empty-state row.
        val addSize = if (items.isEmpty()) 1 else model.newList.size
        if (items.isEmpty()) {
            items.add(ContactsEmptyBinderModel(R.drawable.ic_empty_red_packet, "目前还没有红包哦~"))
        }
        mAdapter.notifyItemRangeInserted(size, addSize)
    }

    /**
     * Discards every loaded page and any footer, leaving one error row whose retry is wired in
     * setUpAdapter.
     */
    override fun showError() {
        items.clear()
        items.add(ErrorBinderModel())
        mAdapter.notifyDataSetChanged()
        recycler.enablePullToRefresh(false)
    }

    override fun complete() {
        recycler.onRefreshCompleted()
    }

    /**
     * Action 3 (posted when packets were opened) reloads this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updateRedPacketEvent: UpdateRedPacketEvent) {
        // Other actions leave this list alone.
        if (updateRedPacketEvent.action == 3) {
            recycler.refresh()
        }
    }

    companion object {
        private const val SIGN_OPENED = "3"

        fun newInstance(): DetailFragment {
            val args = Bundle()
            val fragment = DetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
