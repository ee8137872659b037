/*
 * Opens the chat screen of BaseChatFragment with the customer service as the other party; all
 * behaviour is inherited.
 */
package com.solvatia.release.modules.mine.service

import android.os.Bundle
import com.solvatia.release.modules.mine.set.servicecenter.basechat.BaseChatFragment

/**
 * 客服与帮助: the chat with the customer service.
 */
class ServiceFragment : BaseChatFragment() {

    companion object {
        /**
         * The customer service's uuid on the chat server.
         */
        const val SERVICE_UUID = "service"

        fun newInstance(): ServiceFragment {
            val args = Bundle()
            // The only argument is the peer uuid, stored under BaseChatFragment.ARG_OTHER_UUID.
            args.putString(BaseChatFragment.ARG_OTHER_UUID, SERVICE_UUID)
            val fragment = ServiceFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
