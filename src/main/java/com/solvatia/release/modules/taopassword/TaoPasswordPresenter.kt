package com.solvatia.release.modules.taopassword

import c.e_2
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.model.SearchResultModel
import com.solvatia.release.network.Api
import java.net.URLEncoder

class TaoPasswordPresenter(private val mApi: Api) :
        RxPresenter<TaoPasswordDialogContract.View>(), TaoPasswordDialogContract.Presenter<TaoPasswordDialogContract.View> {
    override fun getData(taoTitle: String) {
        // The title is URL-encoded as UTF-8 before the search, so spaces, Chinese characters and
        // reserved symbols survive the query.
        val subscribe = e_2.a(taoTitle)
                .c { title: String -> URLEncoder.encode(title, "UTF-8") }
                .b { s -> mApi.searchCommodities(s, "tk_total_sales", 0, 1) }
                .c { it.data }
                .b(c.g.a_2.b())
                .a(c.a.b.a_2.a())
                .b(object : ApiSubscriber<SearchResultModel>() {
                    override fun onSuccess(model: SearchResultModel) {
                        // If no view is attached when the result arrives, it is dropped.
                        view?.onGetDataSuccess(model.list)
                    }

                    // A failed search leaves the view untouched, with no callback and no message.
                    override fun onError(e: Throwable) {
                        // Errors are ignored here.
                    }
                })
        addSubscribe(subscribe)
    }

}
