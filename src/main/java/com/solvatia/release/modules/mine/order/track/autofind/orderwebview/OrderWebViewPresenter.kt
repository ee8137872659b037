/*
 * Sends the module ids found in a loaded page's HTML to the server, then shows the returned
 * message as a toast. The HTML passes through PageTitleCheck, then ModuleIdExtractor, then
 * autoRecordOrder with the ids wrapped in Data, then DataUnwrapper. This work runs on the io
 * scheduler, and results are delivered on the main thread. The subscription is passed to
 * addSubscribe.
 */
package com.solvatia.release.modules.mine.order.track.autofind.orderwebview

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.network.Data
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.ext.DrawableUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OrderWebViewPresenter(private val mApi: Api) : RxPresenter<OrderWebViewContract.View>() {

    fun autoRecordOrder(html: String) {
        val subscribe = Observable.just(html)
                .map(PageTitleCheck)
                .map(ModuleIdExtractor)
                .flatMap { moduleIds -> mApi.autoRecordOrder(Data(moduleIds)) }
                .map(DataUnwrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<String>() {
                    override fun onError(e: Throwable) {
                        //e.message == "not_dest_page" 不是淘宝订单管理页面直接跳过不显示错误信息
                        //有一些推广页面会自动跳转到淘宝其他页面在后台加载一些js，这里过滤一下
                        if (e.message != "not_dest_page") {
                            super.onError(e)
                        } else {
                            return
                        }
                        // Only reached for other errors, after the base handler has processed
                        // them.
                        view!!.hideLoading()
                    }

                    override fun onSuccess(model: String) {
                        DrawableUtils.showToast(this, model)
                        view!!.hideLoading()
                    }

                    override fun onFinish() {}

                })
        addSubscribe(subscribe)
    }


}
