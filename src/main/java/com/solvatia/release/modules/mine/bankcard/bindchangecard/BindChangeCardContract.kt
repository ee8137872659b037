/*
 * Declares the bank-card screen's calls. The presenter loads the bound card, verifies a typed
 * number and binds it. The view receives the bound info or its failure, the verified bank name,
 * and the bind success.
 */
package com.solvatia.release.modules.mine.bankcard.bindchangecard

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.BindedInfoModel

/**
 * 绑定，换绑银行卡
 */
interface BindChangeCardContract : BaseContract {

    interface View : BaseContract.BaseView {
        fun showBindedInfo(model: BindedInfoModel)

        fun showBindedInfoError()

        fun showVerifyName(bankName: String)

        fun onBindBankSuccess()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getBindedInfo()

        fun verifyBankCard(textWithoutSpace: String)

        fun bindBankCard(textWithoutSpace: String)
    }
}
