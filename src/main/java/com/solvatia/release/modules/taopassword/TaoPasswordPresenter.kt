/*
 * This file searches commodities by a title. getData URL-encodes the title as UTF-8, passes it to
 * the API search together with fixed sort and paging arguments, and unwraps the response's data
 * field. It then delivers that list to the view on the main thread.
 */
package com.solvatia.release.modules.taopassword

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.model.SearchResultModel
import com.solvatia.release.network.Api
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.net.URLEncoder

class TaoPasswordPresenter(private val mApi: Api) :
        RxPresenter<TaoPasswordDialogContract.View>(), TaoPasswordDialogContract.Presenter<TaoPasswordDialogContract.View> {
    override fun getData(taoTitle: String) {
        // Because subscribeOn(io) applies to the whole chain from just(taoTitle), both the
        // encoding and the search request run on the IO scheduler. URLEncoder turns a space into a
        // plus, so "a b" is sent as "a+b".
        val subscribe = Observable.just(taoTitle)
                .map { title: String -> URLEncoder.encode(title, "UTF-8") }
                .flatMap { s -> mApi.searchCommodities(s, "tk_total_sales", 0, 1) }
                .map { it.data }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<SearchResultModel>() {
                    override fun onSuccess(model: SearchResultModel) {
                        // The safe call drops the result without error when no view is attached.
                        view?.onGetDataSuccess(model.list)
                    }

                    override fun onError(e: Throwable) {
                        // Errors are ignored here.
                    }
                })
        addSubscribe(subscribe)
    }

}
