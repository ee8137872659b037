/*
 * Shows a paged list of pre-confirm red packets with pull-to-refresh and load-more. Dagger injects
 * the presenter, and attachView and onDestroyView attach it to this view and detach it again.
 * onRefresh requests page mPage. The success callback either replaces or extends items, stores the
 * server's next page, and rebroadcasts the tab counts. An error swaps the list for a retry row.
 */
package com.solvatia.release.modules.mine.redpacket.preconfirm

import android.os.Bundle
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseListFragment
import com.solvatia.release.commons.binder.ErrorBinder
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.UpdateRedPacketEvent
import com.solvatia.release.model.ContactsEmptyBinderModel
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.model.OrderDetail
import com.solvatia.release.model.PreConfirmModel
import com.solvatia.release.modules.invite.smsinvite.viewbinder.ContactsEmptyBinder
import com.solvatia.release.modules.mine.redpacket.bus.UpdateMyRedPacketTabTitle
import com.solvatia.release.modules.mine.redpacket.preconfirm.viewbinder.PreConfirmViewBinder
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.binder.FooterViewBinder
import com.solvatia.release.widget.pulltorefresh.model.Placeholder
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreConfirmFragment : BaseListFragment(), PreConfirmContract.View {

    @Inject
    lateinit var mPreConfirmPresenter: PreConfirmPresenter

    private lateinit var mAdapter: BaseMultiTypeAdapter
    /**
     * Holds the page the next request asks for; it is reset to 1 on refresh, set from nextPage
     * after each success, and 0 means no more pages.
     */
    private var mPage=1
    override fun setUpAdapter(): BaseMultiTypeAdapter {
        mAdapter= BaseMultiTypeAdapter(items)
        mAdapter.register(OrderDetail::class.java, PreConfirmViewBinder())
        mAdapter.register(Placeholder::class.java, FooterViewBinder())
        mAdapter.register(ErrorBinderModel::class.java, ErrorBinder().apply {
            // Retry starts a refresh and turns pull-to-refresh back on, undoing what showError
            // switched off.
            setOnRetryListener {
                recycler.refresh()
                recycler.enablePullToRefresh(true)
            }
        })
        mAdapter.register(ContactsEmptyBinderModel::class.java,ContactsEmptyBinder())
        return mAdapter
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectPreConfirmFragment(this)
    }

    override fun attachView() {
        mPreConfirmPresenter.attachView(this)
    }

    override fun onDestroyView() {
        mPreConfirmPresenter.detachView()
        super.onDestroyView()
    }
    override fun onRefresh(action: Int) {
        // Action 1 is a full refresh from the first page; any other action loads the next page and
        // appends a Placeholder footer row, which the success handler removes again.
        if(action==1){
            mPage=1
        }else{
            items.add(Placeholder())
        }
        mPreConfirmPresenter.getPreConfirmList("2",mPage)
    }






    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }




    override fun onGetPreConfirmListSuccess(myPreConfirmModel: PreConfirmModel) {
        // On page 1 every current row is reported removed and then dropped; on later pages only
        // the trailing footer row is removed.
        if(mPage==1){
            mAdapter.notifyItemRangeRemoved(0,items.size)
            items.clear()
        }else{
            items.remove(items.last())
        }
        // A nextPage of 0 turns load-more off on the next line, so no further page is requested.
        mPage=myPreConfirmModel.nextPage
        val open = myPreConfirmModel.to_open
        val toConfirm = myPreConfirmModel.no_confirmed
        val confirmed = myPreConfirmModel.opened
        EventBus.getDefault().post(UpdateMyRedPacketTabTitle(open, toConfirm, confirmed))
        recycler.enableLoadMore(mPage!=0)
        //原来的列表大小
        val size=items.size
        items.addAll(myPreConfirmModel.list)
        //新增数据的个数
        val addSize=if(items.isEmpty()) 1 else myPreConfirmModel.list.size
        if(items.isEmpty()){
            items.add(ContactsEmptyBinderModel(R.drawable.ic_empty_red_packet,"目前还没有红包哦~"))
        }
        mAdapter.notifyItemRangeInserted(size,addSize)
    }

    /**
     * Every row is replaced by a single error row, and pull-to-refresh is disabled until the retry
     * listener re-enables it.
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

    companion object {
        private const val TAG = "PreConfirmFragment"

        fun newInstance(): PreConfirmFragment {
            val args = Bundle()
            val fragment = PreConfirmFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Only events whose action is 2 trigger a reload of this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updateRedPacketEvent: UpdateRedPacketEvent) {
        if (updateRedPacketEvent.action == 2) {
            recycler.refresh()
        }
    }
}
