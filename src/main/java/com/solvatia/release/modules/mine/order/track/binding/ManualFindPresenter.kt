/*
 * Sends one manually entered order to the API and passes the result to the view as text. The
 * request runs on an IO thread, the loading indicator appears on the main thread when the
 * subscription starts, and all callbacks come back on the main thread. A success passes the
 * unwrapped reply string to showLoadingView.
 */
package com.solvatia.release.modules.mine.order.track.binding

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.ManualRecordOrderModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.model.network.ErrorModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers
import javax.inject.Inject

class ManualFindPresenter @Inject constructor(private val mApi: Api) : RxPresenter<ManualFindContract.View>() {

    fun recordSingleOrder(requestModel: ManualRecordOrderModel) {
        // The first subscribeOn puts the API call on Schedulers.io(). The later mainThread one
        // only governs the doOnSubscribe above it, so showLoading runs on the main thread.
        val subscription = mApi.manualRecordOrder(requestModel)
                .map(DataExtractor)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<String>() {
                    override fun onNext(model: String) {

                        view!!.showLoadingView(model)
                    }

                    override fun onCompleted() {
                        // This closes the loading shown at subscribe.
                        dismissDialog()
                    }

                    // A refusal closes the loading too, and its message goes to the tip dialog.
                    override fun onError(code: Int, errorModel: ErrorModel) {
                        dismissDialog()
                        view!!.showLoadingView(errorModel.message)
                    }
                })
        addSubscribe(subscription)
    }

    private object DataExtractor : Func1<Data<String>, String> {
        /**
         * Unwraps the reply envelope to its data string, which is the text the user sees.
         */
        override fun call(data: Data<String>): String {
            return data.data
        }
    }


}
