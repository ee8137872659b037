/*
 * Declares the invite screen's MVP pair: the presenter fills the list rows and fetches SMS invite
 * or QR share data, answering through the view's two success callbacks.
 */
package com.solvatia.release.modules.invite

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.InviteDetaiModel
import com.solvatia.release.model.QrShareModel

interface InviteContract {
    interface View : BaseContract.BaseView {
        fun onGetSMSInviteSuccess(inviteDetaiModel: InviteDetaiModel)

        fun onGetQrShareSuccess(qrShareModel: QrShareModel)
    }

    interface Presenter {
        fun createLocalData(list: MutableList<Any?>)

        fun getSMSInvite()

        fun getQrShare(inviteMethod: String)
    }
}
