/*
 * Fetches one page of invite data for MyInviteFragment. The request runs on the IO scheduler, and
 * its result is handed to the attached view on the main thread. On success the unwrapped data goes
 * to onGetMyInviteSuccess, and onFinish calls complete so the list ends its refresh. The
 * subscription is registered through addSubscribe.
 */
package com.solvatia.release.modules.mine.account2

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.MyInviteModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @description 我的邀请的 [Presenter]
 */
class MyInvitePresenter @Inject constructor(api: Api) : RxPresenter<MyInviteContract.View>(), MyInviteContract.Presenter {

    private var mApi: Api = api

    override fun onGetMyInvite(page: Int?) {
        val subscription = mApi.getMyInvite(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Data<MyInviteModel>>() {
                override fun onSuccess(model: Data<MyInviteModel>) {
                    // The view must still be attached here, since it is dereferenced with !!.
                    view!!.onGetMyInviteSuccess(model.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onFinish() {
                    view!!.complete()
                }
            })
        addSubscribe(subscription)
    }

}
