package com.solvatia.release.modules.mine.order.track.binding

import com.solvatia.release.base.mvp.BaseContract

interface ManualFindContract : BaseContract {

    interface View2 : BaseContract.BaseView {
        /**
         * Receives the reply text from a successful manual order record.
         */
        fun showLoadingView(tip: String)
    }
}
