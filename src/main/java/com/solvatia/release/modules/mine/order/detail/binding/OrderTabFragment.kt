/*
 * Shows one order list, filtered by status, with paging, feeding the presenter's results into a
 * multi-type adapter. onRefresh decides whether to restart at page 1 or to append a footer
 * placeholder, then asks the presenter for mPage. onGetOrderListSuccess then replaces or extends
 * the shared items list and moves mPage to the server's nextPage. An error swaps the list for a
 * retry row and turns pull-to-refresh off until retry turns it back on. The presenter is attached
 * through attachView and detached before the view is destroyed.
 */
package com.solvatia.release.modules.mine.order.detail.binding

import android.os.Bundle
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseListFragment
import com.solvatia.release.commons.binder.ErrorBinder
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.model.MyOrderListModel
import com.solvatia.release.model.Order
import com.solvatia.release.modules.mine.order.detail.binding.binder.OrderItemViewBinder
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.binder.EmptyViewBinder
import com.solvatia.release.widget.pulltorefresh.binder.FooterViewBinder
import com.solvatia.release.widget.pulltorefresh.model.IconLabel
import com.solvatia.release.widget.pulltorefresh.model.Placeholder
import javax.inject.Inject

class OrderTabFragment : BaseListFragment(), OrderTabContract.View {

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent
                .builder()
                .appComponent(appComponent)
                .build()
                .injectOrderTabFragment(this)
    }

    @Inject
    lateinit var mOrderTabPresenter: OrderTabPresenter

    private lateinit var mAdapter: BaseMultiTypeAdapter

    override fun attachView() {
        mOrderTabPresenter.attachView(this)
    }

    override fun onDestroyView() {
        mOrderTabPresenter.detachView()
        super.onDestroyView()
    }

    private var mStatus: String? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Throws if the fragment has no arguments; newInstance always supplies them, though the
        // stored status may be null.
        mStatus = arguments!!.getString(KEY)
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        mAdapter = BaseMultiTypeAdapter(items)
        mAdapter.register(Order::class.java, OrderItemViewBinder())
        mAdapter.register(Placeholder::class.java, FooterViewBinder())
        // Retry starts a refresh and turns pull-to-refresh back on after showError disabled it.
        mAdapter.register(ErrorBinderModel::class.java, ErrorBinder().apply { setOnRetryListener { recycler.refresh();recycler.enablePullToRefresh(true) } })
        mAdapter.register(IconLabel::class.java, EmptyViewBinder())
        return mAdapter
    }

    companion object {
        private const val KEY = "statusOrderTabFragment"
        fun newInstance(status: String?): OrderTabFragment {
            val bundle = Bundle()
            bundle.putString(KEY, status)
            val fragment = OrderTabFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Page to request next; 0 means the server reported no further page.
     */
    private var mPage = 1

    override fun onRefresh(action: Int) {
        // action 1 is a pull-to-refresh, anything else loads the next page
        if (action == 1) {
            mPage = 1
        } else {
            // The placeholder shows the loading footer; the success handler drops the last item on
            // the assumption that it is this placeholder.
            items.add(Placeholder())
        }
        mOrderTabPresenter.getMyOrderList(mStatus, mPage)
    }

    override fun onGetOrderListSuccess(myOrderListModel: MyOrderListModel) {
        if (mPage == 1) {
            // Reports every current row as removed before clearing, so a first page fully replaces
            // what was shown.
            mAdapter.notifyItemRangeRemoved(0, items.size)
            items.clear()
        } else {
            items.removeAt(items.lastIndex)
        }
        // For example, page 1 returning nextPage 2 keeps load-more on and the next load requests
        // page 2, while nextPage 0 turns load-more off.
        mPage = myOrderListModel.nextPage
        recycler.enableLoadMore(mPage != 0)
        val positionStart = items.size
        items.addAll(myOrderListModel.lists)
        // If the list is still empty after adding, one empty-state row is inserted at position 0;
        // otherwise only the newly loaded rows count, which can be 0 on a later empty page.
        val itemCount = if (items.isEmpty()) {
            items.add(IconLabel(R.drawable.ic_my_order_empty_bg, "目前还没有订单哦～"))
            1
        } else {
            myOrderListModel.lists.size
        }
        mAdapter.notifyItemRangeInserted(positionStart, itemCount)
    }

    /**
     * Replaces all rows with a single error row and refreshes the whole adapter.
     */
    override fun showError() {
        items.clear()
        items.add(ErrorBinderModel())
        mAdapter.notifyDataSetChanged()
        recycler.enablePullToRefresh(false)
    }

    /**
     * Ends the refresh or load-more indicator; the presenter calls this when a request finishes.
     */
    override fun complete() {
        recycler.onRefreshCompleted()
    }
}
