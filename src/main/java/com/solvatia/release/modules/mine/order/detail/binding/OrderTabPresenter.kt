/*
 * Loads one page of orders for a status and passes the result to the attached view. The API
 * response is unwrapped by DataExtractor and sent through RxUtils.ioToMainTransformer. It is then
 * handed to an ApiSubscriber whose callbacks call the view's success, error and completion
 * methods. The subscription is registered with addSubscribe.
 */
package com.solvatia.release.modules.mine.order.detail.binding

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.MyOrderListModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.RxUtils
import rx.functions.Func1
import javax.inject.Inject

class OrderTabPresenter @Inject constructor(private val mApi: Api) : RxPresenter<OrderTabContract.View>(), OrderTabContract.Presenter {

    /**
     * Unwraps the Data envelope, so later operators see only the order list model.
     */
    object DataExtractor : Func1<Data<MyOrderListModel>, MyOrderListModel> {

        override fun call(it: Data<MyOrderListModel>) = it.data

    }

    fun getMyOrderList(status: String?, page: Int) {

        val subscription = mApi.getMyOrderList(status, page)
                .map(DataExtractor)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object : ApiSubscriber<MyOrderListModel>() {
                    override fun onSuccess(model: MyOrderListModel) {
                        view!!.onGetOrderListSuccess(model)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view!!.showError()
                    }

                    override fun onFinish() {
                        view!!.complete()
                    }
                })

        addSubscribe(subscription)

    }

}
