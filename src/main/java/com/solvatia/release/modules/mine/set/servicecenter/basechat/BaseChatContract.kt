/*
 * Declares the calls between the chat screen and its presenter. The view reports its visible
 * positions and is told to scroll or to stop loading. The presenter resends messages, pages back
 * and opens the conversation.
 */
package com.solvatia.release.modules.mine.set.servicecenter.basechat

import com.solvatia.release.base.mvp.BaseContract
import rx.Subscription

interface BaseChatContract : BaseContract {

    interface View : BaseContract.BaseView {
        /** An earlier page of messages has been put above the list. */
        fun finishLoadMore()

        fun scrollToBottom()

        /**
         * Adapter positions, which the screen uses to tell whether the list is at its top or at
         * its bottom.
         */
        fun getFirstVisiblePosition(): Int

        fun getLastVisiblePosition(): Int
    }

    interface Presenter {
        fun resendFaildMessage(uniqueId: String)

        fun loadPreviousMessages()

        /** Finds or creates the conversation with otherUUID, then loads its messages. */
        fun getConversationId(otherUUID: String)

        fun addSubscription(subscription: Subscription)
    }
}
