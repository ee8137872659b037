/*
 * Runs the two network calls of the withdrawal screen: loading bank card info and submitting a
 * withdrawal amount. Each request runs on an IO thread and delivers its result on the main thread.
 * Every subscription is handed to addSubscribe from RxPresenter. Results go to the attached view
 * through its success callbacks, and failures go to showError.
 */
package com.solvatia.release.modules.mine.withdrawal

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.MyBankCardInfoModel
import com.solvatia.release.model.WithdrawalModel
import com.solvatia.release.model.WithdrawalResModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

class WithdrawalPresenter @Inject constructor(val mApi: Api)
    : RxPresenter<WithdrawalContract.View>(), WithdrawalContract.Presenter {
    /**
     * 获取银行卡信息
     */
    override fun getBankCardInfo() {
        // subscribeOn(io) moves the request off the main thread, and observeOn(mainThread) lets
        // the callbacks update the view.
        val subscription=mApi.getMyBankCardInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Data<MyBankCardInfoModel>>() {
                    override fun onSuccess(model: Data<MyBankCardInfoModel>) {
                        val data=model.data
                        view!!.onGetBankCardInfoSuccess(data)
                    }

                    override fun onFailure() {
                        view!!.showError()
                    }

                })
        // Kept by RxPresenter together with its other subscriptions.
        addSubscribe(subscription)
    }
    /**
     * 申请提现
     */

    override fun getWithdrawal(withdrawal_amount: String?) {
        // The amount string, which may be null, is wrapped in WithdrawalResModel as the argument
        // to the API call.
        val subscription=mApi.getWithdrawal(WithdrawalResModel(withdrawal_amount))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Data<WithdrawalModel>>() {
                    // The dialog is dismissed before the view receives the text field of the
                    // response data.
                    override fun onSuccess(model: Data<WithdrawalModel>) {
                        dismissDialog()
                        val data = model.data
                        view!!.onGetWithdrawalSuccess(data.text)
                    }

                    // Errors also dismiss the dialog, then defer to the error handling in
                    // ApiSubscriber.
                    override fun onError(e: Throwable) {
                        dismissDialog()
                        super.onError(e)
                    }
                    override fun onFailure() {
                        view!!.showError()
                    }

                })
        addSubscribe(subscription)
    }
}
