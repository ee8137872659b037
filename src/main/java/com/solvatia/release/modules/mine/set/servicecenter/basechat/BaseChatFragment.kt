/*
 * Hosts a chat in which the fragment owns the RecyclerView and its scrolling, and the presenter
 * owns the adapter and the messages. initView registers the text and timestamp binders on
 * presenter.mAdapter, so injection must already have set presenter. initData then asks the
 * presenter for the conversation with the other user. Scrolling tells the presenter whether the
 * last row is visible and, at the top, starts loading an older page; isLoadingMore guards that
 * load until finishLoadMore runs. Text sent from the input bar and resend taps arrive as
 * main-thread EventBus events and go straight to the presenter.
 */
package com.solvatia.release.modules.mine.set.servicecenter.basechat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.chat.ChatInputBarTextEvent
import com.solvatia.release.event.chat.ChatResendMessageEvent
import com.solvatia.release.model.message.TextMessageModel
import com.solvatia.release.model.message.TimestampModel
import com.solvatia.release.modules.mine.servicecenter.viewbinder.TextMessageViewBinder
import com.solvatia.release.modules.mine.servicecenter.viewbinder.TimestampViewBinder
import javax.inject.Inject
import kotterknife.bindView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A chat with the user whose uuid is in the "otherUUID" argument: the history newest at the
 * bottom, an earlier page when scrolled to the top, and the input bar that sends.
 */
open class BaseChatFragment : BaseBackFragment(), BaseChatContract.View {

    @Inject
    lateinit var presenter: BaseChatPresenter

    private val rvChat: RecyclerView by bindView(R.id.rv_chat)

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * True while an earlier page is being put above the list.
     */
    private var isLoadingMore = false

    override fun getLayoutId(): Int = R.layout.fragment_base_chat

    /**
     * Builds a component over the app component and injects this fragment, which sets presenter.
     * Until this runs, any use of the lateinit presenter throws.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectBaseChatFragment(this)
    }

    override fun attachView() {
        presenter.attachView(this)
    }

    override fun initView(rootView: View) {
        setTitle(R.string.chat_title)
        layoutManager = LinearLayoutManager(context)
        rvChat.layoutManager = layoutManager
        presenter.mAdapter.register(TextMessageModel::class.java, TextMessageViewBinder())
        presenter.mAdapter.register(TimestampModel::class.java, TimestampViewBinder())
        rvChat.adapter = presenter.mAdapter
        rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Recomputed on every scroll. With 20 items, a last visible position of 19 counts
                // as the bottom and 18 does not. On an empty list both sides are -1 (itemCount - 1
                // and RecyclerView.NO_POSITION), so an empty list also counts as the bottom.
                presenter.setScrolledToBottom(getLastVisiblePosition() >= presenter.mAdapter.itemCount - 1)
                // At the top while scrolling up: the next older page goes above.
                if (dy < 0 && !isLoadingMore && getFirstVisiblePosition() == 0) {
                    // Set before the request so that further scroll events at the top do not start
                    // a second page. Only finishLoadMore clears it.
                    isLoadingMore = true
                    presenter.loadPreviousMessages()
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing argument becomes an empty uuid, which is still passed to the presenter.
        presenter.getConversationId(arguments?.getString(ARG_OTHER_UUID) ?: "")
    }

    /**
     * Delivered on the main thread, so the presenter is called on the same thread that binds the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatInputBarTextEvent) {
        presenter.sendTextMessage(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatResendMessageEvent) {
        presenter.resendFaildMessage(event.uniqueId)
    }

    override fun finishLoadMore() {
        isLoadingMore = false
    }

    override fun scrollToBottom() {
        // Guards the empty case, where itemCount - 1 would be -1, an invalid position.
        if (presenter.mAdapter.itemCount > 0) {
            rvChat.scrollToPosition(presenter.mAdapter.itemCount - 1)
        }
    }

    /**
     * Both position getters read layoutManager, so they need initView to have run; before that the
     * lateinit field throws.
     */
    override fun getFirstVisiblePosition(): Int = layoutManager.findFirstVisibleItemPosition()

    override fun getLastVisiblePosition(): Int = layoutManager.findLastVisibleItemPosition()

    override fun complete() {
    }

    override fun showError() {
    }

    override fun onDestroyView() {
        // The presenter is detached first, while this fragment's views still exist.
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        /**
         * The argument key that initData reads the other user's uuid from.
         */
        const val ARG_OTHER_UUID = "otherUUID"
    }
}
