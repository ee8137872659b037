/*
 * Pairs the pre-confirm list view, which receives a loaded page model, with a presenter that
 * requests a page by sign and page number.
 */
package com.solvatia.release.modules.mine.redpacket.preconfirm

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.PreConfirmModel

interface PreConfirmContract {
    interface View : BaseContract.BaseView {
        fun onGetPreConfirmListSuccess(myPreConfirmModel: PreConfirmModel)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getPreConfirmList(sign: String?, page: Int)
    }
}
