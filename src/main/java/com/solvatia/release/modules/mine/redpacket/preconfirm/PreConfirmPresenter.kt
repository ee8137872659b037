/*
 * Loads one page of unconfirmed entries for a sign from the Api and hands the result to the
 * attached view. The response's data field is unwrapped and passed through
 * RxUtils.ioToMainTransformer before it is subscribed to. The subscription is then handed to
 * RxPresenter.
 */
package com.solvatia.release.modules.mine.redpacket.preconfirm

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.PreConfirmModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.RxUtils

class PreConfirmPresenter(private val mApi: Api) : RxPresenter<PreConfirmContract.View>(), PreConfirmContract.Presenter {

    override fun getPreConfirmList(sign: String?, page: Int) {
        val subscription = mApi.getUnConfirm(sign, page)
            .map { it.data }
            .compose(RxUtils.ioToMainTransformer())
            .subscribe(object : ApiSubscriber<PreConfirmModel>() {
                // Every callback dereferences view with !!, so a view must be attached whenever a
                // callback runs.
                override fun onSuccess(model: PreConfirmModel) = view!!.onGetPreConfirmListSuccess(model)

                override fun onError(e: Throwable) {
                    // The base ApiSubscriber handling runs first, then the view switches to its
                    // error state.
                    super.onError(e)
                    view!!.showError()
                }

                override fun onFinish() = view!!.complete()
            })
        // Registering through addSubscribe leaves the subscription held by the RxPresenter base
        // class.
        addSubscribe(subscription)
    }
}
