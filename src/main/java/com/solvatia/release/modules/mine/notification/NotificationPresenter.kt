/*
 * Presenter for the notification switch. Both methods call the Api, unwrap the response's data
 * with map, move threads through RxUtils.ioToMainTransformer and register the subscription with
 * addSubscribe. Results reach the view only through view?., so nothing is shown when view is null.
 */
package com.solvatia.release.modules.mine.notification

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.NotificationModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.RxUtils

class NotificationPresenter(private val mApi: Api) : RxPresenter<NotificationContract.View>(), NotificationContract.Presenter {

    override fun getNotificationSetting() {
        val subscription = mApi.getNotificationSetting()
                .map { it.data }
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object : ApiSubscriber<NotificationModel>() {
                    override fun onSuccess(model: NotificationModel) {
                        view?.showNotificationSetting(model.enabled)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.showError()
                    }
                })
        addSubscribe(subscription)
    }

    override fun setNotificationSetting(open: Boolean) {
        // The request body is a NotificationModel built from open. On success the returned model
        // is not read, and the fragment takes the saved value from its own switch.
        val subscription = mApi.setNotificationSetting(NotificationModel(open))
                .map { it.data }
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object : ApiSubscriber<NotificationModel>() {
                    override fun onSuccess(model: NotificationModel) {
                        view?.onNotificationSuccess()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.showError()
                    }
                })
        addSubscribe(subscription)
    }
}
