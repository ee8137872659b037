/*
 * Presenter for a list screen of today's profit. createLocalData fills the list with five
 * placeholder rows. getTodayData then fetches the real figures on the IO scheduler and, on the
 * main thread, writes nickname and avatar into the shared PersonalInfoManager singleton before
 * pushing each section to the view. getInviteCountData and getInviteRateData call the same
 * endpoint with the given number and differ only in which dialog shows the returned string. Every
 * subscription is handed to addSubscribe from RxPresenter, and the callbacks use view!!, so they
 * need an attached view or they throw.
 */
package com.solvatia.release.modules.settings.di

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.model.AdvertiseBinderModel
import com.solvatia.release.model.ImproveBaseBinderModel
import com.solvatia.release.model.ProfileInfoBinderModel
import com.solvatia.release.model.RedPacketInfoBinderModel
import com.solvatia.release.model.TodayProfitBinderModel
import com.solvatia.release.model.TodayProfitModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.network.Api
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TodayProfitPresenter(private val mApi: Api) : RxPresenter<TodayProfitContract.View>(), TodayProfitContract.Presenter<TodayProfitContract.View> {

    /**
     * The five rows are added in the same order as the update calls in getTodayData's onSuccess:
     * profit, profile, red packet, improve, then advertise. All fields start empty except the
     * improve row, which already carries the same two labels that onSuccess passes again.
     */
    override fun createLocalData(listData: MutableList<Any?>) {
        listData.add(TodayProfitBinderModel("", "", "", ""))
        listData.add(ProfileInfoBinderModel("", "", "", "", ""))
        listData.add(RedPacketInfoBinderModel("", "", "", "", ""))
        listData.add(ImproveBaseBinderModel("赚取红包", "提升邀请值"))
        listData.add(AdvertiseBinderModel(""))
    }

    override fun getTodayData() {
        val subscription = mApi.getTodayProfit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Data<TodayProfitModel>>() {
                    override fun onSuccess(model: Data<TodayProfitModel>) {
                        val todayProfitModel = model.data
                        // The singleton is written before any view update, so it is changed even
                        // if a later !! on todayProfit or advertiseBinderModel throws. A response
                        // without profileInfo or nickname throws here and skips every view update.
                        PersonalInfoManager.getInstance().personalInfoModel.nickname = todayProfitModel.profileInfo!!.nickname!!
                        PersonalInfoManager.getInstance().personalInfoModel.avatar = todayProfitModel.profileInfo!!.avatar
                        view!!.updatePreRedPacketData(todayProfitModel.todayProfit!!)
                        view!!.updateProfileInfoData(todayProfitModel.profileInfo!!)
                        // Unlike the other sections, the red packet row gets five separate scalar
                        // fields from the response rather than a model object.
                        view!!.updateRedPacketInfoData(
                                todayProfitModel.rank, todayProfitModel.invite_rate, todayProfitModel.invite_note, todayProfitModel.invite, todayProfitModel.active)
                        view!!.updateImproveBaseInfoData("赚取红包", "提升邀请值")
                        view!!.updateAdvertiseInfoData(todayProfitModel.advertiseBinderModel!!)
                    }

                    // Errors end the refresh and show the error row; completion ends the refresh.
                    override fun onError(e: Throwable) {
                        view!!.complete()
                        view!!.showError()
                        super.onError(e)
                    }

                    override fun onComplete() {
                        view!!.complete()
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * This uses the same getInviteDialogInfo request as getInviteRateData, and only the dialog
     * differs. hideLoading runs only in onComplete, while onError just defers to the base
     * ApiSubscriber handler.
     */
    override fun getInviteCountData(num: String) {
        val subscription = mApi.getInviteDialogInfo(num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Data<String>>() {
                    override fun onSuccess(model: Data<String>) {
                        view!!.showInviteCountDialog(model.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onComplete() {
                        view!!.hideLoading()
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * This makes the same request as getInviteCountData, but the returned string goes to the
     * improve-rate dialog instead.
     */
    override fun getInviteRateData(num: String) {
        val subscription = mApi.getInviteDialogInfo(num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Data<String>>() {
                    override fun onSuccess(model: Data<String>) {
                        view!!.showInviteImproveRateDialog(model.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onComplete() {
                        view!!.hideLoading()
                    }
                })
        addSubscribe(subscription)
    }
}
