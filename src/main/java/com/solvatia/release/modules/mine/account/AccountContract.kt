/*
 * Declares the calls between the account screen and its presenter: the presenter loads account
 * info, picks a date and fetches withdrawal pages, and the view receives each result.
 * onSelectedDateSuccess gives milliseconds but getWithdrawData takes seconds, so a picked value
 * must be divided by 1000 before it is passed on.
 */
package com.solvatia.release.modules.mine.account

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.AccountModel
import com.solvatia.release.model.AccountWithdrawDetailModel

interface AccountContract : BaseContract {

    interface View : BaseContract.BaseView {
        fun onGetAccountInfoSuccess(accountModel: AccountModel)

        fun onGetWithdrawDataSuccess(accountWithdrawDetailModel: AccountWithdrawDetailModel)

        /**
         * @param time the picked date, in milliseconds
         */
        fun onSelectedDateSuccess(time: Long)
    }

    interface Presenter {
        fun init()

        fun showDatePicker()

        fun getAccountInfo()

        /**
         * @param time a moment of the wanted date, in seconds
         */
        fun getWithdrawData(time: Long, page: Int)
    }
}
