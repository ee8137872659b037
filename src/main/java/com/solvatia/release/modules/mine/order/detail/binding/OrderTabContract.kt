/*
 * Declares the view callback that receives a loaded page of orders and the presenter type bound to
 * that view.
 */
package com.solvatia.release.modules.mine.order.detail.binding

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.MyOrderListModel

interface OrderTabContract {
    interface View : BaseContract.BaseView {
        fun onGetOrderListSuccess(myOrderListModel: MyOrderListModel)
    }
    interface Presenter : BaseContract.BasePresenter<View>{
    }
}
