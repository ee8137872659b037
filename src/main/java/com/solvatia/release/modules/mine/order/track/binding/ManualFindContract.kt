package com.solvatia.release.modules.mine.order.track.binding

import com.solvatia.release.base.mvp.BaseContract

interface ManualFindContract : BaseContract {

    interface View : BaseContract.BaseView {
        /**
         * Receives the reply text of a manual order record, or the server's refusal.
         */
        fun showLoadingView(tip: String)
    }
}
