/*
 * Fetches the message list from the Api, appends a fixed customer-service entry, and hands the
 * list to the attached view on the main thread. The subscription goes through addSubscribe so
 * RxPresenter can hold it. A view must still be attached when results arrive, since both callbacks
 * dereference it with !!.
 */
package com.solvatia.release.modules.message

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.MessageBinderModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.RxUtils

class MessagePresenter(private val mApi:Api):RxPresenter<MessageContract.View>(), MessageContract.Presenter{


    override fun getMessage(){
        addSubscribe(mApi.getMessageList()
                .map { it.data }
                .map {
                    // Append the fixed customer service entry to the list
                    it.add(MessageBinderModel("客服", "", "", "系统通知、公告都在这里"))
                    // The lambda has to end with the list, because add returns a Boolean and map
                    // emits the last expression.
                    it
                }
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object : ApiSubscriber<MutableList<MessageBinderModel>>(){

                    override fun onNext(model: MutableList<MessageBinderModel>) {
                        view!!.onGetMessageSuccess(model)
                    }

                    override fun onCompleted() {
                        view!!.complete()
                    }
                }))

    }

}
