/*
 * Fetches one page of pre-open red packets and turns the response into a flat list of binder
 * models for the view. While mapping, it first posts the to-open, unconfirmed and opened counts on
 * the event bus, then builds the list. The IO-to-main transformer runs the request and mapping off
 * the main thread. onNext then gives the list to onGetMyRedPacketSuccess, and complete() is called
 * on the view when the stream ends. The subscription goes through addSubscribe so the presenter
 * base keeps hold of it.
 */
package com.solvatia.release.modules.mine.redpacket.preopen

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.modules.mine.redpacket.bus.UpdateMyRedPacketTabTitle
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.RxUtils
import org.greenrobot.eventbus.EventBus

class PreOpenRedPresenter(
    private val mApi: Api
) : RxPresenter<PreOpenRedContract.View>() {

    /**
     * sign and page go to the API unchanged; each call starts a new request with its own
     * subscription.
     */
    fun getMyRedPacketData(sign: String?, page: Int) {
        addSubscribe(
            mApi.getPreOpenRedPacket(sign, page)
                .map { it.data } // 提取data数据
                .map { packet -> // 预开奖红包列表数据映射

                    val noConfirmed = packet.no_confirmed
                    val opened = packet.opened
                    val toOpen = packet.to_open

                    // 通知标签页标题更新
                    EventBus.getDefault().post(UpdateMyRedPacketTabTitle(toOpen, noConfirmed, opened))

                    val models: MutableList<Any?> = mutableListOf()

                    // 首先拿到open的数量 得到整数数量
                    var openingTotalCount = packet.open.sum

                    // A 1..n range is empty when n is 0 or negative, so nothing is added then; a
                    // sum of 3 adds three type "1" models, each using open.lock.
                    for (i in 1..openingTotalCount) {
                        val preRedPacketBinderModel = packet.createPreRedPacketBinderModel( "1", packet.open.lock)
                        models.add(preRedPacketBinderModel)
                    }
                    // 存在小数的情况
                    if (packet.open.half) {
                        val preRedPacketBinderModel = packet.createPreRedPacketBinderModel( "1", packet.open.lock)
                        preRedPacketBinderModel.half = true
                        models.add(preRedPacketBinderModel)
                    }

                    // 存在未开系列的情况
                    var unOpenTotalCount = packet.unopened.sum
                    // Unopened models come after all opened ones and are always created locked
                    // with type "2".
                    for (i in 1..unOpenTotalCount) {
                        val preRedPacketBinderModel = packet.createPreRedPacketBinderModel( "2", true)
                        models.add(preRedPacketBinderModel)
                    }

                    // 存在小数的情况
                    if (packet.unopened.half) {
                        // Inside this branch the half flag is true, so this last model is locked
                        // like the unopened ones above.
                        val preRedPacketBinderModel = packet.createPreRedPacketBinderModel( "2", packet.unopened.half)
                        preRedPacketBinderModel.half = true
                        models.add(preRedPacketBinderModel)
                    }

                    // Order is opened, opened half, unopened, unopened half, and the view gets the
                    // list in that order.
                    models
                }
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object : ApiSubscriber<MutableList<Any?>>() {
                    override fun onNext(model: MutableList<Any?>) {
                        view!!.onGetMyRedPacketSuccess(model)
                    }

                    override fun onComplete() {
                        view!!.complete()
                    }
                })
        )
    }

}
