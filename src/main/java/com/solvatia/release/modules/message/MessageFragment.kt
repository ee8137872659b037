package com.solvatia.release.modules.message

import android.os.Bundle
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseToolBarListFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.HideBottomBarEvent
import com.solvatia.release.model.MessageBinderModel
import com.solvatia.release.modules.message.binder.MessageBinder
import com.solvatia.release.modules.mine.service.ServiceFragment
import com.solvatia.release.utils.DialogUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

/**
 * The message tab: the user's messages and, last, the customer service entry.
 */
class MessageFragment : BaseToolBarListFragment(), MessageContract.View {

    @Inject
    lateinit var messagePresenter: MessagePresenter

    private lateinit var mAdapter: BaseMultiTypeAdapter

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectMessageFragment(this)
    }

    override fun attachView() {
        messagePresenter.attachView(this)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        setTitle(R.string.tab_name_message)
        mPullRecycler.enableLoadMore(false)
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        mAdapter = BaseMultiTypeAdapter(mList)
        val messageBinder = MessageBinder()
        messageBinder.onMessageClick = { model ->
            // The customer service entry is the one the presenter appends last.
            if (mList.indexOf(model) == mList.size - 1) {
                start(ServiceFragment.newInstance())
            } else {
                DialogUtils.showDialog(_mActivity, model.name, model.content, getString(R.string.message_dialog_ok),
                        null, null, null, true, null)
            }
        }
        mAdapter.register(MessageBinderModel::class.java, messageBinder)
        return mAdapter
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Back from a screen that hid it, the tab shows the bottom bar again.
        EventBus.getDefault().post(HideBottomBarEvent(false))
    }

    override fun onRefresh(action: Int) {
        messagePresenter.getMessage()
    }

    override fun onGetMessageSuccess(model: MutableList<MessageBinderModel>) {
        mList.clear()
        mList.addAll(model)
        mAdapter.notifyDataSetChanged()
    }

    override fun complete() {
        mPullRecycler.onRefreshCompleted()
    }

    override fun showError() {
        mPullRecycler.showError()
    }

    override fun onDestroyView() {
        messagePresenter.detachView()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): MessageFragment {
            val fragment = MessageFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
