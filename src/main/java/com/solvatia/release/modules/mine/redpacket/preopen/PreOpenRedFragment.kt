/*
 * Shows a four-column grid of red packet entries loaded through an injected presenter, and runs
 * two red-packet interactions that each end by opening a result screen. onRefresh asks the
 * presenter for a page, and the presenter answers through onGetMyRedPacketSuccess, showError and
 * complete. Picking an entry of type "1" or "3" opens a reusable dialog whose open button starts a
 * 1.5 second timer, while tapping tvTotalOpen starts a 5 second rain animation. When either timer
 * finishes, the fragment two levels up opens RedPacketResultFragment with the current type_id.
 */
package com.solvatia.release.modules.mine.redpacket.preopen

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseListFragment
import com.solvatia.release.commons.binder.ErrorBinder
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.UpdateRedPacketEvent
import com.solvatia.release.model.ContactsEmptyBinderModel
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.model.PreRedPacketBinderModel
import com.solvatia.release.model.RedPacketDialogModel
import com.solvatia.release.modules.invite.smsinvite.viewbinder.ContactsEmptyBinder
import com.solvatia.release.modules.mine.redpacket.preopen.viewbinder.PreRedPacketBinder
import com.solvatia.release.modules.mine.redpacket.redpacketanim.openanim.OnRedPacketDialogClickListener
import com.solvatia.release.modules.mine.redpacket.redpacketanim.openanim.RedPacketViewHolder
import com.solvatia.release.modules.mine.redpacket.redpacketanim.openanim.RedpacketDialog
import com.solvatia.release.modules.mine.redpacket.redpacketanim.redpacketrain.RedPacketModel
import com.solvatia.release.modules.mine.redpacket.redpacketanim.redpacketrain.RedPacketRainAnim
import com.solvatia.release.modules.mine.redpacket.result.RedPacketResultFragment
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.decoration.LastSkipDividerDecoration
import com.solvatia.release.widget.pulltorefresh.layoutManager.BaseGridLayoutManager
import com.solvatia.release.widget.pulltorefresh.layoutManager.ILayoutManager
import kotterknife.bindView
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class PreOpenRedFragment : BaseListFragment(), View.OnClickListener, PreOpenRedContract.View {

    /**
     * Only read in this class, so every load asks for page 1 and replaces the whole list.
     */
    private var mPage = 1
    private lateinit var mAdapter: BaseMultiTypeAdapter
    private var mRedPacketDialogView: View? = null
    private var mRedPacketViewHolder: RedPacketViewHolder? = null
    private var mRedPacketDialog: RedpacketDialog? = null
    private lateinit var mCountDownTimer: MyCountDownTimer
    private lateinit var myRedPacketCountDownTimer: MyRedPacketCountDownTimer
    /**
     * Counts taps on real packets during the rain; it is only incremented here.
     */
    private var num: Int = 0
    /**
     * Set by the entry binder when a type is picked, and overwritten with "2" when the rain timer
     * finishes; it is the value handed to the result screen.
     */
    private var type_id: String? = null

    private val tvTotalOpen: TextView by bindView(R.id.tv_total_open)
    private val redRainView1: RedPacketRainAnim by bindView(R.id.red_packets_view1)

    @Inject
    lateinit var mPreOpenRedPresenter: PreOpenRedPresenter

    companion object {

        private val TAG = "PreOpenRedFragment"

        fun newInstance(): PreOpenRedFragment {
            val args = Bundle()
            val fragment = PreOpenRedFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_preopen_red_packet

    override fun initView(rootView: View) {
        super.initView(rootView)

        // The rain view stays hidden until tvTotalOpen is tapped, and the rain timer hides it
        // again when it finishes.
        redRainView1.visibility = View.GONE
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        tvTotalOpen.setOnClickListener(this)
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        mAdapter = BaseMultiTypeAdapter(items)
        val preRedPacketBinder = PreRedPacketBinder()
        // Every selection is stored, but only types "1" and "3" open the dialog; any other type
        // just updates type_id.
        preRedPacketBinder.setOnTypeSelected { type ->
            type_id = type
            if (type_id == "1" || type_id == "3") {
                showDialog()
            }
        }
        mAdapter.register(PreRedPacketBinderModel::class.java, preRedPacketBinder)

        val errorBinder = ErrorBinder()
        // showError turns pull-to-refresh off, so retry has to turn it back on after asking for a
        // refresh.
        errorBinder.setOnRetryListener {
            recycler.refresh()
            recycler.enablePullToRefresh(true)
        }
        mAdapter.register(ErrorBinderModel::class.java, errorBinder)
        mAdapter.register(ContactsEmptyBinderModel::class.java, ContactsEmptyBinder())
        return mAdapter
    }

    override fun getLayoutManager(): ILayoutManager {
        val gridLayoutManager = BaseGridLayoutManager(_mActivity, 4)
        gridLayoutManager.updateSpeedScale()
        // With 4 spans, each entry takes 1 span and fills a quarter of a row, while the error and
        // empty rows take all 4. A position at or past items.size falls back to 1 span.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (items.size > position) {
                    return if (items[position] !is PreRedPacketBinderModel) {
                        4
                    } else {
                        1
                    }
                } else 1
            }
        })
        return gridLayoutManager
    }


    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return LastSkipDividerDecoration(_mActivity, R.drawable.my_list_divider)
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build().injectPreOpenRedFragment(this)
    }

    override fun attachView() {
        mPreOpenRedPresenter.attachView(this)
    }

    override fun onDestroyView() {
        mPreOpenRedPresenter.detachView()
        // A timer left running would finish on the destroyed view.
        if (::mCountDownTimer.isInitialized) mCountDownTimer.cancel()
        if (::myRedPacketCountDownTimer.isInitialized) myRedPacketCountDownTimer.cancel()
        super.onDestroyView()
    }

    override fun onRefresh(action: Int) {
        // The first argument is always "1", and mPage stays 1.
        mPreOpenRedPresenter.getMyRedPacketData("1",mPage)
    }

    override fun showError() {
        // The whole list becomes one error row, and pull-to-refresh stays off until retry.
        items.clear()
        items.add(ErrorBinderModel())
        mAdapter.notifyDataSetChanged()
        recycler.enablePullToRefresh(false)
    }

    override fun complete() {
        recycler.onRefreshCompleted()
    }

    override fun onGetMyRedPacketSuccess(list: MutableList<Any?>) {
        // The open-all button shows only when the loaded page has entries.
        if (list.isEmpty()) {
            tvTotalOpen.visibility = View.GONE
        } else tvTotalOpen.visibility = View.VISIBLE

        // Only a first-page result is applied. It clears and fills items from the new list, then
        // redraws everything.
        if (mPage == 1) {
            mAdapter.notifyItemRangeRemoved(0, items.size)
            items.clear()
            items.addAll(list)
            mAdapter.notifyDataSetChanged()
        }

        // An empty result becomes one full-width placeholder row at position 0.
        if (items.isEmpty()) {
            items.add(
                    ContactsEmptyBinderModel(R.drawable.ic_empty_red_packet, "目前还没有红包哦~")
            )
            mAdapter.notifyItemInserted(0)
        }

    }

    fun showDialog() {
        val dialogModel = RedPacketDialogModel(getString(R.string.app_name), R.mipmap.ic_launcher_round, "恭喜发财，大吉大利")
        showRedPacketDialog(dialogModel)
    }

    fun showRedPacketDialog(model: RedPacketDialogModel) {
        // The dialog view, its holder and the dialog are built on the first call and then reused.
        // Later calls only rebind the data and the listener.
        if (mRedPacketDialogView == null) {
            mRedPacketDialogView = View.inflate(_mActivity, R.layout.dialog_red_packet, null)
            mRedPacketViewHolder = RedPacketViewHolder(_mActivity, mRedPacketDialogView!!)
            mRedPacketDialog = RedpacketDialog(_mActivity, mRedPacketDialogView!!, R.style.custom_dialog)
            // Because the dialog cannot be cancelled, it closes only through the close button or
            // when the open timer finishes.
            mRedPacketDialog!!.setCancelable(false)
        }
        mRedPacketViewHolder!!.setData(model)
        // A new listener replaces the old one on every call.
        mRedPacketViewHolder!!.setOnRedPacketDialogClickListener(object : OnRedPacketDialogClickListener {
            override fun onCloseClick() {
                mRedPacketDialog!!.dismiss()
                mRedPacketViewHolder!!.stopAnim()
            }

            override fun onOpenClick() {
                // A 1500 ms timer with a 1000 ms interval logs its ticks, and after 1.5 s its
                // onFinish closes the dialog and opens the result screen.
                mCountDownTimer = MyCountDownTimer(1500, 1000)
                mCountDownTimer.start()
            }
        })
        mRedPacketDialog!!.show()
    }

    override fun onClick(v: View?) {
        when (v) {
            tvTotalOpen -> {
                // A 5000 ms timer bounds the rain. Its onFinish stops the rain, hides the view and
                // opens the result screen.
                myRedPacketCountDownTimer = MyRedPacketCountDownTimer(5 * 1000, 1000)
                myRedPacketCountDownTimer.start()
                redRainView1.visibility = View.VISIBLE
                startRedRain()
            }
        }
    }


    private fun startRedRain() {
        redRainView1.startRain()
        // The click listener is attached after the rain has started. Taps on packets that are not
        // real are ignored.
        redRainView1.setOnRedPacketClickListener(object : RedPacketRainAnim.OnRedPacketClickListener {
            override fun onRedPacketClickListener(redPacket: RedPacketModel) {
                if (redPacket.isRealRed) {
                    num++
                }
            }
        })
    }

    private fun stopRedRain() {
        redRainView1.stopRainNow()
    }


    /**
     * For the dialog flow, onFinish dismisses the dialog, stops its animation and keeps the
     * type_id set by the selection. The casts require both the parent and the grandparent to be
     * SupportFragment, or a ClassCastException is thrown.
     */
    internal inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            Log.i(TAG, "" + millisUntilFinished.toString())
        }

        /**
         * SINGLETASK is passed to the grandparent's start, which pushes the result screen with
         * that launch mode.
         */
        override fun onFinish() {
            mRedPacketDialog!!.dismiss()
            mRedPacketViewHolder!!.stopAnim()
            ((parentFragment as SupportFragment).parentFragment as SupportFragment).start(
                    RedPacketResultFragment.newInstance(type_id),SupportFragment.SINGLETASK)
        }
    }

    internal inner class MyRedPacketCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            Log.i(TAG, "" + millisUntilFinished.toString())
        }

        override fun onFinish() {
            stopRedRain()
            redRainView1.visibility = View.GONE
            // The rain flow always reports type "2", whatever was selected before.
            type_id = "2"
            ((parentFragment as SupportFragment).parentFragment as SupportFragment).start(
                    RedPacketResultFragment.newInstance(type_id),SupportFragment.SINGLETASK)
        }
    }


    /**
     * Runs on the main thread, so the refresh can touch the list. Action 1 reloads the list, and
     * any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updateRedPacketEvent: UpdateRedPacketEvent) {
        when (updateRedPacketEvent.action) {
            1 -> recycler.refresh()
        }
    }
}
