/*
 * Fetches one leaderboard page from Api on the io scheduler and delivers it to the attached view
 * on the main thread. onNext unwraps the Data envelope for onGetTotalStationSuccess, and
 * onCompleted calls complete so the refresh can finish. Errors go to ApiSubscriber's own handling.
 */
package com.solvatia.release.modules.profile.di

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.TotalStationTopModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

/**
 * 总榜
 */
class TotalStationPresenter @Inject constructor(private val mApi: Api) : RxPresenter<TotalStationContract.View>(), TotalStationContract.Presenter {
    override fun getTotalStation(page: Int) {
        val subscription = mApi
            .getTotalStation(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Data<TotalStationTopModel>>() {
                override fun onNext(model: Data<TotalStationTopModel>) {
                    view!!.onGetTotalStationSuccess(model.data)
                }


                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onCompleted() {
                    view!!.complete()
                }
            })
        // The subscription is handed to the RxPresenter base rather than being kept here.
        addSubscribe(subscription);
    }
}
