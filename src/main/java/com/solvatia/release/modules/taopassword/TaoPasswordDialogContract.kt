/*
 * This MVP contract for a dialog defines a presenter that takes a title string through getData and
 * returns the matching commodity list through onGetDataSuccess.
 */
package com.solvatia.release.modules.taopassword

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.CommodityModel

interface TaoPasswordDialogContract : BaseContract {
    interface View : BaseContract.BaseView {
        fun onGetDataSuccess(list: List<CommodityModel>)
    }

    interface Presenter<T : BaseContract.BaseView> : BaseContract.BasePresenter<T> {
        fun getData(taoTitle: String)
    }
}
