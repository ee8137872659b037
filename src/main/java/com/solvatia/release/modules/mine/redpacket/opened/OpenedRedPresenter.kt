/*
 * Fetches one page of opened red packets and hands the result to the view. Before the thread
 * switch in compose, the mapping step posts the three tab counts on the event bus. It also fills
 * newList with one binder model per list index. Errors reach showError, and completion reaches
 * complete.
 */
package com.solvatia.release.modules.mine.redpacket.opened

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.OpenedRedPacketModel
import com.solvatia.release.modules.mine.redpacket.bus.UpdateMyRedPacketTabTitle
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.RxUtils
import org.greenrobot.eventbus.EventBus

class OpenedRedPresenter(private val mApi: Api) : RxPresenter<OpenedRedContract.View>() {
    fun getOpenedRedPacket(sign: String, page: Int) {
        addSubscribe(mApi.getOpenedRedPacket(sign, page)
                .map { it.data }
                .map {
                    val open = it.to_open
                    val toConfirm = it.no_confirmed
                    val confirmed = it.opened
                    // Counts are posted on every successful page, so the tab titles follow the
                    // latest totals the server returned.
                    EventBus.getDefault().post(UpdateMyRedPacketTabTitle(open, toConfirm, confirmed))
                    val new = mutableListOf<Any>()
                    // Indices are iterated rather than items because
                    // createOpenedRedPacketBinderModel builds each entry from its position; an
                    // empty list leaves newList empty.
                    it.list.indices.forEach { index ->
                        new.add(it.createOpenedRedPacketBinderModel(index))
                    }
                    it.newList = new
                    it
                }
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object : ApiSubscriber<OpenedRedPacketModel>() {
                    override fun onNext(model: OpenedRedPacketModel) {
                        view!!.onGetOpenedRedPacketSuccess(model)
                    }

                    override fun onError(e: Throwable) {
                        // The base subscriber's own error handling runs first, then the view is
                        // switched to its error state.
                        super.onError(e)
                        view!!.showError()
                    }

                    override fun onComplete() {
                        view!!.complete()
                    }

                }))
    }
}
