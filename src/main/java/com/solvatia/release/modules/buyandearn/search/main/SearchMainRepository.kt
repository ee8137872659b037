/*
 * Loads the hot search terms and passes them to the attached view; an error calls showError, and
 * onFinish calls complete.
 */
package com.solvatia.release.modules.buyandearn.search.main

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.network.Data
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.RxUtils

/**
 * The search screen's presenter: loads the hot search terms.
 */
class SearchMainRepository(private val mApi: Api) : RxPresenter<SearchContract.View>() {

    fun getHotRecommend() {
        val subscription = mApi.getHotSearch()
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object : ApiSubscriber<Data<List<String>>>() {
                    override fun onSuccess(model: Data<List<String>>) {
                        // view is null after detachView, so late answers are dropped.
                        view?.onGetHotRecommendSuccess(model.data)
                    }

                    override fun onError(e: Throwable) {
                        // super keeps the base subscriber's error handling before the view is
                        // told.
                        super.onError(e)
                        view?.showError()
                    }

                    override fun onFinish() {
                        view?.complete()
                    }
                })
        // Registered so that detaching can cancel a pending request.
        addSubscribe(subscription)
    }
}
