/*
 * Declares the MVP contract for withdrawal: the presenter loads bank card info and submits an
 * amount, and reports each result through the View's callbacks.
 */
package com.solvatia.release.modules.mine.withdrawal

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.MyBankCardInfoModel

interface WithdrawalContract : BaseContract{
    interface View : BaseContract.BaseView {
        fun onGetBankCardInfoSuccess(myBankCardInfoModel: MyBankCardInfoModel)
        fun onGetWithdrawalSuccess(text:String)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getBankCardInfo()
        fun getWithdrawal(withdrawal_amount: String?)
    }
}
